/*
 * Stand-in for the support library's FragmentManager: a view of a platform fragment manager that
 * speaks in support Fragments (see Fragment for why they are carried by platform fragments).
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** The support fragment added with this tag, or null. */
    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(manager.findFragmentByTag(tag));
    }

    /** The support fragments this manager holds now. */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        for (android.app.Fragment f : manager.getFragments()) {
            Fragment fragment = Fragment.of(f);
            if (fragment != null) {
                list.add(fragment);
            }
        }
        return list;
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}
