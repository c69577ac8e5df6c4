package com.talnora.tc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.google.EfunGoogleSignIn;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.BindView;

/**
 * The bind page (BindView): binds the guest (device), Facebook, Google or Baha login to an Efun
 * account and password, tag "BIND".
 */
public class BindFragment extends BaseFragment {

    private BindView bindView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = new BindView(getActivity(), false);
        bindView.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        setBackAction(bindView);
        return bindView;
    }

    /** {account, password, password, checked kind, in-game flag} goes to the request of its kind. */
    private void bind() {
        String[] values = bindView.getTextContent();
        int kind;
        try {
            // values[3] is the checked kind as text. Text that cannot be parsed becomes -1, which
            // falls through to the default branch.
            kind = Integer.parseInt(values[3]);
        } catch (NumberFormatException e) {
            kind = -1;
        }
        switch (kind) {
            case BindView.RB_FREE:
                // 8 (guest bind) and 16 (Baha bind) are sent at once, without asking for
                // permissions.
                sdkRequest(8, values);
                break;
            case BindView.RB_FB:
                // FacebookActivity answers PageContainer with result 1003, which comes back here.
                runPermissionFunction(35);
                break;
            case BindView.RB_GOOGLE:
                // The Google id replaces values[3], then request 14 is sent.
                PageContainer container = getContainer();
                // An existing sign-in object on the container is reused; one is built only if the
                // container has none.
                if (container.getGoogleSignIn() == null) {
                    container.setGoogleSignIn(new EfunGoogleSignIn(container));
                }
                // Static, so the typed values outlive this call until the Google id arrives.
                PageContainer.googleBindValues = values;
                runPermissionFunction(37);
                break;
            case BindView.RB_BAHA:
                sdkRequest(16, values);
                break;
            default:
                EfunLogUtil.logE("efun bind", "no bind kind checked");
                break;
        }
    }

    /** Facebook bind result (1003, the Facebook id in "data"): bind it to the typed account. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the view was never built, the result is ignored.
        if (resultCode == 1003 && data != null && bindView != null) {
            String facebookId = data.getStringExtra("data");
            if (!TextUtils.isEmpty(facebookId)) {
                // The fields are read again here, so the account as typed when the result arrives
                // is what gets sent.
                String[] values = bindView.getTextContent();
                // The Facebook id takes the place of the kind in values[3]. Request 9 is the
                // Facebook bind.
                values[3] = facebookId;
                sdkRequest(9, values);
            }
        }
    }
}
