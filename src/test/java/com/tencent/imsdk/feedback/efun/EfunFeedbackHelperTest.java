/*
 * Drives the Feedback API on the game activity after an IMSDK login, then reads back the
 * customer-service bean that each page starts. showCustomerService, showFAQ and showHelpCenter all
 * pass the same user, server, role, name and level. After logout the user id becomes null, while
 * the role fields set on the Feedback object stay.
 */
package com.tencent.imsdk.feedback.efun;

import android.app.Activity;

import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.LoginTestBase;
import com.talnora.twqmcs.MainActivity2;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.feedback.api.Feedback;
import com.tencent.imsdk.sns.api.IMLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** IMSDK feedback with the channel Efun: each page opens the account SDK's customer service for the player. */
public class EfunFeedbackHelperTest extends LoginTestBase {

    @Test
    public void pagesOpenCustomerServiceWithThePlayerAndRole() {
        MainActivity2 game = Robolectric.buildActivity(MainActivity2.class).setup().get();
        imsdkLogin(game, 10001L, null);
        Feedback feedback = new Feedback();
        feedback.initialize(game);
        feedback.setServerId("s12");
        feedback.setChannel("Efun");
        feedback.setRoleId("r77");
        feedback.setRoleName("勇者");
        feedback.setLevel("5");

        // Neither the remark JSON nor the empty FAQ argument changes which fields reach the bean.
        feedback.showCustomerService("{\"remark\":\"儲值問題\"}");
        assertEquals("10001 s12 r77 勇者 5", opened(game));
        feedback.showFAQ("");
        assertEquals("10001 s12 r77 勇者 5", opened(game));
        feedback.showHelpCenter();
        assertEquals("10001 s12 r77 勇者 5", opened(game));

        IMLogin.logout(ignored());
        feedback.showCustomerService(null);
        assertEquals("null s12 r77 勇者 5", opened(game)); // no login: no user id
    }

    /** The player and role of the customer-service page that the game started last. */
    private static String opened(Activity game) {
        // The bean travels as a serializable extra named EfunCustomerServiceBean on the last
        // intent started for the service, read only after idle().
        idle();
        EfunCustomerServiceBean bean = (EfunCustomerServiceBean) started(game, EfunCustomerService.class)
                .getSerializableExtra("EfunCustomerServiceBean");
        return bean.getEfunUserId() + " " + bean.getEfunServerCode() + " " + bean.getEfunRoleId() + " "
                + bean.getEfunRoleName() + " " + bean.getEfunViplvl();
    }
}
