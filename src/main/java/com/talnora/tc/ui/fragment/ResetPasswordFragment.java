/*
 * Builds the change-password page and fills in the account from the "data" argument, which is ""
 * when none was given. When confirm is pressed it sends the typed fields as request 6, and the
 * back button acts as the back key.
 */
package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.ui.view.ResetPasswordView;

/**
 * The change-password page (ResetPasswordView). Its "data" argument is the account to fill in.
 */
public class ResetPasswordFragment extends BaseFragment {

    private ResetPasswordView resetView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetView = new ResetPasswordView(getActivity());
        // Filled before the view is returned, so the account is already shown when the page
        // appears.
        resetView.setAccount(getData());
        resetView.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkRequest(6, resetView.getTextContent());
            }
        });
        setBackAction(resetView);
        return resetView;
    }
}
