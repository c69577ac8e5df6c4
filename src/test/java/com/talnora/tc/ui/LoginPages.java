package com.talnora.tc.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login pages as the game opens them, against the stand-in server: shared steps of the tests. */
abstract class LoginPages {
    StandInServer server;
    final List<LoginParameters> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startAsProxy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkManager.setEfunLoginListener(new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters parameters) {
                results.add(parameters);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static PageContainer openLoginScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EfunUiHelper.selectLoginActivity(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PageContainer.class.getName(), next.getComponent().getClassName());
        PageContainer page = Robolectric.buildActivity(PageContainer.class, next).setup().get();
        idle();
        return page;
    }

    /** The view of the page with this tag, if that page is the one shown. */
    static <T extends View> T shown(PageContainer page, String tag, Class<T> type) {
        Fragment fragment = page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? type.cast(fragment.getView()) : null;
    }

    /** Waits until the page with this tag is the one shown, and gives its view. */
    static <T extends View> T waitForPage(final PageContainer page, final String tag, final Class<T> type) {
        waitUntil(() -> shown(page, tag, type) != null);
        return shown(page, tag, type);
    }

    static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    static void type(View form, String... texts) {
        List<EditText> fields = all(form, EditText.class);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                fields.get(i).setText(texts[i]);
            }
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    LoginParameters waitForLogin() {
        waitUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** The next toast's text. */
    static String waitForToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The latest dialog of the given kind that is showing (not a progress dialog), once there is one. */
    static <T extends Dialog> T waitForDialog(final Class<T> type) {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return type.isInstance(latest) && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The text of the dialog that shows a server's message (SdkListener.createDialog). */
    static String waitForMessageDialog() {
        return all(waitForDialog(Dialog.class).getWindow().getDecorView(), TextView.class).get(0).getText().toString();
    }

    static JSONObject run(EfunCommand cmd) throws Exception {
        cmd.execute();
        return new JSONObject(cmd.getResponse());
    }

    static void register(String name, String password, String email) throws Exception {
        assertEquals("1000", run(new EfunUserRegisterCmd(RuntimeEnvironment.getApplication(), name, password, email,
                "", "", "android", "", "")).getString("code"));
    }

    static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
