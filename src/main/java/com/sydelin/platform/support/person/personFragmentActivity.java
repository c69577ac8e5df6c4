package com.sydelin.platform.support.person;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.sydelin.platform.R;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.base.StackFragment;
import com.sydelin.platform.bean.ConfigInfoBean;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.CheckUnReadMsgRequest;
import com.sydelin.platform.http.request.GiftNewStatusRequest;
import com.sydelin.platform.http.request.GiftSerialNewStatusRequest;
import com.sydelin.platform.http.response.GiftNewStatusResponse;
import com.sydelin.platform.http.response.GiftSerialNewStatusResponse;
import com.sydelin.platform.http.response.SysInfoNewStatusResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.common.WebCommonFragment;
import com.sydelin.platform.support.person.adapter.SecRecyclerViewAdapter;
import com.sydelin.platform.support.person.fragment.GiftCenterFragment;
import com.sydelin.platform.support.person.fragment.GiftSerialFragment;
import com.sydelin.platform.support.person.fragment.PersonFragment;
import com.sydelin.platform.support.utils.ProcessDatasUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心的主Activity
 */
public class personFragmentActivity extends EBaseActivity {

	private FragmentManager manager;

	private boolean isCanOnBack=true;
	private StackFragment stack=null;
	private HashMap<String, Object> map;
	private String from;

	private static LinearLayout navPersonLay, navGiftCenterLay, navGiftSerialLay, navShopLay, navSysInfoLay;
	private static  ImageView giftSerialRedPoint;
	private ImageView giftRedPoint;
	private ImageView sysInfoRedPoint;
	private FrameLayout container;
	private Fragment personFragment;
	private ImageView closeBtn;
	private RequestProxy newGiftStatuePro;//自己的专属礼包
	private RequestProxy newSysInfoStatuePro;//系统消息

	private RequestProxy newGiftSerialPro;//自己的序号礼包
	private RequestProxy newGiftSerialSeenPro;//自己的礼包系列 提审

	PlatGoogleAnalytics platGoogleAnalytics;

	//商城，和系统消息数据集合
	private ArrayList<ConfigInfoBean> shopInfos;
	private ArrayList<ConfigInfoBean> sysInfos;
	private String[] shopTitles;
	private String[] sysInfoTitles;
	private ConfigInfoBean shopBean;
	private ConfigInfoBean sysInfoBean;
	private View[] mShopViews;
	private View shopView;
	LinearLayout shopRecyclerLayout;
	RecyclerView shopRecyclerView;
	private View[] mSysInfoViews;
	private View sysInfoView;
	LinearLayout sysRecyclerLayout;
	RecyclerView sysRecyclerView;

	EBaseActivity.ItemOnClickListener shopItemOnClickListener = new EBaseActivity.ItemOnClickListener() {
		@Override
		public void itemOnClick(int position, View itemView) {
			cutoverFragment("shop", position);
			platGoogleAnalytics.googleTrackerEvent_SHOP(shopInfos.get(position).getName());
		}
	};

