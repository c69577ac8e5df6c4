package com.talnora.tc.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, granted permissions and the game's login listener, for the login tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<LoginParameters> results = new ArrayList<>();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.startAsProxy();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkManager.setEfunLoginListener(results::add);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sends a request as the game's SDK facade does, with the shared controller. */
    protected static void request(Activity from, int type, String... values) {
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        SdkListener.getInstance().sdkRequest(from, request);
    }

    /** Builds the activity that from started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The listener's single result, once the login has finished. */
    protected LoginParameters result() throws Exception {
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** Registers an Efun account with the password "secret1"; its user id. */
    protected String register(String name) throws Exception {
        return userId(new EfunUserRegisterCmd(app, name, "secret1", "", "", "", "android", "", ""));
    }

    /** Runs a login command against the server; the user id it answers. */
    protected static String userId(EfunCommand cmd) throws Exception {
        cmd.execute();
        return new JSONObject(cmd.getResponse()).getString("userid");
    }

    protected static void addAccount(String type, String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
        }
        assertTrue("timed out", done.call());
    }

    protected static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under view, or (text != null) the first TextView showing text. */
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
