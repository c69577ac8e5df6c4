/*
 * Builds the account manager page and wires its four buttons so that each puts its page on the
 * container under its own tag. Retrieve password and change password get the saved account as
 * their "data" argument. Phone bind and third-party bind get no argument. The title's back button
 * acts as the back key.
 */
package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.ui.view.AccountManagerView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * The account manager page (AccountManagerView), opened by the login page's set button: phone
 * bind, retrieve password, change password and third-party bind.
 */
public class AccountManagerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AccountManagerView managerView = new AccountManagerView(getActivity());
        managerView.getAuthBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is passed here because AuthFragment reads the saved account info itself
                // when it builds its view.
                getContainer().addFragment(new AuthFragment(), "AUTH");
            }
        });
        managerView.getRetrievePasswordBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainer().addFragment(new RetrievePasswordFragment(), "RETRIEVE", savedAccount());
            }
        });
        managerView.getResetBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainer().addFragment(new ResetPasswordFragment(), "RESET", savedAccount());
            }
        });
        managerView.getBindBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainer().addFragment(new BindFragment(), "BIND");
            }
        });
        setBackAction(managerView);
        return managerView;
    }

    /**
     * Element 0 of the saved account info, read at click time, so a login or bind made after this
     * page was built is picked up.
     */
    private String savedAccount() {
        return EfunUiHelper.getAccountInfo(getActivity())[0];
    }
}
