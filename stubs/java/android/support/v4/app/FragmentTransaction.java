/*
 * Stand-in for the support library's FragmentTransaction: a platform fragment transaction that
 * takes support Fragments (their platform shells are what it adds, replaces and so on).
 */
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment.shell);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment.shell, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.shell);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.shell, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment.shell);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment.shell);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment.shell);
        return this;
    }

    /** Removes the fragment's view but keeps the fragment; attach builds the view again. */
    public FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment.shell);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        transaction.attach(fragment.shell);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Runs the transaction soon on the main thread; returns its back stack id (or -1). */
    public int commit() {
        return transaction.commit();
    }

    /** Like commit, but also allowed after the activity's state was saved. */
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