	EBaseActivity.ItemOnClickListener sysItemOnClickListener = new EBaseActivity.ItemOnClickListener() {
		@Override
		public void itemOnClick(int position, View itemView) {
			cutoverFragment("sys_info", position);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manager = getSupportFragmentManager();

		shopBean = ProcessDatasUtils.getPersonShopInfo();
		sysInfoBean = ProcessDatasUtils.getPersonSysEmailInfo();
		shopInfos = ProcessDatasUtils.getShopFunctions();
		sysInfos = ProcessDatasUtils.getSysInfoFunctions();
		shopTitles = ProcessDatasUtils.getShopTitles();
		sysInfoTitles = ProcessDatasUtils.getSysInfoTitles();

		if (screenHelper.isPortrait()) {
			navLayout.addView(LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_person_nav"), null), new LinearLayout
					.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}else{
			navLayout.addView(LayoutInflater.from(this).inflate(EfunResourceUtil.findLayoutIdByName(this, "efun_pd_person_nav"), null), new LinearLayout
					.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		navPersonLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_person"));
		navGiftCenterLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_giftcenter"));
		navGiftSerialLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_giftserial"));
		navShopLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_shop"));
		navSysInfoLay = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_sysinfo"));
		giftRedPoint = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "item_giftcenter_red_point"));
		giftSerialRedPoint = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "item_giftserial_red_point"));
		sysInfoRedPoint = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "item_sysinfo_red_point"));
		closeBtn = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(this, "title_close"));
		container = new FrameLayout(this);
		container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
		Log.e("platform", "id0:"+EfunResourceUtil.findViewIdByName(this, "child_fragment"));
		platGoogleAnalytics = new PlatGoogleAnalytics(this);
		RelativeLayout.LayoutParams paramsLandspace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bodyLayout.addView(container, paramsLandspace);
		shopRecyclerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eee_nav_recycler, null);
		shopRecyclerView = (RecyclerView) shopRecyclerLayout.findViewById(R.id.eee_nav_recycler_view_id);
		setRecyclerOrientation(shopRecyclerView);
		SecRecyclerViewAdapter shopSecRecyclerViewAdapter = new SecRecyclerViewAdapter(this, manager);
		shopSecRecyclerViewAdapter.setItemData(shopInfos);
		shopSecRecyclerViewAdapter.setItemOnClickListener(shopItemOnClickListener);
		shopRecyclerView.setAdapter(shopSecRecyclerViewAdapter);
		shopView = shopRecyclerLayout;
		sysRecyclerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.eee_nav_recycler, null);
		sysRecyclerView = (RecyclerView) sysRecyclerLayout.findViewById(R.id.eee_nav_recycler_view_id);
		setRecyclerOrientation(sysRecyclerView);
		SecRecyclerViewAdapter sysSecRecyclerViewAdapter = new SecRecyclerViewAdapter(this, manager);
		sysSecRecyclerViewAdapter.setItemData(sysInfos);
		sysSecRecyclerViewAdapter.setItemOnClickListener(sysItemOnClickListener);
		sysRecyclerView.setAdapter(sysSecRecyclerViewAdapter);
		sysInfoView = sysRecyclerLayout;
		//调取接口并显示
		newGiftStatuePro = new RequestProxy(this);
		newSysInfoStatuePro = new RequestProxy(this);
		newGiftSerialPro = new RequestProxy(this);
		newGiftSerialSeenPro = new RequestProxy(this);
		addListeners();
		if(GameToPlatformParamsSaveUtil.getInstanse().getLoginType().equals("mac")&&!GameToPlatformParamsSaveUtil.getInstanse().getUser().getUserInfo().isBindEfunAccount()){
			navPersonLay.setEnabled(true);
			navGiftCenterLay.setEnabled(false);
			navGiftSerialLay.setEnabled(false);
			navShopLay.setEnabled(false);
			navSysInfoLay.setEnabled(false);
		}
		navPersonLay.performClick();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(GameToPlatformParamsSaveUtil.getInstanse().getUser()!=null){
			requestStatus();
		}
	}


	@Override
	public void onBackPressed() {
		EfunDatabase.saveSimpleInfo(this, "platform.db", "bindName", "");
		EfunDatabase.saveSimpleInfo(this, "platform.db", "bindPwd", "");
		EfunDatabase.saveSimpleInfo(this, "platform.db", "phoneStr", "");
		EfunDatabase.saveSimpleInfo(this, "platform.db", "bindEfunVcode", "");
		finish();
	}

	public boolean isCanOnBack() {
		return isCanOnBack;
	}

	public void setCanOnBack(boolean isCanOnBack) {
		this.isCanOnBack = isCanOnBack;
	}

	private boolean isVisible(String tag) {
		return ((StackFragment) manager.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag) != null ? !((StackFragment) manager
				.findFragmentByTag("stack")).getChildFragmentManager().findFragmentByTag(tag)
				.isVisible() : false;
	}

	public StackFragment getCurrentStackFragment() {
		return ((StackFragment) manager.findFragmentByTag("stack"));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("platform","ondestory=============");
		if(getIntent()!=null){
			boolean isSingleBindPhone = getIntent().getBooleanExtra("isSingleBindPhone",false);
			if(isSingleBindPhone){
				if(GameToPlatformParamsSaveUtil.getInstanse().getBindPhoneCallBack()!=null) {
					EfunLogUtil.logI("platform", "limited-->callback");
					GameToPlatformParamsSaveUtil.getInstanse().getBindPhoneCallBack().callBack();
				}
			}
		}
		// Drops the static views only if they are still this screen's own, not a newer screen's.
		if (navPersonLay == view.findViewById(EfunResourceUtil.findViewIdByName(this, "person_nav_person"))) {
			navPersonLay = navGiftCenterLay = navGiftSerialLay = navShopLay = navSysInfoLay = null;
			giftSerialRedPoint = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("newConfig", "newConfig" + newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("platform", "======FragmentContainer:onSaveInstanceState");
		outState.putSerializable("KEY_COLLECTION", map);
	}

	private void addListeners() {
		navPersonLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cutoverFragment("u_info", 0);
				navPersonLay.setSelected(true);
				navGiftCenterLay.setSelected(false);
				navGiftSerialLay.setSelected(false);
				navShopLay.setSelected(false);
				navSysInfoLay.setSelected(false);
			}
		});
		navGiftCenterLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cutoverFragment("gift_center", 0);
				navPersonLay.setSelected(false);
				navGiftCenterLay.setSelected(true);
				navGiftSerialLay.setSelected(false);
				navShopLay.setSelected(false);
				navSysInfoLay.setSelected(false);
				giftRedPoint.setVisibility(View.GONE);
				EfunDatabase.saveSimpleInfo(personFragmentActivity.this, "platform.db", GameToPlatformParamsSaveUtil.getInstanse().getUid(), System
						.currentTimeMillis() + "");
				GameToPlatformParamsSaveUtil.getInstanse().setNewGiftStatus(false);
			}
		});
		navGiftSerialLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cutoverFragment("gift_serial", 0);
				navPersonLay.setSelected(false);
				navGiftCenterLay.setSelected(false);
				navGiftSerialLay.setSelected(true);
				navShopLay.setSelected(false);
				navSysInfoLay.setSelected(false);
				giftSerialRedPoint.setVisibility(View.GONE);
				querGiftSerialStaStus();
				GameToPlatformParamsSaveUtil.getInstanse().setNewStatusOfGiftSelf(false);
			}
		});
		navShopLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cutoverFragment("shop", 0);
				navPersonLay.setSelected(false);
				navGiftCenterLay.setSelected(false);
				navGiftSerialLay.setSelected(false);
				navShopLay.setSelected(true);
				navSysInfoLay.setSelected(false);
			}
		});
		navSysInfoLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cutoverFragment("sys_info", 0);
				navPersonLay.setSelected(false);
				navGiftCenterLay.setSelected(false);
				navGiftSerialLay.setSelected(false);
				navShopLay.setSelected(false);
				navSysInfoLay.setSelected(true);
				sysInfoRedPoint.setVisibility(View.GONE);
				GameToPlatformParamsSaveUtil.getInstanse().setNewSysInfoStatus(false);
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EfunDatabase.saveSimpleInfo(personFragmentActivity.this, "platform.db", "bindName", "");
				EfunDatabase.saveSimpleInfo(personFragmentActivity.this, "platform.db", "bindPwd", "");
				EfunDatabase.saveSimpleInfo(personFragmentActivity.this, "platform.db", "phoneStr", "");
				EfunDatabase.saveSimpleInfo(personFragmentActivity.this, "platform.db", "bindEfunVcode", "");
				finish();
			}
		});
	}

	private void addFragment(String to) {
		map.put("KEY_TO_FRAGMENT", to);
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putSerializable("KEY_COLLECTION", map);
		stack.setArguments(bundle);
		Log.e("platform", "id1:"+EfunResourceUtil.findViewIdByName(this, "child_fragment"));
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), stack, "stack");
		ft.commit();
	}

	private Bundle bundle = null;

	/**
	 * 切换Fragment
	 *
	 * @param to 即将切换到的fragment
	 */
	private void cutoverFragment(String to, int position) {
		Fragment newFragment = null;
		if (to.equals("u_info")) {
			newFragment = new PersonFragment();
			personFragment = newFragment;
			changeView(null);
		} else if (to.equals("gift_center")) {
			newFragment = new GiftCenterFragment();
			changeView(null);
		} else if (to.equals("gift_serial")) {
			newFragment = new GiftSerialFragment();
			changeView(null);
		} else if (to.equals("shop")) {
			if (shopInfos != null && shopInfos.size() > 0) {
				for(ConfigInfoBean c : shopInfos) {
					if(c.getIsSelect()==1)
						newFragment = new WebCommonFragment(100, c.getUrl());
				}
				if(newFragment==null)
					newFragment = new WebCommonFragment(100, shopInfos.get(0).getUrl());
				changeView(shopView);
			} else if (shopBean != null) {
				newFragment = new WebCommonFragment(100, shopBean.getUrl());
				changeView(null);
			} else {
				newFragment = new WebCommonFragment();
				changeView(null);
			}
		} else if (to.equals("sys_info")) {
			if (sysInfos != null && sysInfos.size() > 0) {
				for(ConfigInfoBean c : sysInfos) {
					if(c.getIsSelect()==1)
						newFragment = new WebCommonFragment(101, c.getUrl());
				}
				if(newFragment==null)
					newFragment = new WebCommonFragment(101, sysInfos.get(0).getUrl());
				changeView(sysInfoView);
			} else if (sysInfoBean != null) {
				newFragment = new WebCommonFragment(101, sysInfoBean.getUrl());
				changeView(null);
			} else {
				newFragment = new WebCommonFragment();
				changeView(null);
			}
		}
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(EfunResourceUtil.findViewIdByName(this, "child_fragment"), newFragment, "stack");
		ft.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("platform", "============caAcitivity:result");
		if (requestCode == 711
				|| requestCode == 712
				|| requestCode == 714
				|| requestCode == 715
				|| requestCode == 716
				|| requestCode == 717
				|| requestCode == 718
				|| resultCode == 724) {
			if (personFragment != null) {
				personFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void changeNavBg(int index, View[] views) {
		if (views != null && views.length > 0) {
			for (int i = 0; i < views.length; i++) {
				if (i == index) {
					views[i].setSelected(true);
				} else {
					views[i].setSelected(false);
				}
			}
		}
	}

	public static void simulateClickTrans(){
		if (navGiftSerialLay != null) {
			navGiftSerialLay.performClick();
		}
	}
	//MAC游客绑定成功回调
	public static void macBindSucessTrans(){
		if (navPersonLay == null) {
			return;
		}
		navGiftCenterLay.setEnabled(true);
		navGiftSerialLay.setEnabled(true);
		navShopLay.setEnabled(true);
		navSysInfoLay.setEnabled(true);
		navPersonLay.performClick();
	}
	//刷新序列号
	public static void refreshGiftSerial(){
		GameToPlatformParamsSaveUtil.getInstanse().setNewStatusOfGiftSelf(true);
		if(giftSerialRedPoint!=null){
			giftSerialRedPoint.setVisibility(View.VISIBLE);
		}
	}

	//请求新的状态
	private void requestStatus() {
		GiftNewStatusRequest request = new GiftNewStatusRequest();
		request.setReqType(43);
		newGiftStatuePro.setRequestBean(request);
		newGiftStatuePro.execute(new CommendCallBack() {
			@Override
			public void cmdCallBack(final Commend command) {
				ResponseProxy response = command.getResponse();
				if (response != null) {
					GiftNewStatusResponse giftsStatusResponse = (GiftNewStatusResponse) response.getBaseResponseBean();
					if (giftsStatusResponse.getData() != null && giftsStatusResponse.getData().getCode().equals("1000")) {
						//获取本地存储时间
						String oldTimeStr = EfunDatabase.getSimpleString(personFragmentActivity.this, "platform.db", GameToPlatformParamsSaveUtil.getInstanse()
								.getUid());
						if (!EfunStringUtil.isEmpty(oldTimeStr)) {
							long oldTime = Long.parseLong(oldTimeStr);
							if (oldTime < giftsStatusResponse.getData().getResult()) {
								GameToPlatformParamsSaveUtil.getInstanse().setNewGiftStatus(true);
								if(personFragmentActivity.this.giftRedPoint!=null){
									personFragmentActivity.this.giftRedPoint.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			}
		});
		//系统消息状态
		CheckUnReadMsgRequest msgRequest = new CheckUnReadMsgRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken());
		msgRequest.setReqType(61);
		newSysInfoStatuePro.setRequestBean(msgRequest);
		newSysInfoStatuePro.execute(new CommendCallBack() {
			@Override
			public void cmdCallBack(Commend command) {
				ResponseProxy response = command.getResponse();
				if (response != null) {
					SysInfoNewStatusResponse statusResponse = (SysInfoNewStatusResponse) response.getBaseResponseBean();
					if (statusResponse.getData().getCode().equals("1000")) {
						if (statusResponse.getData().getEvent() > 0 || statusResponse.getData().getGuide() > 0 || statusResponse.getData().getNotice() > 0) {
							GameToPlatformParamsSaveUtil.getInstanse().setNewSysInfoStatus(true);
							if(personFragmentActivity.this.sysInfoRedPoint!=null){
								personFragmentActivity.this.sysInfoRedPoint.setVisibility(View.VISIBLE);
							}

						}
					}
				}
			}
		});

		//自己的序列号
		GiftSerialNewStatusRequest newSerialReq = new GiftSerialNewStatusRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken(),"q");
		newSerialReq.setReqType(63);
		newGiftSerialPro.setRequestBean(newSerialReq);
		newGiftSerialPro.execute(new CommendCallBack() {
			@Override
			public void cmdCallBack(Commend command) {
				ResponseProxy response = command.getResponse();
				if (response != null) {
					GiftSerialNewStatusResponse serialNewStatusRes = (GiftSerialNewStatusResponse) response.getBaseResponseBean();
					if (serialNewStatusRes.getData().getCode().equals("1000")) {
						if(serialNewStatusRes.getData().getResult()>0) {
							GameToPlatformParamsSaveUtil.getInstanse().setNewStatusOfGiftSelf(true);
							if (giftSerialRedPoint != null) {
								giftSerialRedPoint.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		});
	}

	private void querGiftSerialStaStus() {
		//自己的序列号
		GiftSerialNewStatusRequest newSerialReq = new GiftSerialNewStatusRequest(GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken(),"u");
		newSerialReq.setReqType(63);
		newGiftSerialSeenPro.setRequestBean(newSerialReq);
		newGiftSerialSeenPro.execute(new CommendCallBack() {
			@Override
			public void cmdCallBack(Commend command) {
				ResponseProxy response = command.getResponse();
				if (response != null) {
					GiftSerialNewStatusResponse baseResponseBean = (GiftSerialNewStatusResponse) response.getBaseResponseBean();
				}
			}
		});
	}

}
