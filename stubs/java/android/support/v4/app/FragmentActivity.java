/*
 * Stand-in for the support library's FragmentActivity: a platform Activity whose own fragment
 * manager is handed out as the support FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
