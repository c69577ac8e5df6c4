package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.ui.view.RetrievePasswordView;

/**
 * The forgotten-password page (RetrievePasswordView): a new password is sent to the account's
 * phone or e-mail. Its "data" argument is the account to fill in.
 */
public class RetrievePasswordFragment extends BaseFragment {

    private RetrievePasswordView retrieveView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        retrieveView = new RetrievePasswordView(getActivity());
        // The account passed as "data", or "" when none was passed. The field starts empty then.
        retrieveView.setAccount(getData());
        retrieveView.getRetrieveBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7: retrieve password, sending every field of the page.
                sdkRequest(7, retrieveView.getTextContent());
            }
        });
        setBackAction(retrieveView);
        return retrieveView;
    }
}
