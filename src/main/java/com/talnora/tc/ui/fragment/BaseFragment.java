package com.talnora.tc.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnora.core.tools.PermissionUtil;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.base.BaseFrameLayout;

/**
 * Base of the pages shown in the login container (PageContainer): sending requests to its SDK
 * manager, and rebuilding the page when the screen turns.
 */
public class BaseFragment extends Fragment {

    /** Rebuilds this page's view (detached and attached again), e.g. after a rotation. */
    public void refreshFragment() {
        if (getActivity() instanceof PageContainer && getTag() != null) {
            ((PageContainer) getActivity()).refreshFragment(getTag());
        }
    }

    /**
     * Cast without a check. It returns null before the fragment is attached and throws inside any
     * other activity.
     */
    protected PageContainer getContainer() {
        return (PageContainer) getActivity();
    }

    /** Sends a request of the given type to the container's SDK manager. */
    protected void sdkRequest(int type, String[] values) {
        PageContainer container = getContainer();
        // Without a container or manager, the request is dropped and nothing is reported.
        if (container == null || container.getSdkManager() == null) {
            return;
        }
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        container.getSdkManager().sdkRequest(container, request);
    }

    /**
     * Runs one of the container's pending functions (32 FB login, 34 Google login, 35 FB bind, 37
     * Google bind) once the phone and storage permissions are held: asks for them (code 21, whose
     * answer PageContainer handles) or, when already granted, answers itself as granted.
     */
    protected void runPermissionFunction(int function) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Kept in a static field, because the permission answer arrives in PageContainer's
        // callback and not here.
        PageContainer.request_permission_function = function;
        if (PermissionUtil.requestPermissions_PHONE_STORAGE(activity, 21)) {
            // Already granted: the result callback is called directly with a grant, so the
            // function runs through the same path as after a request.
            activity.onRequestPermissionsResult(21, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        }
    }

    /** The title's back button does what the back key does. */
    protected void setBackAction(BaseFrameLayout page) {
        View back = page.getBackIV();
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null once the fragment is detached, so a late click does
                    // nothing.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    /** The value PageContainer.addFragment(fragment, tag, values) passed, "" if none. */
    protected String getData() {
        Bundle arguments = getArguments();
        String data = arguments == null ? null : arguments.getString("data");
        // Returns "" instead of null, so views can fill a field with it directly.
        return data == null ? "" : data;
    }
}
