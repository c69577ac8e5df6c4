/*
 * Calls the static FeedbackHelper bridge the way Unity does. Role and server values set through it
 * read back unchanged. On the Efun channel they reach the customer-service bean that
 * showCustomerService starts, and showHelpCenter starts that service too. Without initialize or a
 * channel, the unread count and the pages answer Unity with retCode 6. The answer is JSON prefixed
 * by the request's number and a bar.
 */
package com.tencent.imsdk.unity.feedback;

import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.twqmcs.MainActivity2;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Unity bridge of IMSDK feedback: the role fields, the pages and the unread count, answered to Unity. */
public class FeedbackHelperTest extends LoginTestBase {
    private MainActivity2 game;

    @Before
    public void openGame() {
        // The bridge keeps a static instance, so clearing it and the message list makes each test
        // start uninitialized with no queued answers.
        FeedbackHelper.feedbackInstance = null;
        UnityPlayer.messages().clear();
        game = Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    @Test
    public void bridgeKeepsTheRoleAndOpensCustomerServiceOnEfun() {
        assertTrue(FeedbackHelper.initialize());
        FeedbackHelper.setChannel("Efun");
        FeedbackHelper.setServerId("s12");
        FeedbackHelper.setServerName("一服");
        FeedbackHelper.setRoleId("r77");
        FeedbackHelper.setRoleName("勇者");
        FeedbackHelper.setLevel("5");
        FeedbackHelper.setZone("tw");
        assertEquals("s12 一服 r77 勇者 5 tw", FeedbackHelper.getServerId() + " " + FeedbackHelper.getServerName() + " "
                + FeedbackHelper.getRoleId() + " " + FeedbackHelper.getRoleName() + " " + FeedbackHelper.getLevel()
                + " " + FeedbackHelper.getZone());

        FeedbackHelper.showCustomerService(3, "OnCustomerService", "{\"remark\":\"儲值\"}");
        idle();
        EfunCustomerServiceBean bean = (EfunCustomerServiceBean) started(game, EfunCustomerService.class)
                .getSerializableExtra("EfunCustomerServiceBean");
        assertEquals("s12 r77 勇者 5", bean.getEfunServerCode() + " " + bean.getEfunRoleId() + " "
                + bean.getEfunRoleName() + " " + bean.getEfunViplvl());
        // The help center opens the same customer-service page; started checks that an intent for
        // it exists.
        FeedbackHelper.showHelpCenter(4, "OnHelp", "", "");
        idle();
        started(game, EfunCustomerService.class);
    }

    @Test
    public void unreadCountAndPagesAnswerNoPackageWithoutInitializeOrChannel() throws Exception {
        FeedbackHelper.getUnreadCount(1);
        // Before initialize the answer is tagged "1|" and carries retCode 6.
        assertEquals(6, answer("OnGetNewMessageCount", "1|").getInt("retCode"));

        // initialize alone sets no channel, so answers still carry 6 with its message and an
        // unread count of 0.
        FeedbackHelper.initialize();
        FeedbackHelper.getUnreadCount(2);
        JSONObject unread = answer("OnGetNewMessageCount", "2|");
        assertEquals("6 channel package not found 0", unread.getInt("retCode") + " " + unread.getString("retMsg")
                + " " + unread.getInt("count"));
        FeedbackHelper.showFAQ(5, "OnFAQ", "");
        assertEquals(6, answer("OnFAQ", "5|").getInt("retCode"));
    }

    /** The JSON of Unity's next message, to the method, once it is there; it must start with the tag. */
    private static JSONObject answer(String method, String tag) throws Exception {
        // Messages are taken in arrival order and removed, so each call uses up one answer. The
        // tag is cut off before the rest is parsed as JSON.
        List<String[]> messages = UnityPlayer.messages();
        waitUntil(() -> !messages.isEmpty());
        String[] message = messages.remove(0);
        assertEquals("Tencent.iMSDK.IMFeedback." + method, message[0] + "." + message[1]);
        assertTrue(message[2], message[2].startsWith(tag));
        return new JSONObject(message[2].substring(tag.length()));
    }
}
