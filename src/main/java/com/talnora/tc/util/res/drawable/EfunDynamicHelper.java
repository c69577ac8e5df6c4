/*
 * Reads service URLs from the UrlBean supplied by EfunDynamicUrl and from its keyed dynamic URL
 * store, and drives start-up of dynamic addresses and remote switches. checkDynamicUrl first
 * initialises the dynamic URLs, then requests the notice, login and management switches. Its
 * callback loads the notice web view, applies login ways and management sites, and stores the user
 * switch flag in the static newYuReEnable. getNoticeUrl and initNotice offer a second notice path
 * that reads the locally held GameNoticeConfigBean instead of the switch response, and both notice
 * paths choose between two URLs by the same channel rule.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.beans.GameNoticeConfigBean;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.SwitchLoginBean;
import com.talnora.platform.login.comm.bean.SwitchManagementBean;
import com.talnora.platform.login.comm.bean.SwitchNoticeBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

public class EfunDynamicHelper {
	
	/**
	 * Holds the login switch's user switch value and stays null until setNewYuReEnable runs, which
	 * checkDynamicUrl does only when the login switch answers with code 1000. Being static, one
	 * value is shared by every caller in the process.
	 */
	private static String newYuReEnable;
	
	/**
	 * Every bean-backed getter below calls this afresh on each read rather than keeping a bean of
	 * its own, so each call sees whatever EfunDynamicUrl returns at that moment.
	 */
	private static UrlBean getUrlBean(Context con){ 
		return EfunDynamicUrl.getUrlBean(con);
	}
	
	/**
	 * 获取EfunAds 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunAdsPreferredUrl(Context con){
		// Every bean-backed getter down to getEfunQuestionPreferredUrl follows this pattern. The
		// result stays "" when the bean is null or EfunStringUtil reports the field empty, and the
		// log line appears only when a value is actually taken.
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunAdsPreferredUrl())){
			EfunLogUtil.logD("AdsPreferredUrl : "+urlBean.getEfunAdsPreferredUrl());
			result=urlBean.getEfunAdsPreferredUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunAds 备用的url
	 * @param con
	 * @return
	 */
	public static String getEfunAdsSpareUrl(Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunAdsSpareUrl())){
			EfunLogUtil.logD("getEfunAdsSpareUrl : "+urlBean.getEfunAdsSpareUrl());
			result=urlBean.getEfunAdsSpareUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunFb 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunFbPreferredUrl (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunFbPreferredUrl())){
			EfunLogUtil.logD("getEfunFbPreferredUrl : "+urlBean.getEfunFbPreferredUrl());
			result=urlBean.getEfunFbPreferredUrl();
		
		}
		return result;
	}
	/**
	 * 获取EfunFb 备用的url
	 * @param con
	 * @return
	 */
	public static String getEfunFbSpareUrl (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunFbSpareUrl())){
			EfunLogUtil.logD("getEfunFbSpareUrl : "+urlBean.getEfunFbSpareUrl());
			result=urlBean.getEfunFbSpareUrl();
			
		}
		return result;
	}
	
	/**
	 * 获取EfunGame 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunGamePreferredUrl  (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunGamePreferredUrl())){
			EfunLogUtil.logD("getEfunGamePreferredUrl : "+urlBean.getEfunGamePreferredUrl());
			result=urlBean.getEfunGamePreferredUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunGame 备用的url
	 * @param con
	 * @return
	 */
	public static String getEfunGameSpareUrl  (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunGameSpareUrl())){
			EfunLogUtil.logD("getEfunGameSpareUrl : "+urlBean.getEfunGameSpareUrl());
			result=urlBean.getEfunGameSpareUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunLogin 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunLoginPreferredUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunLoginPreferredUrl())){
			EfunLogUtil.logD("getEfunLoginPreferredUrl : "+urlBean.getEfunLoginPreferredUrl());
			result=urlBean.getEfunLoginPreferredUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunLogin 备用的url
	 * @param con
	 * @return
	 */
	public static String getEfunLoginSpareUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunLoginSpareUrl())){
			EfunLogUtil.logD("getEfunLoginSpareUrl : "+urlBean.getEfunLoginSpareUrl());
			result=urlBean.getEfunLoginSpareUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunPay 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunPayPreferredUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunPayPreferredUrl())){
			EfunLogUtil.logD("getEfunPayPreferredUrl : "+urlBean.getEfunPayPreferredUrl());
			result=urlBean.getEfunPayPreferredUrl();
		
		}
		return result;
	}
	/**
	 * 获取EfunPay 备用的url
	 * @param con
	 * @return
	 */
	public static String getEfunPaySpareUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunPaySpareUrl())){
			EfunLogUtil.logD("getEfunPaySpareUrl : "+urlBean.getEfunPaySpareUrl());
			result=urlBean.getEfunPaySpareUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunPlatform 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunPlatformPreferredUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunPlatformPreferredUrl())){
			EfunLogUtil.logD("getEfunPlatformPreferredUrl : "+urlBean.getEfunPlatformPreferredUrl());
			result=urlBean.getEfunPlatformPreferredUrl();
			
		}
		return result;
	}
	/**
	 * 获取EfunQuestion 推荐的url
	 * @param con
	 * @return
	 */
	public static String getEfunQuestionPreferredUrl   (Context con){
		UrlBean urlBean=getUrlBean(con);
		String result="";
		if(urlBean!=null&&!EfunStringUtil.isEmpty(urlBean.getEfunQuestionPreferredUrl())){
			EfunLogUtil.logD("getEfunQuestionPreferredUrl : "+urlBean.getEfunQuestionPreferredUrl());
			result=urlBean.getEfunQuestionPreferredUrl();
			
		}
		return result;
	}
	
	/**
	 * 获取服务条款，隐私政策，平台问答url
	 */
	public static String getEfunPlatFormQuestionPreferredUrl(Context con) {
		// Unlike the getters above, these three read by string key through getDynamicUrl and pass
		// "" as the default, so the key literal is the only link to the stored value.
		String url = EfunDynamicUrl.getDynamicUrl(con, "PlatFormQuestionPreferredUrl", "");
		EfunLogUtil.logD("getEfunPlatFormQuestionPreferredUrl--> " + url);
		return url;
	}

	public static String getEfunUsetermsUrl(Context con) {
		String url = EfunDynamicUrl.getDynamicUrl(con, "useterms", "");
		EfunLogUtil.logD("getEfunUsetermsUrl--> " + url);
		return url;
	}

	public static String getEfunPrivacypolicyUrl(Context con) {
		String url = EfunDynamicUrl.getDynamicUrl(con, "privacypolicy", "");
		EfunLogUtil.logD("getEfunPrivacypolicyUrl-->" + url);
		return url;
	}
	
	/**
	 * 初始化动态地址，并获取公告、登录、管理开关
	 * @param context
	 */
	public static void checkDynamicUrl(final Context context){
		// Starts dynamic URL setup with the game code and the preferred and spare base URLs read
		// from the string resources efunDynamicPreUrl and efunDynamicSpaUrl. The callback ignores
		// its flag, so nothing here waits on or reacts to its outcome.
		EfunDynamicUrl.initDynamicUrl(context, EfunResConfiguration.getGameCode(context), EfunResourceUtil.findStringByName(context, "efunDynamicPreUrl"), EfunResourceUtil.findStringByName(context, "efunDynamicSpaUrl"), new OnEfunDynamicUrlCallBack() {
            public void dynamicUrlCallBack(boolean flag) {
            }
        });
        // Clears the unified switch state before the three switch types named in the
        // comma-separated string below are requested.
        EfunSwitchHelper.cleanUnifySwitch(context);
        EfunSwitchHelper.switchInitByTypeNames(context, "notice,login,management", new OnEfunSwitchCallBack() {
            public void switchCallBack(SwitchParameters switchParameters) {
                // Each of the three beans is handled on its own and may be null; a missing one is
                // skipped without affecting the others.
                SwitchNoticeBean switchNoticeBean = switchParameters.getSwitchNoticeBean();
                if (switchNoticeBean != null) {
                    // Code 1000 turns the notice on; any other code only logs that the notice is
                    // closed.
                    if ("1000".equals(switchNoticeBean.getCode())) {
                        String noticeUrl = "";
                        // Channels CHANNEL_GOOGLE and Efun_Google take the game URL, and every
                        // other channel takes the full notice URL.
                        if (!"CHANNEL_GOOGLE".equals(EfunUiHelper.getChannel(context))
                                && !"Efun_Google".equals(EfunUiHelper.getChannel(context))) {
                            EfunLogUtil.logI("获取完整包公告url");
                            noticeUrl = switchNoticeBean.getNotice();
                        } else {
                            EfunLogUtil.logI("获取Google包公告url");
                            noticeUrl = switchNoticeBean.getGameUrl();
                        }
                        // An empty URL skips the web view, so a notice switch that is on but
                        // carries no address shows nothing.
                        if (!TextUtils.isEmpty(noticeUrl)) {
                            EfunAnnouncementHelper.initmWebView(context, noticeUrl);
                        }
                    } else {
                        EfunLogUtil.logI("efun notice", "公告已關閉");
                    }
                }
                SwitchLoginBean switchLoginBean = switchParameters.getSwitchLoginBean();
                // Login settings apply only on code 1000; otherwise newYuReEnable keeps its
                // earlier value, which is null if it was never set.
                if (switchLoginBean != null && "1000".equals(switchLoginBean.getCode())) {
                    EfunCheckLoginHelper.checkLoginWays(switchLoginBean.getLoginways());
                    setNewYuReEnable(switchLoginBean.getUserSwitchEnable());
                }
                SwitchManagementBean switchManagementBean = switchParameters.getSwitchManagementBean();
                // The management bean is passed on whenever it is present, with no code check,
                // unlike notice and login.
                if (switchManagementBean != null) {
                    EfunCheckLoginHelper.checkManagerWebsites(switchManagementBean);
                }
            }
        });
    }
	
	/**
	 * 获取公告配置
	 * @param context
	 * @return
	 */
	private static GameNoticeConfigBean getGameNoticeConfigBean(Context context){
		return EfunDynamicUrl.getGameNoticeConfigBean(context);
	}
	
	/**
	 * Loads the notice only when getNoticeUrl yields a non-empty URL, so a missing config or a
	 * closed notice leaves the web view untouched.
	 */
	public static void initNotice(Context context){
		String noticeUrl = getNoticeUrl(context);
		Log.i("efun noticeUrl", "noticeUrl " +noticeUrl);
		if(!TextUtils.isEmpty(noticeUrl)){
			EfunAnnouncementHelper.initmWebView(context, noticeUrl);
		}
	}
	
	/**
	 * 获取公告接口
	 * @param context
	 * @return
	 */
	public static String getNoticeUrl(Context context){
		String noticeUrl="";
		// The result stays "" when no config bean is stored or the bean reports the notice closed.
		GameNoticeConfigBean bean = getGameNoticeConfigBean(context);
		if(bean!=null){
			// The first element of the account info array is passed on as the username, and isOpen
			// receives the platform, app version name, package name and that username; its answer
			// picks the branch below.
			String username = EfunUiHelper.getAccountInfo(context)[0];
			boolean isOpen = bean.isOpen(EfunResConfiguration.getAppPlatform(context), EfunLocalUtil.getVersionName(context), context.getPackageName(), username);
			if(isOpen){
				// This is the same channel rule as in checkDynamicUrl, but here the non-Google URL
				// comes from getNoticeUrl on the config bean.
				if (!"CHANNEL_GOOGLE".equals(EfunUiHelper.getChannel(context))
						&& !"Efun_Google".equals(EfunUiHelper.getChannel(context))) {
					EfunLogUtil.logI("获取完整包公告url");
					noticeUrl = bean.getNoticeUrl();
				} else {
					EfunLogUtil.logI("获取Google包公告url");
					noticeUrl = bean.getGameUrl();
				}
			}else {
				EfunLogUtil.logI("efun notice", "公告已關閉");
			}
		}
		EfunLogUtil.logI("efun公告Url--> " + noticeUrl);
		return noticeUrl;
	}

	public static String getNewYuReEnable() {
		return newYuReEnable;
	}

	public static void setNewYuReEnable(String newYuReEnable) {
		EfunDynamicHelper.newYuReEnable = newYuReEnable;
	}
	
}
