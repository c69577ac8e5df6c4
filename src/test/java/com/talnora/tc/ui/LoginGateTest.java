/*
 * Tests the two gates that can come before the login screen. Request 15 shows an announcement
 * dialog and starts PageContainer only after it is confirmed, once a notice URL has been loaded.
 * An activation code of 2 makes selectLoginActivity show an activation dialog instead of the login
 * screen. Each test builds a fresh FragmentActivity as the game and drives the SDK through
 * requests or EfunUiHelper. It reads the outcome from Robolectric shadows: the latest dialog, the
 * next started intent and toasts, plus the results list that the login listener fills. The loaded
 * notice URL outlives a test, so the first test clears it at the end.
 */
package com.talnora.tc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.talnora.tc.ui.view.ActivationCodeView;
import com.talnora.tc.ui.view.AnnouncementView;
import com.talnora.tc.util.res.drawable.EfunAnnouncementHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What stands before the login screen: the announcement (request 15) and the activation gate (18). */
public class LoginGateTest extends LoginTestBase {

    @Test
    public void announcementShowsTheNoticeThenTheLoginScreen() {
        // With no notice URL loaded, request 15 starts PageContainer directly, which next asserts
        // by class.
        Activity game = game();
        request(game, 15);
        next(game, PageContainer.class);

        // The property is needed only while checkDynamicUrl runs and the notice URL appears; the
        // finally block clears it even when the wait fails.
        System.setProperty("standin.notice", "今日維護");
        try {
            EfunDynamicHelper.checkDynamicUrl(game);
            // The notice URL arrives asynchronously, so the test waits for it to be non-empty
            // before repeating the request.
            waitUntil(() -> !EfunAnnouncementHelper.getNoticeUrl().isEmpty());
        } finally {
            System.clearProperty("standin.notice");
        }
        request(game, 15);
        // Now the same request shows a dialog with an AnnouncementView whose WebView loads the
        // notice, and it starts no activity yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AnnouncementView notice = find(decor(dialog), AnnouncementView.class);
        assertEquals("http://notice.game.example/notice.html", shadowOf(find(notice, WebView.class)).getLastLoadedUrl());
        assertNull(shadowOf(game).getNextStartedActivity());
        // PageContainer starts only after the confirm button closes the dialog.
        notice.getSureBtn().performClick();
        idle();
        assertFalse(dialog.isShowing());
        next(game, PageContainer.class);
        EfunAnnouncementHelper.initmWebView(app, ""); // no notice for later tests
    }

    @Test
    public void activationGateRefusesTheCodeAndTheLoginStaysClosed() {
        Activity game = game();
        Dialog dialog = gate(game);
        ActivationCodeView gate = find(decor(dialog), ActivationCodeView.class);
        // This text's button fills the dialog's field with a ten-digit code.
        text(gate, "取得啟用碼").performClick();
        assertTrue(find(gate, EditText.class).getText().toString().matches("\\d{10}"));
        // The filled code is refused: a toast appears, the dialog stays, the saved state is still
        // 2, nothing starts and no result reaches the listener.
        gate.getJihuo().performClick();

        assertEquals("啟動碼無效，請確認後重新輸入", waitForToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, EfunUiHelper.getActivationCode(game));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    @Test
    public void activationGateOpensTheReservationPageOrCancelsOnBack() {
        Activity game = game();
        Dialog dialog = gate(game);
        // With the flag set to "false", the same button opens the reservation page through an
        // ACTION_VIEW intent instead of filling a code; null in finally restores it.
        EfunDynamicHelper.setNewYuReEnable("false");
        try {
            text(decor(dialog), "取得啟用碼").performClick();
        } finally {
            EfunDynamicHelper.setNewYuReEnable(null);
        }
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://yure.game.example/index.html?gameCode=twqmcs", page.getDataString());

        // Back on the gate dialog closes it and reports 1101, the same cancel code the login
        // page's back gives.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals("1101", result().getCode());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** The game opens the login with the activation code unverified (2): the gate's dialog. */
    private static Dialog gate(Activity game) {
        EfunUiHelper.saveActivationCode(game, 2);
        EfunUiHelper.selectLoginActivity(game);
        return ShadowDialog.getLatestDialog();
    }
}
