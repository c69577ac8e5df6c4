/*
 * Checks that EfunShareUtils builds a different share intent for each target app, depending on
 * which packages are registered with Robolectric's package manager, and that results reach the
 * entity's FbFeedListener. It also checks that EfunFbFansWebPageUtils opens the fan page through
 * the Facebook app or on the web, depending on the app's version. Tests register packages with
 * install(), call startEfunShare with an entity from entity(), then take the started intent from
 * the shadow activity. entity() counts success callbacks in successes.
 */
package com.talnora.multishare;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.talnora.callback.FbFeedCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share to other apps as the game asks for it: new EfunShareUtils().startEfunShare(activity, entity). */
@RunWith(RobolectricTestRunner.class)
public class EfunShareUtilsTest {
    private Activity game;
    private final EfunShareUtils share = new EfunShareUtils();
    /**
     * Counts onSuccess calls from every entity the test builds.
     */
    private int successes;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void whatsappGetsTextLinkAndPictureAndTheResultReachesTheListener() throws Exception {
        install("com.whatsapp");
        File picture = new File(game.getFilesDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // The picture is in the app's files directory, so it can be shared through the
        // FileProvider URI checked below.
        share.startEfunShare(game, entity(EfunShareType.EFUN_SHARE_WHATSAPP, "來玩", "http://www.game.example/", picture.getPath()));

        IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.whatsapp", sent.intent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("來玩 http://www.game.example/", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", sent.intent.getType());
        Uri stream = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider maps the files directory to the path segment files, under the authority
        // com.talnora.twqmcs.fileprovider.
        assertEquals("content://com.talnora.twqmcs.fileprovider/files/shot.png", stream.toString());
        // Querying the URI gives the display name in column 0 and the size in column 1, the 3
        // bytes written above.
        Cursor file = game.getContentResolver().query(stream, null, null, null, null);
        assertTrue(file.moveToFirst());
        assertEquals("shot.png", file.getString(0));
        assertEquals(3, file.getLong(1));
        file.close();

        // Even RESULT_CANCELED counts as a success, and the listener runs once.
        share.onActivityResult(game, sent.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, successes);
    }

    @Test
    public void anAppThatIsNotInstalledGetsNothing() {
        // Nothing is installed, so none of these five types may start an activity.
        for (EfunShareType type : new EfunShareType[] {EfunShareType.EFUN_SHARE_LINE, EfunShareType.EFUN_SHARE_WHATSAPP,
                EfunShareType.EFUN_SHARE_WECHAT, EfunShareType.EFUN_SHARE_INSTAGRAM, EfunShareType.EFUN_SHARE_GOOGLE}) {
            share.startEfunShare(game, entity(type, "來玩", "http://www.game.example/", "/sdcard/shot.png"));
            assertNull(type.toString(), shadowOf(game).getNextStartedActivity());
        }
        // Line and WhatsApp say so, Google+ without Play services says the services are missing
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Google Play 服務缺失", ShadowToast.getTextOfLatestToast());
        // A result with request code 84 and RESULT_OK reaches the listener once.
        share.onActivityResult(game, 84, Activity.RESULT_OK, null);
        assertEquals(1, successes);
    }

    @Test
    public void eachInstalledAppGetsItsOwnIntent() throws Exception {
        // Twitter stays uninstalled until later, so its web fallback is tested first.
        install("jp.naver.line.android", "com.tencent.mm", "com.instagram.android", "com.google.android.gms");
        assertEquals("line://msg/text/來玩 http://www.game.example/",
                sent(EfunShareType.EFUN_SHARE_LINE, null).getData().toString());
        assertEquals("line://msg/image//sdcard/shot.png", sent(EfunShareType.EFUN_SHARE_LINE, "/sdcard/shot.png").getData().toString());
        Intent wechat = sent(EfunShareType.EFUN_SHARE_WECHAT, null);
        assertEquals("com.tencent.mm", wechat.getPackage());
        // WeChat gets the text only, without the link.
        assertEquals("來玩", wechat.getStringExtra(Intent.EXTRA_TEXT));
        // Instagram takes pictures only
        share.startEfunShare(game, entity(EfunShareType.EFUN_SHARE_INSTAGRAM, "來玩", null, null));
        assertNull(shadowOf(game).getNextStartedActivity());
        // Google+ without its app shares the link; Twitter without its app opens the web page
        Intent plus = sent(EfunShareType.EFUN_SHARE_GOOGLE, game.getFilesDir() + "/shot.png");
        assertEquals("http://www.game.example/", plus.getStringExtra("com.google.android.apps.plus.CONTENT_URL"));
        assertEquals("text/plain", plus.getType());
        // The web fallback UTF-8 URL-encodes both the text and the link into the query.
        assertEquals("https://twitter.com/intent/tweet?text=%E4%BE%86%E7%8E%A9&url=http%3A%2F%2Fwww.game.example%2F",
                sent(EfunShareType.EFUN_SHARE_TWITTER, null).getData().toString());

        install("com.twitter.android");
        // Registers a composer activity with an ACTION_SEND text/plain filter, so resolving the
        // share finds it and the intent targets that component.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(composer, filter);
        Intent tweet = sent(EfunShareType.EFUN_SHARE_TWITTER, null);
        assertEquals(composer, tweet.getComponent());
        assertEquals("來玩 http://www.game.example/", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fanPageOpensInARecentFacebookAppElseOnTheWeb() {
        String page = "http://fans.game.example/twqmcs";
        EfunFbFansWebPageUtils.openFbFansWebPage(game, page);
        // With no Facebook app installed, the page URL is opened as it is.
        assertEquals(page, shadowOf(game).getNextStartedActivity().getData().toString());
        for (int version : new int[] {3002849, 3002850}) {
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = "com.facebook.katana";
            facebook.versionCode = version;
            shadowOf(game.getPackageManager()).installPackage(facebook);
            EfunFbFansWebPageUtils.openFbFansWebPage(game, page);
            assertEquals((version < 3002850 ? "" : "fb://facewebmodal/f?href=") + page,
                    shadowOf(game).getNextStartedActivity().getData().toString());
        }
    }

    /**
     * Shares with fixed text and link plus the given picture, and fails, naming the type, if no
     * activity was started.
     */
    private Intent sent(EfunShareType type, String picture) {
        share.startEfunShare(game, entity(type, "來玩", "http://www.game.example/", picture));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(type.toString(), intent != null);
        return intent;
    }

    private EfunShareEntity entity(EfunShareType type, String text, String link, String picture) {
        EfunShareEntity entity = new EfunShareEntity();
        entity.setShareType(type);
        entity.setShareDescrition(text);
        entity.setShareLinkUrl(link);
        entity.setShareLocalPictureUrl(picture);
        // Only successes are counted; onFail does nothing.
        entity.setEfunCallBack(new FbFeedCallback.FbFeedListener() {
            @Override
            public void onSuccess() {
                successes++;
            }

            @Override
            public void onFail() {
            }
        });
        return entity;
    }

    private void install(String... packages) {
        for (String name : packages) {
            // A PackageInfo with only a package name is enough for the share code to find the app.
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
    }
}
