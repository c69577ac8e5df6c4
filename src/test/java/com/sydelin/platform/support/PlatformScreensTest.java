/*
 * Runs the platform's customer-service and news screens under Robolectric against the platform
 * server's HTTP endpoints and checks what they show and send. Every test starts from
 * startPlatform, which resets the shared GameToPlatformParamsSaveUtil singleton and waits until
 * the config and phone areas have loaded again. The helpers start an activity through an
 * ActivityController, then read the title bar, the last URL loaded into PlatformWebView, and rows
 * of nested RecyclerViews or ListViews. Some tests post to back-office endpoints first, to change
 * server state such as a reply or points, before the screen loads it. send() calls RequestProxy
 * directly to check that failures come back as null.
 */
package com.sydelin.platform.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydelin.platform.R;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.request.ConfigInfoRequest;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.support.utils.ConfigInfoUtils;
import com.sydelin.platform.support.utils.HttpReponseDataParser;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.support.widget.PlatformWebView;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.http.HttpRequest;
import com.talnora.platform.entrance.impl.OnEfunBindPhoneCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's customer-service and news screens, started by intent once the config and a user are in place. */
public class PlatformScreensTest extends StandInTestBase {
    /**
     * Base of every page URL the config answer gives. Loaded URLs carry a query after the page, so
     * tests compare with startsWith.
     */
    static final String PAGES = "http://platform.game.example/twqmcs/pages/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton the screens read, so setting a field here changes what the next started
     * screen shows.
     */
    private final GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();
    @Before
    public void setUp() throws Exception {
        // Runs before each test because the singleton keeps whatever the previous test left in it.
        startPlatform();
    }

    /** The role, a user and the platform config as the float button leaves them. */
    static void startPlatform() throws Exception {
        // Static and package-visible, so code outside an instance can reset the same state.
        GameToPlatformParamsSaveUtil saved = GameToPlatformParamsSaveUtil.getInstanse();
        saved.setGameCode("twqmcs");
        saved.setServerCode("s1");
        saved.setRoleId("r1");
        saved.setUid("u1");
        saved.setLoginType("efun");
        // Config and areas are nulled first, so the waitUntil at the end passes only after this
        // load has filled them again, not because of an earlier test's values.
        saved.setConfigInfos(null);
        saved.setPhoneAreas(null);
        saved.setNewCsReplyStatus(false);
        saved.setSumPoint(null);
        saved.setBindPhoneCallBack(null);
        // A non-VIP user with no bound account, so the online tab stays hidden unless a test swaps
        // the user.
        saved.setUser(user(false, false));
        ConfigInfoUtils.initPlatformConfigs(RuntimeEnvironment.getApplication());
        waitUntil(() -> saved.getConfigInfos() != null && saved.getPhoneAreas() != null);
    }

    @Test
    public void configLoadKeepsTheServersPagesAndAreaCodes() {
        // Index 1 of the FAQ categories is the pay page, the one the tap in the FAQ test selects.
        assertEquals(PAGES + "faq/pay.html", ProcessDatasUtils.getCSSQAInfos().get(1).getUrl());
        assertEquals(PAGES + "online.html", ProcessDatasUtils.getCsOnlineInfo().getUrl());
        assertEquals("遊戲公告", ProcessDatasUtils.getSummaryFunctions().get(1).getName());
        assertEquals("886", saved.getPhoneAreas().get(0).getAreaCode());
    }

