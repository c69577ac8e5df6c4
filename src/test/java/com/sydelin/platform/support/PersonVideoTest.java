/*
 * Tests the platform's personal centre and its video screens after setUp has started the platform.
 * Each test opens a screen with start, changes server data with backOffice or post, and waits with
 * waitUntil or idle for the screen's loads to land. Results are read through view ids, visibility
 * values (0 visible, 8 gone) and the shared settings singleton. enabledTabs is public because
 * FloatButtonTest checks a guest's tabs with it. The last test drives FloatVideoPlayer over a
 * plain activity and counts its windows.
 */
package com.sydelin.platform.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelin.platform.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydelin.platform.support.Video.FloatVideoPlayer;
import com.sydelin.platform.support.Video.VideoInfoActivity;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.widget.EEESwipeRefreshLayout;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.entrance.impl.OnEfunBindPhoneCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import standin.StandInTestBase;

import static com.sydelin.platform.support.PlatformScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's personal centre (tabs, red points, guests) and its video list and floating player. */
public class PersonVideoTest extends StandInTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared settings: the red-point flags checked here and the login type, user and bind-phone
     * callback set here.
     */
    private final GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();

    @Before
    public void setUp() throws Exception {
        startPlatform();
        // The global ImageLoader must be initialised before use; the video grid's cover images are
        // waited for below.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).build());
    }

    @Test
    public void personalCentreTabsShowTheServersDataAndCloseClearsTheBindFields() throws Exception {
        // The server gives u1 40 points. bindName is stored so its clearing on close can be seen,
        // and the callback records each time it runs.
        backOffice("backoffice_points", "uid", "u1", "add", "40");
        EfunDatabase.saveSimpleInfo(app, "platform.db", "bindName", "guest01");
        List<String> calls = new ArrayList<>();
        saved.setBindPhoneCallBack(new OnEfunBindPhoneCallBack() {
            @Override
            public void callBack() {
                calls.add("closed");
            }
        });
        // isSingleBindPhone true, as the platform's bind-phone entry sends it.
        ActivityController<personFragmentActivity> controller = start(personFragmentActivity.class, new Intent().putExtra("isSingleBindPhone", true));
        personFragmentActivity person = controller.get();
        assertEquals("個人資料", title(person));
        assertEquals("u1", text(person, R.id.person_uid));
        // The points arrive from the server after the screen opens, hence the wait.
        waitUntil(() -> "40".equals(text(person, R.id.person_platform_point)));

        person.findViewById(R.id.person_nav_giftcenter).performClick();
        // The first gift shows 100 left. Claiming it brings a success toast, shows the serial
        // tab's red point, and turns the button to the claimed label.
        assertEquals("剩餘 100 個", text(waitForRows(person, R.id.grid_listview).getChildAt(0), R.id.game_gift_remain));
        waitForRows(person, R.id.grid_listview).getChildAt(0).findViewById(R.id.game_gift_reward_btn).performClick();
        waitUntil(() -> "領取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, person.findViewById(R.id.item_giftserial_red_point).getVisibility());
        waitUntil(() -> "已領取".equals(text(waitForRows(person, R.id.grid_listview).getChildAt(0), R.id.game_gift_reward_btn)));

        // Opening the serial tab clears its red point, and the claimed gift's serial code is the
        // first row.
        person.findViewById(R.id.person_nav_giftserial).performClick();
        assertEquals(View.GONE, person.findViewById(R.id.item_giftserial_red_point).getVisibility());
        assertEquals("TWQMCS-1-0001", text(waitForRows(person, R.id.paging_listview).getChildAt(0), R.id.gift_serial_code));

        // The shop tab loads the items page, the second secondary-nav entry switches to the points
        // page, and the system info tab loads the event page.
        person.findViewById(R.id.person_nav_shop).performClick();
        idle();
        assertTrue(webUrl(person).startsWith(PAGES + "shop/items.html"));
        item(find(person.findViewById(R.id.root_second_nav), RecyclerView.class), 1).performClick();
        idle();
        assertTrue(webUrl(person).startsWith(PAGES + "shop/points.html"));
        person.findViewById(R.id.person_nav_sysinfo).performClick();
        idle();
        assertTrue(webUrl(person).startsWith(PAGES + "sys/event.html"));

        // Close finishes the screen and clears bindName to an empty string. The callback count is
        // read only after destroy and must be 1, so close and destroy together call it once.
        person.findViewById(R.id.title_close).performClick();
        assertTrue(person.isFinishing());
        assertEquals("", EfunDatabase.getSimpleString(app, "platform.db", "bindName"));
        controller.pause().stop().destroy();
        assertEquals(1, calls.size());
    }

    @Test
    public void resumeShowsRedPointsForNewGiftsUnreadMessagesAndUnseenSerialsAndTheirTabsClearThem() throws Exception {
        ActivityController<personFragmentActivity> controller = start(personFragmentActivity.class, new Intent());
        personFragmentActivity person = controller.get();
        // tabs and points are index-matched: gift centre, system info, gift serial.
        int[] tabs = {R.id.person_nav_giftcenter, R.id.person_nav_sysinfo, R.id.person_nav_giftserial};
        int[] points = {R.id.item_giftcenter_red_point, R.id.item_sysinfo_red_point, R.id.item_giftserial_red_point};
        // Once the loads settle, no red point shows: [8, 8, 8] is GONE for each.
        idle(30);
        assertEquals("[8, 8, 8]", visibility(person, points));

        // Visits the gift tab, then adds a gift, a guide message and, for giftId 2, a serial on
        // the server.
        person.findViewById(R.id.person_nav_giftcenter).performClick();
        Thread.sleep(5);
        backOffice("backoffice_gift", "gameCode", "twqmcs", "title", "週年禮包", "content", "金幣 x5000", "count", "10");
        backOffice("backoffice_message", "token", "tok", "kind", "guide");
        assertTrue(serials("platform_giftSerial", "giftId", "2").contains("1000"));
        // Pause and resume make the screen check again: all three red points show and all three
        // flags are set.
        controller.pause().resume();
        waitUntil(() -> "[0, 0, 0]".equals(visibility(person, points)));
        assertTrue(saved.isNewGiftStatus() && saved.isNewSysInfoStatus() && saved.isNewStatusOfGiftSelf());

        // Visiting each tab hides its red point and clears its flag.
        for (int tab : tabs) {
            person.findViewById(tab).performClick();
        }
        assertEquals("[8, 8, 8]", visibility(person, points));
        assertFalse(saved.isNewGiftStatus() || saved.isNewSysInfoStatus() || saved.isNewStatusOfGiftSelf());
        // Waits for the serial status query to answer result 0 before the next resume.
        waitUntil(() -> serials("platform_giftSerialStatus", "op", "q").contains("\"result\":0"));
        // On this resume only the system info point comes back, [8, 0, 8]; idle(30) lets the other
        // checks finish before the full comparison.
        controller.pause().resume();
        waitUntil(() -> person.findViewById(R.id.item_sysinfo_red_point).getVisibility() == View.VISIBLE);
        idle(30);
        assertEquals("[8, 0, 8]", visibility(person, points));
    }

    @Test
    public void unboundMacGuestHasOnlyThePersonTabUntilBound() throws Exception {
        // Mac login with the first user and efun login with user(false, false) both get all five
        // tabs. Only mac login with user(false, false) is limited to the person tab, which stays
        // selected after macBindSucessTrans enables the rest.
        saved.setLoginType("mac");
        saved.setUser(user(false, true));
        assertEquals("[true, true, true, true, true]", enabledTabs(start(personFragmentActivity.class, new Intent()).get()));
        saved.setLoginType("efun");
        saved.setUser(user(false, false));
        assertEquals("[true, true, true, true, true]", enabledTabs(start(personFragmentActivity.class, new Intent()).get()));

        saved.setLoginType("mac");
        personFragmentActivity guest = start(personFragmentActivity.class, new Intent()).get();
        assertEquals("[true, false, false, false, false]", enabledTabs(guest));
        assertTrue(guest.findViewById(R.id.person_nav_person).isSelected());
        personFragmentActivity.macBindSucessTrans();
        assertEquals("[true, true, true, true, true]", enabledTabs(guest));
        assertTrue(guest.findViewById(R.id.person_nav_person).isSelected());
    }

    @Test
    public void closedPersonalCentreIsNotKeptInMemory() throws Exception {
        ActivityController<personFragmentActivity> controller = start(personFragmentActivity.class, new Intent());
        controller.get().findViewById(R.id.title_close).performClick();
        // Closes and runs the lifecycle to destroy, then drops the controller so only the weak
        // reference points at the activity.
        WeakReference<personFragmentActivity> closed = new WeakReference<>(controller.pause().stop().destroy().get());
        controller = null;
        // Up to 50 rounds of gc and idle; the activity must be collected within them.
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            idle();
        }
        assertNull(closed.get());
    }

    @Test
    public void videoGridShowsTheCategorysVideosWithCoversAndPlayReturnsTheVideosUrl() throws Exception {
        VideoInfoActivity video = start(VideoInfoActivity.class, new Intent()).get();
        assertEquals("影音", title(video));
        RecyclerView grid = find(video.findViewById(R.id.eee_swipelayout_recycler_view_id), RecyclerView.class);
        // The first page holds 10 videos; scrolling to the last one loads the next page, making
        // 20.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("hot1", text(gridItem(grid, 0), R.id.efun_eee_video_title));
        waitUntil(() -> ((ImageView) gridItem(grid, 0).findViewById(R.id.efun_eee_video_image)).getDrawable() != null);
        grid.scrollToPosition(9);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);

        // The second category: waitForGrid waits for a new page of 10 whose first title is guide1.
        item(find(video.findViewById(R.id.root_nav), RecyclerView.class), 1).performClick();
        RecyclerView guide = waitForGrid(video, "guide1");
        // Position 2 is the third video. The screen returns result 201 with that video's URL and
        // finishes; this is the result FloatButtonTest forwards to the platform.
        gridItem(guide, 2).findViewById(R.id.efun_eee_video_button_play).performClick();
        assertEquals(201, shadowOf(video).getResultCode());
        assertEquals("http://platform.game.example/twqmcs/videos/guide3.html",
                shadowOf(video).getResultIntent().getStringExtra("EEE_VIDEO_PLAY_URL_EXTRA"));
        assertTrue(video.isFinishing());
    }

    @Test
    public void loadMoreAppendsUntilAnEmptyPageAndPullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        VideoInfoActivity video = start(VideoInfoActivity.class, new Intent()).get();
        waitForGrid(video, "hot1");
        item(find(video.findViewById(R.id.root_nav), RecyclerView.class), 1).performClick();
        RecyclerView grid = waitForGrid(video, "guide1");
        grid.scrollToPosition(9);
        // This category's second page has 2 videos, 12 in total. Scrolling to the end again gets
        // an empty page and a toast, and the count stays at 12.
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        grid.scrollToPosition(11);
        waitUntil(() -> "no data any more".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        idle();
        EEESwipeRefreshLayout swipe = (EEESwipeRefreshLayout) video.findViewById(R.id.eee_swipelayout_recycler_view_id);
        long now = SystemClock.uptimeMillis();
        // Down at y 20, moves to 150 and 300, then up: a 280-px pull from the top starts a
        // refresh, which reloads only the first page of 10.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> grid.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());
    }

    @Test
    public void floatPlayerPlaysOverTheActivityUntilClosedOrDestroyed() {
        Activity game = Robolectric.setupActivity(Activity.class);
        FloatVideoPlayer player = new FloatVideoPlayer();
        player.create(game, "http://platform.game.example/twqmcs/videos/hot1.html");
        // The player adds its window last among the activity's windows.
        View window = windows(game).get(windows(game).size() - 1);
        assertEquals("http://platform.game.example/twqmcs/videos/hot1.html", shadowOf(find(window, WebView.class)).getLastLoadedUrl());
        idle();
        // After layout the video frame is 240 px wide.
        assertEquals(240, window.findViewById(R.id.eee_web_video_frame_layout_id).getWidth());
        // The close button marks the player destroyed and removes its window.
        window.findViewById(R.id.video_close_id).performClick();
        assertTrue(player.isDestroy());
        assertFalse(windows(game).contains(window));

        FloatVideoPlayer second = new FloatVideoPlayer();
        second.create(game, "http://platform.game.example/twqmcs/videos/hot2.html");
        // destroy called by the game removes exactly one window.
        int windows = windows(game).size();
        assertFalse(second.isDestroy());
        second.destroy(game);
        assertTrue(second.isDestroy());
        assertEquals(windows - 1, windows(game).size());
    }

    private static String serials(String endpoint, String key, String value) {
        // Posts with the fixed token and game code, plus one extra key and value.
        return post(endpoint, "token", "tok", "gameCode", "twqmcs", key, value);
    }

    private static String text(Object holder, int id) {
        // Looks the id up in an Activity or in a View, such as a grid row.
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String visibility(Activity screen, int[] ids) {
        List<Integer> states = new ArrayList<>();
        for (int id : ids) {
            // Visibility ints in the order of ids.
            states.add(screen.findViewById(id).getVisibility());
        }
        return states.toString();
    }

    public static String enabledTabs(Activity screen) {
        List<Boolean> states = new ArrayList<>();
        // Order: person, gift centre, gift serial, shop, system info.
        for (int id : new int[] {R.id.person_nav_person, R.id.person_nav_giftcenter, R.id.person_nav_giftserial, R.id.person_nav_shop, R.id.person_nav_sysinfo}) {
            states.add(screen.findViewById(id).isEnabled());
        }
        return states.toString();
    }

    private static RecyclerView waitForGrid(Activity screen, String firstTitle) throws Exception {
        waitUntil(() -> {
            // The grid is looked up again on each poll and once more at the end, so the returned
            // grid is the one shown after the page loaded.
            RecyclerView grid = find(screen.findViewById(R.id.eee_swipelayout_recycler_view_id), RecyclerView.class);
            return grid.getAdapter().getItemCount() == 10 && firstTitle.equals(text(gridItem(grid, 0), R.id.efun_eee_video_title));
        });
        return find(screen.findViewById(R.id.eee_swipelayout_recycler_view_id), RecyclerView.class);
    }

    private static View gridItem(RecyclerView grid, int position) {
        // The grid's first child holds rows of two items each: position 2 is row 1, column 0, and
        // position 5 is row 2, column 1.
        ViewGroup rows = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        return ((ViewGroup) rows.getChildAt(position / 2)).getChildAt(position % 2);
    }
}
