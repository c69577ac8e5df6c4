package com.talnora.tc.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.api.IMLogin;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the account-SDK tests: granted permissions and the game's login listener; the login
 * screen as the game opens it; typing, toasts and dialogs; accounts on the server and on the device;
 * an IMSDK login.
 */
public abstract class LoginTestBase extends StandInTestBase {
    /**
     * JUnit makes a new instance for each test method, so these fields start fresh in every test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<LoginParameters> results = new ArrayList<>();
    @Before
    public void grantAndListen() {
        // Both permissions are granted up front so logins do not stop at a permission request.
        // Tests that need a denial change this afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The listener is static in SdkManager. Setting it before each test points it at this
        // test's results list.
        SdkManager.setEfunLoginListener(results::add);
    }

    protected static FragmentActivity game() {
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start activities.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Sends a request as the game's SDK facade does, with the shared controller. */
    protected static void request(Activity from, int type, String... values) {
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        // The request goes through the one shared SdkListener instance, so whatever it holds
        // carries over between calls in a test.
        SdkListener.getInstance().sdkRequest(from, request);
    }

    /** The intent of the activity that from started last, which must be of the given class. */
    protected static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns. A later call gives the next one or
        // null, which is what the null checks in the tests rely on.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the activity that from started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity is built from the started intent, so it gets whatever the caller put in it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The activity that selectLoginActivity opens for a fresh game, which must be of the given class. */
    protected static <T extends Activity> T selectedLogin(Class<T> type) {
        Activity game = game();
        EfunUiHelper.selectLoginActivity(game);
        return next(game, type);
    }

    /** PageContainer as selectLoginActivity opens it with nothing saved. */
    protected static PageContainer openLoginScreen() {
        PageContainer page = selectedLogin(PageContainer.class);
        // Idling lets posted work, such as fragment transactions, finish before tests look for the
        // login page.
        idle();
        return page;
    }

    /** The view of the page with this tag, if that page is the one shown. */
    protected static <T extends View> T shown(PageContainer page, String tag, Class<T> type) {
        Fragment fragment = page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
        // Gives null when the page is missing or not visible. waitForPage polls on that.
        return fragment != null && fragment.isVisible() ? type.cast(fragment.getView()) : null;
    }

    /** Waits until the page with this tag is the one shown, and gives its view. */
    protected static <T extends View> T waitForPage(PageContainer page, String tag, Class<T> type) {
        waitUntil(() -> shown(page, tag, type) != null);
        // The view is looked up again after the wait rather than reused from the poll.
        return shown(page, tag, type);
    }

    protected static LoginView loginView(PageContainer page) {
        LoginView view = shown(page, "STACKLOGIN", LoginView.class);
        assertNotNull(view);
        return view;
    }

    /** Types account and password on the login page and presses login. */
    protected static void logIn(PageContainer page, String name, String password) {
        type(loginView(page).getLoginPager(), name, password);
        // The view is looked up again for the click rather than held across typing.
        loginView(page).getLoginPager().getLoginConfirm().performClick();
    }

    /** Runs the FacebookActivity that the page started and hands its result back to the page; its intent. */
    protected static Intent facebookAnswers(Activity page) {
        // This removes the started-for-result entry, so a second call expects a new start.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        // FacebookActivity finishes itself. Waiting for that means its result code and intent are
        // set before they are read.
        waitUntil(facebook::isFinishing);
        // This delivers onActivityResult to the page with exactly what FacebookActivity set.
        shadowOf(page).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        return started.intent;
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The first TextView under view that shows this text, or null. */
    protected static TextView text(View view, String text) {
        for (TextView candidate : all(view, TextView.class)) {
            // Only a match of the whole text counts. A text that merely contains it does not.
            if (text.equals(candidate.getText().toString())) {
                return candidate;
            }
        }
        return null;
    }

    /** Fills the form's text fields in order; null leaves a field as it is. */
    protected static void type(View form, String... texts) {
        // Fields are matched by their order in all(), and a null skips a field without shifting
        // the others. More texts than fields throws IndexOutOfBoundsException.
        List<EditText> fields = all(form, EditText.class);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                fields.get(i).setText(texts[i]);
            }
        }
    }

    /** Moves the main looper's clock on by this many seconds. */
    protected static void later(int seconds) {
        // Advances the looper clock so that delayed tasks due within the span, such as countdown
        // ticks, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idle();
    }

    /** The listener's single result, once the login has finished. */
    protected LoginParameters result() {
        waitUntil(() -> !results.isEmpty());
        // Exactly one result is allowed. A second callback for the same login fails the test.
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** The next toast's text. */
    protected static String waitForToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Resetting here means the next waitForToast waits for a new toast instead of returning
        // this one again.
        ShadowToast.reset();
        return text;
    }

    /** The latest dialog of the given kind that is showing (not a progress dialog), once there is one. */
    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Progress dialogs are excluded so a loading dialog shown during a request is not
            // taken for the answer. The dialog must also still be showing.
            return type.isInstance(latest) && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The text of the dialog that shows a server's message (SdkListener.createDialog). */
    protected static String waitForMessageDialog() {
        // The first TextView under the dialog's decor is taken as the message.
        return all(decor(waitForDialog(Dialog.class)), TextView.class).get(0).getText().toString();
    }

    /** Runs a login command against the server; its answer. */
    protected static JSONObject run(EfunCommand cmd) throws Exception {
        cmd.execute();
        // The response is read as soon as execute returns.
        return new JSONObject(cmd.getResponse());
    }

    /** Registers an Efun account with the password "secret1"; its user id. */
    protected static String register(String name) throws Exception {
        return register(name, "secret1", "");
    }

    /** Registers an Efun account; its user id. */
    protected static String register(String name, String password, String email) throws Exception {
        JSONObject answer = run(new EfunUserRegisterCmd(RuntimeEnvironment.getApplication(), name, password, email,
                "", "", "android", "", ""));
        // Any code but 1000, for example a name already taken, fails the test at this point.
        assertEquals("1000", answer.getString("code"));
        return answer.getString("userid");
    }

    /** An account of this type on the device (a Facebook or Google sign-in). */
    protected static void addAccount(String type, String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    /** Starts a login through IMSDK with the channel Efun. */
    protected static void imsdkLoginStarts(Activity game) {
        IMLogin.initialize(game);
        IMLogin.setChannel("Efun");
        // The first argument is null, and the answer is not read here. Tests read the result
        // through the login listener.
        IMLogin.login(null, ignored());
        idle();
    }

    /** Logs in through IMSDK with the channel Efun; the login screen answers 1000 for this user. */
    protected static void imsdkLogin(Activity game, long userId, String fbId) {
        imsdkLoginStarts(game);
        LoginParameters parameters = new LoginParameters();
        parameters.setCode("1000");
        parameters.setUserId(userId);
        parameters.setFbId(fbId);
        // This hands the 1000 answer to whatever listener SdkManager holds at this point, as the
        // login screen would, without opening the screen.
        SdkManager.getEfunLoginListener().onFinishLoginProcess(parameters);
    }

    /** An IMSDK callback for calls whose answer a test reads elsewhere. */
    protected static <T> IMCallback<T> ignored() {
        return new IMCallback<T>() {
            public void onSuccess(T result) {
            }

            public void onError(IMException exception) {
            }
        };
    }
}
