/*
 * Shows one URL in a web view inside a fragment, with a title picked from an integer type code.
 * The type and URL are kept in the fragment arguments as well as in fields, so onCreate can read
 * them back when the fragment is rebuilt. Then create wires the page's progress dialog and
 * JavaScript callback and loads the URL if it is non-empty. Any JavaScript callback from the page
 * sends a point request with request type 21, and a reply with code "0000" stores the new point
 * sum in the shared parameter store.
 */
package com.sydelin.platform.support.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.base.BaseFragment;
import com.sydelin.platform.http.request.PlaformPointRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.response.PlatformPointResponse;
import com.sydelin.platform.support.person.bean.PlatformPointBean;
import com.sydelin.platform.support.utils.CustomProgressDialog;
import com.sydelin.platform.support.utils.ScreenHelper;
import com.sydelin.platform.support.widget.PlatformWebView;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

public class WebCommonFragment extends BaseFragment {

	private String urlStr;
	private PlatformWebView mWebView;
	private int type;
	private CustomProgressDialog customProgressDialog;
	ScreenHelper screenHelper;
	ProgressBar webviewLoadProgressBar;

	/**
	 * No-argument constructor leaves urlStr null and type 0, so create loads nothing and initTitle
	 * returns an empty title; when the system rebuilds the fragment with it, onCreate takes both
	 * back from the arguments.
	 */
	public WebCommonFragment(){}

	/**
	 * Putting both values into the arguments lets a rebuilt instance recover the same type and URL
	 * in onCreate.
	 */
	public WebCommonFragment(int type, String urlStr) {
		super();
		this.type = type;
		this.urlStr = urlStr;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("urlStr", urlStr);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments exist they overwrite the fields; with the two-argument constructor they
		// hold the same values, so nothing changes.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			urlStr = getArguments().getString("urlStr");
		}
	}


	@Override
	protected int LayoutId() {
		return EfunResourceUtil.findLayoutIdByName(getActivity(), "efun_pd_common_js_web");
	}


	@Override
	protected void create(View rootView, Bundle savedInstanceState) {

		screenHelper = new ScreenHelper(getActivity());

		mWebView = (PlatformWebView) rootView.
				findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));

		customProgressDialog = (CustomProgressDialog) rootView.findViewById(
				EfunResourceUtil.findViewIdByName(getActivity(), "efun_pd_custom_progress_dialog_id"));
		// The dialog is handed over before loadEfunUrl below, so the web view already has it when
		// the first page starts loading.
		mWebView.setCustomProgressDialog(customProgressDialog);
		mWebView.setWebViewJsCallBack(new PlatformWebView.WebViewJsCallBack() {
			@Override
			public void jsCallBack(String jsString) {
				// The string sent by the page is ignored; every callback simply refreshes the
				// point sum.
				updatePointInfo();
			}
		});

		// A null or empty URL, as from the no-argument constructor or an entry without a URL,
		// leaves the web view blank.
		if (!TextUtils.isEmpty(urlStr)) {
			mWebView.loadEfunUrl(urlStr);
		}

	}


	/**
	 * Codes 100 to 105 map to string resources, and any other code, including the default 0,
	 * yields an empty title. For example, type 102, which the FAQ tab uses, reads web_title_saq.
	 */
	@Override
	protected String initTitle() {
		String title = "";
		switch (type){
			case 100:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_shop");
				break;
			case 101:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_sys");
				break;
			case 102:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_saq");
				break;
			case 103:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_cs_online");
				break;
			case 104:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_summary");
				break;
			case 105:
				title = EfunResourceUtil.findStringByName(getActivity(), "web_title_limited_activity");
				break;
		}
		return title;
	}


	public void updatePointInfo(){
		requestData(createPlatformPointsReq());
	}

	/**
	 * The uid, sign and timestamp all come from the stored user, so a user must be stored before
	 * this runs; the second argument is always "false".
	 */
	private PlaformPointRequest createPlatformPointsReq(){
		PlaformPointRequest request = new PlaformPointRequest(
				GameToPlatformParamsSaveUtil.getInstanse().getUser().getUserInfo().getUid(),"false",
				GameToPlatformParamsSaveUtil.getInstanse().getUser().getSign(),
				GameToPlatformParamsSaveUtil.getInstanse().getUser().getTimestamp());
		// onSuccess checks for this same value 21 to pick out the point reply from other replies
		// this fragment may receive.
		request.setReqType(21);
		return request;
	}

	@Override
	public void onSuccess(int requestType, BaseResponse<?> response) {
		super.onSuccess(requestType, response);
		if(requestType == 21){
			PlatformPointResponse pointResponse = (PlatformPointResponse) response;
			PlatformPointBean pointBean = pointResponse.getData();
			// Only code "0000" updates the stored sum; any other code keeps the old value. Both
			// pointBean and its code must be non-null here.
			if(pointBean.getCode().equals("0000")){
				GameToPlatformParamsSaveUtil.getInstanse().setSumPoint(pointBean.getSumPoint());

			}
		}
	}

}
