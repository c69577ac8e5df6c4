/*
 * Builds the question form in create and sends it in send. The question types are string-resource
 * names resolved to display text, and the phone areas come from the list held by
 * GameToPlatformParamsSaveUtil. send checks the content, joins phone and area, and passes a type
 * 65 CsAskRequest to requestData. onSuccess then either shows the server's message or, on code
 * 1000, clears the content and turns to the reply tab.
 */
package com.sydelin.platform.support.cs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.sydelin.platform.bean.CodeBean;
import com.sydelin.platform.bean.PhoneAreaBean;
import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.http.request.CsAskRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

import java.util.ArrayList;

/**
 * The question form: type, content, e-mail and phone (with its area); a sent question goes to the
 * server (request 65) and, once taken, the screen turns to the reply tab.
 */
public class CsAskFragment extends BaseFragment {

    /**
     * These are names of string resources, in spinner order; the localized text of the chosen one,
     * not its name, is sent as questionsType.
     */
    private static final String[] TYPES = {"efun_pd_cs_param_type_ask_account", "efun_pd_cs_param_type_ask_pay",
            "efun_pd_cs_param_type_bug", "efun_pd_cs_param_type_ask_activity", "efun_pd_cs_param_type_game_strategy",
            "efun_pd_cs_param_type_ask_suggest", "efun_pd_cs_param_type_ask_complain"};

    private Spinner typeSpinner, areaSpinner;
    private EditText contentEd, emailEd, phoneEd;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_cs_ask");
    }

    @Override
    protected String initTitle() {
        return EfunResourceUtil.findStringByName(getActivity(), "cs_ask_title");
    }

    @Override
    protected void create(View rootView, Bundle savedInstanceState) {
        typeSpinner = (Spinner) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_qs_type"));
        areaSpinner = (Spinner) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_phone_area"));
        contentEd = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_content"));
        emailEd = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_email"));
        phoneEd = (EditText) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_ed_phone"));

        ArrayList<String> types = new ArrayList<String>();
        for (String name : TYPES) {
            types.add(EfunResourceUtil.findStringByName(getActivity(), name));
        }
        typeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, types));
        // If no area list is saved, an empty list keeps the spinner usable; its selection is then
        // null and the phone goes without an area.
        ArrayList<PhoneAreaBean> areas = GameToPlatformParamsSaveUtil.getInstanse().getPhoneAreas();
        areaSpinner.setAdapter(new ArrayAdapter<PhoneAreaBean>(getActivity(), android.R.layout.simple_spinner_item,
                areas == null ? new ArrayList<PhoneAreaBean>() : areas));

        rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "cs_ask_confirm_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = contentEd.getText().toString().trim();
        // Only the content is required; e-mail and phone may be left empty.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toast(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_pd_cs_toast_empty_content"));
            return;
        }
        String phone = phoneEd.getText().toString().trim();
        PhoneAreaBean area = (PhoneAreaBean) areaSpinner.getSelectedItem();
        // An empty phone stays empty rather than becoming a bare area code; area code 65 and phone
        // 81234567 give "65-81234567".
        if (!phone.isEmpty() && area != null) {
            phone = area.getAreaCode() + "-" + phone;
        }
        CsAskRequest request = new CsAskRequest((String) typeSpinner.getSelectedItem(), content,
                emailEd.getText().toString().trim(), phone);
        // The type picks the method path and the answer class in Commend's table; 65 is read as a
        // CodeResponse, which onSuccess casts to CodeBean.
        request.setReqType(65);
        requestData(request);
    }

    @Override
    public void onSuccess(int requestType, BaseResponse<?> response) {
        super.onSuccess(requestType, response);
        CodeBean answer = (CodeBean) response.getData();
        // Only code 1000 counts as taken; any other code shows the server's message and keeps the
        // text so the player can send again.
        if ("1000".equals(answer.getCode())) {
            ToastUtils.toast(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "efun_pd_cs_submit_success"));
            contentEd.setText("");
            // Called statically on csFragmentActivity; the type, e-mail and phone stay filled in,
            // and only the content was cleared.
            csFragmentActivity.simulateClickTrans();
        } else {
            ToastUtils.toast(getActivity(), answer.getMessage());
        }
    }
}
