/*
 * Stand-in for the support library's Fragment, run by the platform's fragment manager.
 * The platform's android.app.Fragment declares getFragmentManager() and getChildFragmentManager()
 * final with platform return types, so a subclass of it could not hand out the support managers
 * that callers expect. Each support Fragment is therefore carried by a platform fragment, its
 * FragmentShell: the platform manager adds, shows, detaches and restores the shell, and the shell
 * forwards here the lifecycle calls the project's fragments use. The members below keep the
 * support library's signatures.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    /** The platform fragment that carries this one (replaced when the platform restores it). */
    FragmentShell shell;

    public Fragment() {
        shell = new FragmentShell();
        shell.fragment = this;
    }

    /** The support fragment that a platform fragment carries, or null. */
    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof FragmentShell ? ((FragmentShell) fragment).fragment : null;
    }

    // ---- state, read from the shell ----

    public void setArguments(Bundle args) {
        shell.setArguments(args);
    }

    public final Bundle getArguments() {
        return shell.getArguments();
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) shell.getActivity();
    }

    public Context getContext() {
        return shell.getContext();
    }

    public final Resources getResources() {
        return shell.getResources();
    }

    public final String getString(int resId) {
        return shell.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return shell.getString(resId, formatArgs);
    }

    public final String getTag() {
        return shell.getTag();
    }

    public View getView() {
        return shell.getView();
    }

    public final boolean isVisible() {
        return shell.isVisible();
    }

    /** The manager this fragment was added to, or null before it is added. */
    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = shell.getFragmentManager();
        return fm == null ? null : new FragmentManager(fm);
    }

    /** The manager of the fragments placed inside this fragment's views. */
    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(shell.getChildFragmentManager());
    }

    public void startActivity(Intent intent) {
        shell.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        shell.startActivityForResult(intent, requestCode);
    }

    // ---- lifecycle, called by the shell; subclasses override what they need ----

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (getTag() != null ? " " + getTag() : "") + "}";
    }
}
