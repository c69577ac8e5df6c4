/*
 * Builds the login page and sends numbered requests to the container's SDK manager through
 * sdkRequest. The login tab sends 1 for account login, 2 for guest and 17 for Baha, and the
 * register tab sends 29 for the code and 5 for register. Facebook and Google login first pass the
 * permission step as functions 32 and 34. A Response built in onCreate listens for status 29 and
 * starts the code countdown. onActivityResult turns Facebook result 1002 into request 3. The
 * retrieve link and the set button put other pages on the container.
 */
package com.talnora.tc.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.LoginPager;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.ui.view.RegisterPager;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * The login page (LoginView): account login, guest / Facebook / Google / Baha login, the register
 * tab with its SMS code, and the links to password retrieval and the account manager.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Set only in onCreateView, so the observer made in onCreate checks it for null: a status can
     * arrive before the view exists.
     */
    private LoginView loginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built right after the container's manager, so it hears that manager's statuses: the
        // register code countdown starts once the code was sent (status 29).
        SdkManager.Response response = new SdkManager.Response();
        // Every status the manager reports reaches this observer; only 29, which the check-number
        // button sends, has an effect.
        response.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (((SdkManager.Response) observable).getStatus() == 29 && loginView != null) {
                    // Each status 29 starts the register pager's countdown at 60 seconds.
                    loginView.getRegisterPager().showCDT(60);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on every call, so after a rotation or refreshFragment the listeners
        // below are wired again and loginView points to the new view.
        loginView = new LoginView(getActivity());
        final LoginPager loginPager = loginView.getLoginPager();
        final RegisterPager registerPager = loginView.getRegisterPager();
        // The last account and password, kept by EfunUiHelper.
        loginPager.setContent(EfunUiHelper.getAccountInfo(getActivity()));

        // getContent() is read at click time, so the request carries what the fields hold when the
        // button is pressed.
        loginPager.getLoginConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkRequest(1, loginPager.getContent());
            }
        });
        loginPager.getFree().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login needs no input, so the request's values are null.
                sdkRequest(2, null);
            }
        });
        loginPager.getFb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FacebookActivity answers PageContainer with result 1002, which comes back here.
                runPermissionFunction(32);
            }
        });
        loginPager.getGoogle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Facebook, no Google result is handled in this fragment's
                // onActivityResult.
                runPermissionFunction(34);
            }
        });
        loginPager.getBaha().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Baha login also goes out with null values.
                sdkRequest(17, null);
            }
        });
        loginPager.getRetrieve().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Element 0 of the login tab's content, the account as typed, fills in the
                // retrieve page through its "data" argument.
                getContainer().addFragment(new RetrievePasswordFragment(), "RETRIEVE", loginPager.getContent()[0]);
            }
        });

        registerPager.getCheckNumBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only element 2 of the register content goes out, as a one-element array; when
                // the manager reports this request finished, status 29 reaches the observer above.
                sdkRequest(29, new String[] {registerPager.getContent()[2]});
            }
        });
        registerPager.getRegisterConfirm().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 5 goes out only when the terms box is checked; otherwise a toast naming
                // the terms appears and nothing is sent.
                if (!registerPager.getCheckBox().isChecked()) {
                    Toast.makeText(getActivity(), "請先閱讀並同意"
                            + EfunResourceUtil.findStringByName(getActivity(), "efun_ui_login_tv_register_clause"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                sdkRequest(5, registerPager.getContent());
            }
        });
        registerPager.getProtocal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClause();
            }
        });

        setBackAction(loginView);
        // Null when the title has no set button, hence the check before wiring it.
        View set = loginView.getSetBtn();
        if (set != null) {
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account manager page is pushed under tag MANAGER with no data argument.
                    getContainer().addFragment(new AccountManagerFragment(), "MANAGER");
                }
            });
        }
        return loginView;
    }

    /** The terms of use in a dialog. */
    private void showClause() {
        Activity activity = getActivity();
        // The dialog's text comes from the manager's sdkClauseContent, so without an activity or a
        // manager no dialog is shown.
        if (activity == null || getContainer().getSdkManager() == null) {
            return;
        }
        // The confirm button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(EfunResourceUtil.findStringByName(activity, "efun_ui_login_tv_register_clause"))
                .setMessage(getContainer().getSdkManager().sdkClauseContent(activity))
                .setPositiveButton(EfunResourceUtil.findStringByName(activity, "hint_confirm"), null)
                .show();
    }

    /** Facebook login result (1002, the Facebook id in "data"): log in with it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1002 with an Intent counts, whatever the requestCode; a missing or empty
        // id sends nothing.
        if (resultCode == 1002 && data != null) {
            String facebookId = data.getStringExtra("data");
            EfunLogUtil.logI("efun login", "facebook id --> " + facebookId);
            if (!TextUtils.isEmpty(facebookId)) {
                // Request 3 carries the Facebook id as its one value.
                sdkRequest(3, new String[] {facebookId});
            }
        }
    }
}
