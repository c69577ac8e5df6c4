package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.db.EfunDatabase;
import com.talnora.tc.ui.view.ChildContent;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * The stack of login pages inside PageContainer: a container view whose child fragments are the
 * pages. The root page is the login page, tag "STACKLOGIN"; the others are put on top of it with
 * the back stack.
 */
public class StackFragment extends Fragment {

    /** The id of the view the pages go in. */
    private static final int CHILD_CONTENT_ID = 789457;

    private ChildContent childContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new frame with the same fixed id each time, so child fragments find their container
        // again after the view is rebuilt.
        childContent = new ChildContent(getActivity(), CHILD_CONTENT_ID);
        return childContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Already present, for example when restored after a rotation. Adding it again would stack
        // a second login page.
        if (getChildFragmentManager().findFragmentByTag("STACKLOGIN") != null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Not added to the back stack, so back never pops the root login page.
        ft.replace(childContent.getLayoutId(), new LoginFragment(), "STACKLOGIN");
        ft.commit();
        // "Change password" on the auto-login screen: the reset page opens over the login page.
        if (EfunDatabase.getSimpleBoolean(getActivity(), "Efun.db", "IS_AUTOLOGIN_CHANGEPASSWORD")) {
            // The flag is cleared first, so the reset page opens only once per time the flag is
            // set.
            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "IS_AUTOLOGIN_CHANGEPASSWORD", false);
            ResetPasswordFragment reset = new ResetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", EfunUiHelper.getAccountInfo(getActivity())[0]);
            reset.setArguments(bundle);
            FragmentTransaction resetFt = getChildFragmentManager().beginTransaction();
            // On the back stack, so back returns to the login page beneath it.
            resetFt.addToBackStack(null);
            resetFt.replace(childContent.getLayoutId(), reset, "RESET");
            resetFt.commit();
        }
    }

    /** The view the pages are shown in. */
    public ChildContent getChildContent() {
        return childContent;
    }

    /** Back to the previous page. */
    public void goBack() {
        // popBackStack runs asynchronously. With only the root page left, it does nothing.
        getChildFragmentManager().popBackStack();
    }
}
