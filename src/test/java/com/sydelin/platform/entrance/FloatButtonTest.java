/*
 * Drives the platform's float button through the PlatformManager singleton on a plain Robolectric
 * activity. Each test calls start, which hands params to startPlatform and waits until a float
 * window other than the previous one is among the activity's windows. Helpers then find the float
 * window (an EEEBaseRelativeLayout) and the menu (a plain LinearLayout of sub-window type), send
 * touches, and read back window positions, icon looks and menu labels. Server answers are set with
 * backOffice and read with post. Both singletons outlive a test, hence the reset in setUp and the
 * resume and destory in tearDown.
 */
package com.sydelin.platform.entrance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.floate.window.view.EEEBaseRelativeLayout;
import com.sydelin.platform.floate.window.view.EfunFloatingBtn;
import com.sydelin.platform.support.PersonVideoTest;
import com.sydelin.platform.support.Video.VideoInfoActivity;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.support.utils.EventUtil;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.db.EfunDatabase;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.tc.ui.PageContainer;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfun;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity;
import com.tencent.imsdk.sns.api.IMLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.sydelin.platform.support.PlatformScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float button of a role (screen 320x470 px, navigation bar 48, status bar 24): menu, lifecycle, statistics, the personal centre as the game opens it. */
public class FloatButtonTest extends LoginTestBase {
    /**
     * The ARGB of the background bitmap's pixel at 32,4, as read by look, while the menu is open.
     * CLOSED_ICON is the value while the menu is closed.
     */
    private static final int OPEN_ICON = 0xFFD84315;
    private static final int CLOSED_ICON = 0xFF1565C0;
    /**
     * Process-wide settings the platform fills, such as the logged-in user and the loaded config,
     * so values from one test are still there in the next.
     */
    private final GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();
    private final PlatformManager platform = PlatformManager.getInstance();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Without this, a user left by an earlier test would already satisfy checks that read or
        // wait for the user set by this test's own start.
        saved.setUser(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resuming first means a test that ended with the platform paused still reaches destory
        // from a resumed state. destory removes the float window, the menu and any video player,
        // leaving only the activity's own window.
        platform.resume(game);
        platform.destory(game);
    }

    @Test
    public void buttonShowsForTheRoleAndIsRebuiltOnlyForAnotherRole() throws Exception {
        // iconLocationScal 0.25 places the button at a quarter of the 470-px height: 0.25 × 470 =
        // 117.5, which becomes y 117. Without isRight, x is 0.
        start("u1", "r1", "iconLocationScal", "0.25");
        View window = floatWindow();
        assertEquals("[0, 117]", position(window));
        assertEquals("tk-u1", saved.getUser().getToken());
        // Same uid and role with other extras keeps the window. start would wait for a new window
        // that never comes, so startPlatform is called directly, followed only by idle.
        platform.startPlatform(game, params("u1", "r1", "isRight", "1"));
        idle();
        assertTrue(window == floatWindow());
        // A different role drops the old window and builds a new one. With isRight 1 and no scale,
        // it sits at x 320, the screen width, and y 235, half of 470.
        start("u1", "r2", "isRight", "1");
        assertFalse(windows(game).contains(window));
        assertEquals("[320, 235]", position(floatWindow()));
    }