    @Test
    public void faqCategoryTapLoadsItsPageAndAskedQuestionReachesTheServer() throws Exception {
        csFragmentActivity cs = start(csFragmentActivity.class, new Intent()).get();
        assertEquals("常見問題", title(cs));
        // The query is built from the saved fields in startPlatform, in the order gameCode,
        // serverCode, roleId, uid.
        assertTrue(webUrl(cs).startsWith(PAGES + "faq/account.html?gameCode=twqmcs&serverCode=s1&roleId=r1&uid=u1"));
        // Position 1 is the second category, so the web view must switch to the pay page.
        item((RecyclerView) cs.findViewById(R.id.eee_nav_recycler_view_id), 1).performClick();
        idle();
        assertTrue(webUrl(cs).startsWith(PAGES + "faq/pay.html"));

        // Once the question is submitted, the screen moves to the reply tab, whose title is
        // checked next.
        ask(cs, "登入後畫面全黑");
        assertEquals("最新回復", title(cs));
        ((ViewGroup) ((ViewGroup) cs.findViewById(R.id.root_second_nav)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals("歷史問題", title(cs));
        // The history list's first row must hold the question just asked.
        assertEquals("登入後畫面全黑", ((TextView) waitForRows(cs).getChildAt(0).findViewById(R.id.cs_reply_content)).getText().toString());
    }

    @Test
    public void replyRedPointShowsForUnreadRepliesAndTheReplyTabClearsIt() throws Exception {
        // The controller is kept so the test can pause and resume the screen. That is how it makes
        // the screen check for replies again.
        ActivityController<csFragmentActivity> controller = start(csFragmentActivity.class, new Intent());
        csFragmentActivity cs = controller.get();
        ask(cs, "儲值沒有到帳");
        View redPoint = cs.findViewById(R.id.item_cs_reply_red_point);
        controller.pause().resume();
        // With no answer on the server yet, the red point must stay GONE after the check has had
        // time to run.
        idle(30);
        assertEquals(View.GONE, redPoint.getVisibility());

        // Posts an answer to ticket id 1 with token tok, the token in the user that user() builds.
        backOffice("backoffice_csReply", "token", "tok", "id", "1", "content", "已補發，請查收");
        controller.pause().resume();
        waitUntil(() -> redPoint.getVisibility() == View.VISIBLE);
        // The unread state lives both on the view and in the saved flag, and both are checked.
        assertTrue(saved.isNewCsReplyStatus());

        // Opening the reply tab must clear both the view and the flag.
        cs.findViewById(R.id.cs_nav_reply).performClick();
        assertEquals(View.GONE, redPoint.getVisibility());
        assertFalse(saved.isNewCsReplyStatus());
        ListView list = waitForRows(cs);
        list.getChildAt(0).performClick();
        idle();
        // The detail text view's id comes from the com.talnora.twqmcs resource class, not the
        // platform's.
        assertEquals("已補發，請查收", ((TextView) cs.findViewById(com.talnora.twqmcs.R.id.cs_reply_detail_answer)).getText().toString());
        // After the reply has been read, a later resume must not bring the red point back.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void onlineTabOnlyForVipAndLoadsTheOnlinePage() throws Exception {
        // The default user from startPlatform is not VIP, so the tab is GONE.
        assertEquals(View.GONE, start(csFragmentActivity.class, new Intent()).get().findViewById(R.id.cs_nav_online).getVisibility());
        saved.setUser(user(true, false));
        csFragmentActivity cs = start(csFragmentActivity.class, new Intent()).get();
        View online = cs.findViewById(R.id.cs_nav_online);
        assertEquals(View.VISIBLE, online.getVisibility());
        online.performClick();
        idle();
        assertEquals("線上客服", title(cs));
        assertTrue(webUrl(cs).startsWith(PAGES + "online.html"));
    }

    @Test
    public void customerServiceOpensWithNoUserStoredAndNoOnlineTab() throws Exception {
        // With no stored user the screen still opens on the FAQ, and the online tab stays hidden.
        saved.setUser(null);
        csFragmentActivity cs = start(csFragmentActivity.class, new Intent()).get();
        assertEquals("常見問題", title(cs));
        assertEquals(View.GONE, cs.findViewById(R.id.cs_nav_online).getVisibility());
    }

    @Test
    public void newsInPortraitShowsSummaryAndTheActivitiesPopupAndCallsBackOnClose() throws Exception {
        // Records each call of the bind-phone callback, so the test can check it runs exactly once
        // when the screen closes.
        List<String> calls = new ArrayList<>();
        saved.setBindPhoneCallBack(new OnEfunBindPhoneCallBack() {
            @Override
            public void callBack() {
                calls.add("closed");
            }
        });
        ActivityController<summaryFragmentActivity> controller = start(summaryFragmentActivity.class,
                new Intent().putExtra("isSingleBindPhone", true));
        summaryFragmentActivity news = controller.get();
        assertEquals("資訊", title(news));
        assertTrue(webUrl(news).startsWith(PAGES + "news/latest.html"));

        PopupWindow popup = null;
        // The activity list arrives after the screen starts, so the loop taps the nav up to 500
        // times, idling in between, until the latest popup window is showing.
        for (int i = 0; i < 500 && (popup == null || !popup.isShowing()); i++) {
            news.findViewById(R.id.limit_nav_view_id).performClick();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            idle();
        }
        RecyclerView activities = find(popup.getContentView(), RecyclerView.class);
        // Entry 1 of the popup's list is the bind-phone activity, and tapping it loads that
        // activity page.
        assertEquals("綁定手機送禮", ((TextView) item(activities, 1).findViewById(R.id.summary_nav_title)).getText().toString());
        item(activities, 1).performClick();
        idle();
        assertEquals("限時活動", title(news));
        assertTrue(webUrl(news).startsWith(PAGES + "activity/bindphone.html"));

        // Destroying the screen must call the callback exactly once.
        controller.pause().stop().destroy();
        assertEquals(1, calls.size());
    }

    @Test
    @Config(qualifiers = "land")
    public void newsInLandscapeListsSummaryThenActivitiesAndTapsLoadTheirPages() throws Exception {
        summaryFragmentActivity news = start(summaryFragmentActivity.class, new Intent()).get();
        RecyclerView nav = find(news.findViewById(R.id.root_nav), RecyclerView.class);
        // The activities arrive after the summary, so the test waits until there are 3 entries
        // before comparing them.
        waitUntil(() -> texts(nav).size() == 3);
        assertEquals("[資訊, 儲值回饋, 綁定手機送禮]", texts(nav).toString());
        RecyclerView second = find(news.findViewById(R.id.root_second_nav), RecyclerView.class);
        // Entry 1 of the second nav list is the notice page.
        item(second, 1).performClick();
        idle();
        assertTrue(webUrl(news).startsWith(PAGES + "news/notice.html"));
        // Entry 1 of the main nav is the first activity, the recharge page, and selecting it
        // changes the title.
        item(nav, 1).performClick();
        idle();
        assertEquals("限時活動", title(news));
        assertTrue(webUrl(news).startsWith(PAGES + "activity/recharge.html"));
    }

    @Test
    public void limitedActivitiesAreAskedWithTheFixedFields() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Replaces the server's handler for this endpoint. It records the three fields each
        // request sends and answers code 1000 with no activities.
        server.route(null, "/platform_limitedActivity.shtml", call -> {
            asked.add(call.param("language") + " " + call.param("fromType") + " " + call.param("packageVersion"));
            return "{\"code\":\"1000\",\"results\":[]}";
        });
        start(summaryFragmentActivity.class, new Intent());
        waitUntil(() -> !asked.isEmpty());
        // The request fields are fixed by the code under test, not taken from the saved singleton.
        assertEquals("zh_HK app 2.0.7.9", asked.get(0));
    }

    @Test
    public void pageJavaScriptCallbackRefreshesThePoints() throws Exception {
        // Adds 30 points for uid u1 on the server before the screen starts.
        backOffice("backoffice_points", "uid", "u1", "add", "30");
        csFragmentActivity cs = start(csFragmentActivity.class, new Intent()).get();
        PlatformWebView web = (PlatformWebView) cs.findViewById(R.id.js_web);
        ((PlatformWebView.JsBridge) shadowOf(web).getJavascriptInterface("efunJs")).callBack("{\"action\":\"exchange\"}");
        waitUntil(() -> "30".equals(saved.getSumPoint()));
    }

    @Test
    public void requestLayerAnswersNullOnFailure() throws Exception {
        // An unknown request type comes back as null, not as an exception.
        assertNull(send(999));
        // A non-JSON body also comes back as null.
        server.route(null, "/platform_configInfos.shtml", call -> "<html>busy</html>");
        assertNull(send(92));
        // Once the server is stopped, a failed connection gives null too.
        server.stop();
        assertNull(send(93));
        // A config reload that fails keeps the 6 entries loaded in setUp instead of clearing them.
        ConfigInfoUtils.initPlatformConfigs(app);
        idle(50);
        assertEquals(6, saved.getConfigInfos().size());
    }

    /**
     * Sends one ConfigInfoRequest of the given type and blocks until the callback runs. The second
     * array slot tells an answer of null apart from no answer yet.
     */
    private Object send(int type) throws Exception {
        ConfigInfoRequest request = new ConfigInfoRequest();
        request.setReqType(type);
        RequestProxy proxy = new RequestProxy(app);
        proxy.setRequestBean(request);
        final Object[] answer = {null, "pending"};
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                answer[0] = commend.getResponse();
                answer[1] = "done";
            }
        });
        waitUntil(() -> answer[1].equals("done"));
        return answer[0];
    }

    /** The platform's user as its answer gives it. */
    static User user(boolean vip, boolean bound) throws Exception {
        // Builds the user by parsing a JSON answer. vip and bound are concatenated in as the
        // literals true or false.
        return (User) HttpReponseDataParser.parse(new JSONObject("{\"token\":\"tok\",\"sign\":\"sig\",\"timestamp\":\"1700000000000\","
                + "\"userInfo\":{\"uid\":\"u1\",\"bindEfunAccount\":" + bound + "},\"baseInfo\":{\"vip\":" + vip + "}}"), User.class);
    }

    /**
     * Opens the ask tab, fills in the question and submits it, then waits for the success toast
     * before idling.
     */
    private static void ask(Activity cs, String question) throws Exception {
        cs.findViewById(R.id.cs_nav_ask).performClick();
        idle();
        ((EditText) cs.findViewById(R.id.cs_ask_ed_content)).setText(question);
        cs.findViewById(R.id.cs_ask_confirm_btn).performClick();
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
    }

    /** Posts the form (name, value, ...) to the platform server's endpoint; its answer. */
    public static String post(String endpoint, String... params) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return HttpRequest.post("http://platform.game.example/" + endpoint + ".shtml", form);
    }

    public static void backOffice(String endpoint, String... params) {
        // Counts the call as a success when "1000" appears anywhere in the answer.
        assertTrue(post(endpoint, params).contains("1000"));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) throws Exception {
        // setClass points the intent at the activity type, and setup() drives the activity through
        // create, start and resume before the idle.
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        idle();
        return controller;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.plat_title)).getText().toString();
    }

    static String webUrl(Activity screen) {
        // The shadow remembers the last URL passed to the web view, whether or not the page
        // loaded.
        return shadowOf((PlatformWebView) screen.findViewById(R.id.js_web)).getLastLoadedUrl();
    }

    static View item(RecyclerView list, int position) {
        // Items sit inside the first child's first child. position counts from 0.
        return ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        ViewGroup content = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Takes the text of a TextView found inside each entry, in order.
            texts.add(find(content.getChildAt(i), TextView.class).getText().toString());
        }
        return texts;
    }

    private static ListView waitForRows(Activity screen) throws Exception {
        return waitForRows(screen, R.id.paging_listview);
    }

    static ListView waitForRows(Activity screen, int id) throws Exception {
        // Waits until the list exists and its adapter has rows. populateItems then creates the row
        // views, so getChildAt returns rows.
        waitUntil(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter().getCount() > 0);
        ListView list = (ListView) screen.findViewById(id);
        shadowOf(list).populateItems();
        return list;
    }
}
