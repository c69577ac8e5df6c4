package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.ui.view.AuthView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

/**
 * The page that binds a phone number or e-mail to the account (AuthView), tag "AUTH".
 */
public class AuthFragment extends BaseFragment {

    /**
     * Kept in a field so getmAuthView can reach it from outside. It is null until onCreateView has
     * run.
     */
    private AuthView mAuthView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAuthView = new AuthView(getActivity());
        // The account just logged in or bound.
        mAuthView.setContent(EfunUiHelper.getAccountInfo(getActivity()));
        mAuthView.getAuthBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // values[5] holds the chosen contact kind, which is compared with FLAG_EMAIL.
                String[] values = mAuthView.getTextContent();
                // 22: phone code (60 s countdown), 26: e-mail code (120 s), as PageContainer counts.
                sdkRequest(AuthView.FLAG_EMAIL.equals(values[5]) ? 26 : 22, values);
            }
        });
        mAuthView.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 21: confirms the code, sending every field of the page.
                sdkRequest(21, mAuthView.getTextContent());
            }
        });
        setBackAction(mAuthView);
        return mAuthView;
    }

    public AuthView getmAuthView() {
        return mAuthView;
    }
}