    @Test
    public void tapTogglesTheMenuInTheServersOrderDragMovesAndRotationResizes() throws Exception {
        start("u1", "r1");
        EfunFloatingBtn button = button();
        // A tap opens the menu with its labels in the order the server config gives. The button
        // takes the open icon at width 41 and opacity 225.
        tap(button);
        assertEquals(View.VISIBLE, menu().getVisibility());
        assertEquals("[資訊活動, 個人中心, 客服中心, 影音, 邀請好友, 隱藏]", texts(menu()).toString());
        assertEquals(OPEN_ICON + " 41 225", look(button));
        // While the menu is open, a 100-px drag leaves the window where it started, at 0,235.
        drag(button, 100, 0);
        assertEquals("[0, 235]", position(floatWindow()));
        tap(button);
        assertEquals(View.GONE, menu().getVisibility());
        // Closing the menu shrinks the button to width 24 and opacity 127, with the closed icon.
        assertEquals(CLOSED_ICON + " 24 127", look(button));
        // Closed, the window follows the drag: 0 + 30 and 235 + 50 give 30,285.
        drag(button, 30, 50);
        assertEquals("[30, 285]", position(floatWindow()));

        // Landscape swaps the screen to 470 wide and 320 high. A drag far right stops at 470 − 48
        // = 422, and y is held at 320 − 48 = 272: the same 48-px margins the portrait bounds show.
        // The menu then opens at x 230, 192 px left of the button.
        RuntimeEnvironment.setQualifiers("+land");
        floatWindow().dispatchConfigurationChanged(game.getResources().getConfiguration());
        drag(button, 1000, 0);
        assertEquals("[422, 272]", position(floatWindow()));
        tap(button);
        assertEquals("[230, 272]", position(menu()));
    }

    @Test
    public void dragKeepsTheButtonWithinTheScreen() throws Exception {
        // A far drag stops at 320 − 48 = 272 and 470 − 48 = 422. A far drag back stops at x 0 and
        // at y 24, the status bar height.
        start("u1", "r1");
        drag(button(), 1000, 1000);
        assertEquals("[272, 422]", position(floatWindow()));
        drag(button(), -1000, -1000);
        assertEquals("[0, 24]", position(floatWindow()));
    }

    @Test
    public void menuItemsOpenScreensPlayTheVideoCallTheGameAndHide() throws Exception {
        List<String> fb = new ArrayList<>();
        // The game's listener goes in as fbButtonCallBack; whatever the platform passes it is
        // collected in fb and checked after the invite item.
        start("u1", "r1", "fbButtonCallBack", (OnEfunFloatBtnItemClickLinstener) fb::add);
        tap(button());
        ShadowActivity shadow = shadowOf(game);
        // Each of these three items starts its screen with startActivity, and the loop takes the
        // started intents one after another.
        for (Object[] item : new Object[][] {{"客服中心", csFragmentActivity.class}, {"個人中心", personFragmentActivity.class},
                {"資訊活動", summaryFragmentActivity.class}}) {
            choose((String) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // The video item uses startActivityForResult. The game then forwards request 202 with
        // result 201 and the URL extra, the answer the video screen gives in PersonVideoTest. The
        // platform then shows a floating player as the fourth window, after the activity, the
        // float window and the menu.
        choose("影音");
        Intent video = shadow.getNextStartedActivityForResult().intent;
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        platform.onActivityResult(game, 202, 201, new Intent().putExtra("EEE_VIDEO_PLAY_URL_EXTRA", "http://v.game.example/1.html"));
        assertEquals("http://v.game.example/1.html", shadowOf(find(windows(game).get(3), WebView.class)).getLastLoadedUrl());
        choose("邀請好友");
        assertEquals("[fb]", fb.toString());
        // Hide closes the menu and returns the button to its closed look, but keeps the float
        // window.
        choose("隱藏");
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals(CLOSED_ICON + " 24 127", look(button()));

        // With fullHide 1 from the server, hide also removes the float window and the menu,
        // leaving only the activity's window.
        backOffice("backoffice_floatButton", "gameCode", "twqmcs", "fullHide", "1");
        start("u1", "r2");
        tap(button());
        choose("隱藏");
        assertEquals(1, windows(game).size());
    }

    @Test
    public void guestOpensThePersonalCentreOfThePlatformTheGameShowsWithOnlyThePersonTab() throws Exception {
        // Logs out and back in as a guest through the login screen, then opens the platform as a
        // game does, with role data as JSON, instead of through start.
        IMLogin.logout(ignored());
        imsdkLoginStarts(game);
        loginView(next(game, PageContainer.class)).getLoginPager().getFree().performClick();
        waitUntil(() -> IMLogin.getLoginResult().openId != null);
        IMSDKExtendEfun.initialize(game);
        IMSDKExtendEfun.showPlatform(new IMSDKEfunPlatformEntity("{\"roleId\":\"r1\",\"serverCode\":\"s1\",\"roleLevel\":\"10\"}"));
        waitUntil(() -> floatWindow() != null);
        tap(button());
        choose("個人中心");
        // The personal centre is built from the intent the menu started. For this guest only the
        // first tab, the person tab, is enabled.
        personFragmentActivity person = Robolectric.buildActivity(personFragmentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("[true, false, false, false, false]", PersonVideoTest.enabledTabs(person));
    }

    @Test
    public void pauseHidesResumeRestoresChangeAccountClosesAndDestroyEndsTheVideoToo() throws Exception {
        start("u1", "r1");
        tap(button());
        // 8 is GONE and 0 is VISIBLE: pause hides both the float window and the menu, and resume
        // shows both again.
        platform.pauseAndStop(game);
        assertEquals("8 8", floatWindow().getVisibility() + " " + menu().getVisibility());
        platform.resume(game);
        assertEquals("0 0", floatWindow().getVisibility() + " " + menu().getVisibility());
        // changeAccount removes the float window and the menu.
        platform.changeAccount(game);
        assertEquals(1, windows(game).size());
        start("u2", "r1");
        // With a new account's button up, the forwarded video result adds the player as a fourth
        // window. destory then removes all three platform windows.
        platform.onActivityResult(game, 202, 201, new Intent().putExtra("EEE_VIDEO_PLAY_URL_EXTRA", "http://v.game.example/1.html"));
        assertEquals(4, windows(game).size());
        platform.destory(game);
        assertEquals(1, windows(game).size());
    }

    @Test
    public void afterChangeAccountTheSameRoleGetsItsButtonBack() throws Exception {
        start("u1", "r1");
        platform.changeAccount(game);
        // start only returns once a new float window exists. The three windows are the activity's,
        // the float window and the menu.
        start("u1", "r1");
        assertEquals(3, windows(game).size());
    }

    @Test
    public void anotherRoleGetsItsButtonAfterTheSystemClosedTheOldWindows() throws Exception {
        start("u1", "r1");
        // as the system closes the windows of a game activity that goes away
        game.getWindowManager().removeViewImmediate(floatWindow());
        game.getWindowManager().removeViewImmediate(menu());
        // The platform still holds references to the removed views. Another role must still get a
        // fresh float window and menu: three windows with the activity's.
        start("u1", "r2");
        assertEquals(3, windows(game).size());
    }

    @Test
    public void onlineMinutesGoWithTheNextStartAndAreThenReset() throws Exception {
        start("u1", "r1");
        // FIRST_TIME is set 180500 ms back. pauseAndStop adds that span to TOTAL_TIME. The next
        // start reports 180500 / 60000 = 3 whole minutes for u1, then resets TOTAL_TIME to 0.
        EfunDatabase.saveSimpleInfo(game, "platform.db", "FIRST_TIME", System.currentTimeMillis() - 3 * 60000 - 500);
        platform.pauseAndStop(game);
        platform.resume(game);
        start("u2", "r1");
        assertEquals(3, backOfficeAnswer("backoffice_online", "uid", "u1").getInt("minutes"));
        assertEquals(0, EfunDatabase.getSimpleLong(game, "platform.db", "TOTAL_TIME"));
    }

    @Test
    public void onlineTimeCountsWholeMinutesAndEachSpanOnce() throws Exception {
        // A stored total of 150000 ms is reported as 2 minutes, since 2.5 is cut to whole minutes,
        // and the total is then cleared.
        EfunDatabase.saveSimpleInfo(game, "platform.db", "TOTAL_TIME", 150000L);
        start("u1", "r1");
        assertEquals(2, backOfficeAnswer("backoffice_online", "uid", "u1").getInt("minutes"));
        EfunDatabase.saveSimpleInfo(game, "platform.db", "FIRST_TIME", System.currentTimeMillis() - 60000);
        // Two pauses in a row add the one-minute span only once, so the total lies between 60000
        // and 61000 ms rather than near 120000.
        platform.pauseAndStop(game);
        platform.pauseAndStop(game);
        long total = EfunDatabase.getSimpleLong(game, "platform.db", "TOTAL_TIME");
        assertTrue(total >= 60000 && total < 61000);
    }

    @Test
    public void choosingAnItemSendsItsStartTimeAndAnEndedEventItsDuration() throws Exception {
        start("u1", "r1");
        tap(button());
        choose("邀請好友");
        waitUntil(() -> clicks().length() == 1);
        JSONObject click = clicks().getJSONObject(0);
        // The start event carries fb as actionType and the label as actionName. Its duration is
        // empty, seen as the two spaces in the expected string.
        assertEquals("fb 邀請好友  stats.game.example", click.getString("actionType") + " " + click.getString("actionName") + " "
                + click.getString("duration") + " " + click.getString("host"));
        // startTime is the start time EventUtil keeps for this activity.
        assertEquals(EventUtil.getEventStartTime(game), click.getLong("startTime"));
        // The 5 ms wait ensures the ended event's duration is at least 5.
        Thread.sleep(5);
        EventUtil.reportEvent(game, true);
        waitUntil(() -> clicks().length() == 2);
        assertTrue(clicks().getJSONObject(1).getLong("duration") >= 5);
    }

    @Test
    public void bindPhoneAndPersonPagesOpenOnlyOnceThePlatformIsUp() throws Exception {
        // Before any start the platform is not up, so both calls only show a toast and start no
        // activity.
        platform.startBindPhoneView(game);
        platform.startPersionPage(game);
        assertEquals("懸浮按鈕未打開", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        start("u1", "r1");
        // Both calls are repeated only after the server config has loaded into the saved settings.
        waitUntil(() -> saved.getConfigInfos() != null);
        platform.startBindPhoneView(game);
        platform.startPersionPage(game);
        // Expected in order: personFragmentActivity, then summaryFragmentActivity, each carrying
        // isSingleBindPhone true.
        for (Class<?> screen : new Class<?>[] {personFragmentActivity.class, summaryFragmentActivity.class}) {
            Intent opened = shadowOf(game).getNextStartedActivity();
            assertEquals(screen.getName() + " true", opened.getComponent().getClassName() + " " + opened.getBooleanExtra("isSingleBindPhone", false));
        }
    }

    @Test
    public void serverDecidesWhetherTheButtonShowsAndWhichItems() throws Exception {
        // The server lists four item codes. The menu shows three labels in the listed order, with
        // none for shop.
        backOffice("backoffice_floatButton", "gameCode", "twqmcs", "items", "cs,shop,fhide,person");
        start("u1", "r1");
        tap(button());
        assertEquals("[客服中心, 隱藏, 個人中心]", texts(menu()).toString());
        // With open false, a later start updates the saved user to u3 but shows no window. The
        // test calls startPlatform directly, waits on the user, idles, and sees only the
        // activity's window.
        backOffice("backoffice_floatButton", "gameCode", "twqmcs", "open", "false");
        platform.startPlatform(game, params("u3", "r1"));
        waitUntil(() -> saved.getUser() != null && "u3".equals(saved.getUser().getUserInfo().getUid()));
        idle();
        assertEquals(1, windows(game).size());
    }

    /** Starts the platform for the role and waits for its new float window. */
    private void start(String uid, String roleId, Object... extra) throws Exception {
        // Remembers the current window so a rebuilt one can be told apart. If the platform keeps
        // its window, the wait below is never satisfied.
        View before = floatWindow();
        platform.startPlatform(game, params(uid, roleId, extra));
        waitUntil(() -> floatWindow() != null && floatWindow() != before);
    }

    private static HashMap<String, Object> params(String uid, String roleId, Object... extra) {
        // Base parameters every start sends. Pairs from extra are put afterwards, so they override
        // a base key. Both arrays are read as key, value pairs, so an odd length throws
        // ArrayIndexOutOfBoundsException.
        Object[] keys = {"uid", uid, "gameCode", "twqmcs", "serverCode", "s1", "roleId", roleId, "sign", "sig", "timestamp",
                "1700000000000", "language", "zh_HK", "efunLevel", "10", "remark", "", "loginType", "efun"};
        HashMap<String, Object> params = new HashMap<>();
        for (Object[] pairs : new Object[][] {keys, extra}) {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    private JSONArray clicks() throws Exception {
        // Click events the server recorded for u1, taken from its results array.
        return backOfficeAnswer("backoffice_clicks", "userId", "u1").getJSONArray("results");
    }

    private static JSONObject backOfficeAnswer(String endpoint, String key, String value) throws Exception {
        return new JSONObject(post(endpoint, key, value));
    }

    private EEEBaseRelativeLayout floatWindow() {
        // The first window of the float layout's type, or null when the platform shows none.
        for (View v : windows(game)) {
            if (v instanceof EEEBaseRelativeLayout) {
                return (EEEBaseRelativeLayout) v;
            }
        }
        return null;
    }

    private LinearLayout menu() {
        for (View v : windows(game)) {
            // The exact class match skips LinearLayout subclasses, and the LAST_SUB_WINDOW type
            // tells the menu apart from other windows.
            if (v.getClass() == LinearLayout.class && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                return (LinearLayout) v;
            }
        }
        return null;
    }

    private EfunFloatingBtn button() {
        // The button is the float window's first child.
        return (EfunFloatingBtn) floatWindow().getChildAt(0);
    }

    private static String position(View window) {
        // The window's x and y layout params, in screen pixels.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
        return "[" + p.x + ", " + p.y + "]";
    }

    /** The button's icon colour, size and opacity (0-255). */
    private static String look(View button) {
        // Pixel 32,4 of the background bitmap, the layout width, and the 0–1 alpha scaled to 0–255
        // and rounded.
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(32, 4) + " " + button.getLayoutParams().width
                + " " + Math.round(button.getAlpha() * 255);
    }

    private static List<String> texts(ViewGroup menu) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The first TextView under each menu row holds that row's label.
            texts.add(find(menu.getChildAt(i), TextView.class).getText().toString());
        }
        return texts;
    }

    private void choose(String name) throws Exception {
        LinearLayout menu = menu();
        // A label that is not in the menu gives index -1. getChildAt returns null for it, so the
        // click throws.
        menu.getChildAt(texts(menu).indexOf(name)).performClick();
        idle();
    }

    private void drag(View button, int dx, int dy) throws Exception {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) floatWindow().getLayoutParams();
        // The press lands 5 px inside the window's screen position; one move and an up follow at
        // that point shifted by dx, dy.
        int x = p.x + 5;
        int y = p.y + 5;
        touch(button, MotionEvent.ACTION_DOWN, x, y);
        touch(button, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(button, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void tap(View button) throws Exception {
        // Down and up at the same point with no move between, so the button sees a tap rather than
        // a drag.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, MotionEvent.ACTION_UP, 5, 5);
    }

    /** A touch at screen point x, y, 5 px into the button. */
    private static void touch(View button, int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        // obtain sets both raw and view coordinates to x,y. setLocation then moves only the view
        // coordinates to 5,5, so screen positions reach the button through the raw values.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        e.setLocation(5, 5);
        button.dispatchTouchEvent(e);
        // Dispatch is synchronous, so the event can be recycled at once. idle then runs anything
        // the touch posted.
        e.recycle();
        idle();
    }
}
