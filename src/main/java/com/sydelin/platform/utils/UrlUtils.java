/*
 * Resolves the platform's base URLs by downloading a version file and a domain inventory through
 * EfunDynamicUrl, then storing a key-to-URL map once the download callback fires. The first
 * initUrl takes caller-supplied keys and fallback URLs, keeps them in static fields shared with
 * its callback and with checkUrl, and reports completion through OnCompleteListener. The
 * one-argument initUrl uses fourteen fixed keys with string-resource defaults and stores its
 * result elsewhere. The remaining methods list request parameter keys and warn about empty ones.
 */
package com.sydelin.platform.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.sydelin.platform.AndroidScape.E_string;
import com.sydelin.platform.entrance.impl.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlUtils {

	public static final String PLATFORM_PRE_KEY = "efunPlatformPreferredUrl";
	public static final String PLATFORM_PRE_WEB_KEY = "efunPlatformWebPreferredUrl";
	public static final String GAME_PRE_KEY = "efunGamePreferredUrl";
	public static final String GAME_SPA_KEY = "efunGameSpareUrl";
	public static final String FB_PRE_KEY = "efunFbPreferredUrl";
	public static final String FB_SPA_KEY = "efunFbSpareUrl";
	public static final String ADS_PRE_KEY = "efunAdsPreferredUrl";
	public static final String ADS_SPA_KEY = "efunAdsSpareUrl";
	public static final String LOGIN_PRE_KEY = "efunLoginPreferredUrl";
	public static final String LOGIN_SPA_KEY = "efunLoginSpareUrl";
	public static final String PAY_PRE_KEY = "efunPayPreferredUrl";
	public static final String PAY_SPA_KEY = "efunPaySpareUrl";
	public static final String ACTIVITY_PRE_KEY = "efunActivityPreferredUrl";
	public static final String ACTIVITY_SPA_KEY = "efunActivitySpareUrl";
	
	/**
	 * These arrays are filled by the first initUrl; index i of urlKeys matches index i of
	 * defaultValues because both come from one pass over the map.
	 */
	private static String[] urlKeys;
	private static String[] defaultValues;
	private static String[] defaultValuess;
	/**
	 * This is the caller's map from the last first-form initUrl call, which checkUrl reads; it
	 * stays null until then.
	 */
	private static HashMap<String, String> maps;

	/**
	 * Keys and values of urlMap must be Strings because each is cast. The callback reads the
	 * static arrays, so a second call before the first callback fires changes what that callback
	 * stores.
	 */
	public static void  initUrl(final Context context,String path_cdn,String path_server,String path_platform_type,String gameCode,HashMap<String, String> urlMap,final OnCompleteListener onCompleteListener){
		maps=urlMap;
		ArrayList<String> urlKeyArrays = new ArrayList<String>();
		ArrayList<String> valueArrays = new ArrayList<String>();
		
		// The key order comes from the map's iteration order, not from any fixed order.
		Iterator iterator = urlMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			urlKeyArrays.add((String) key);
			valueArrays.add((String) val);
		}
		
		urlKeys = new String[urlKeyArrays.size()];
		defaultValues = new String[valueArrays.size()];
		defaultValuess = new String[valueArrays.size()];
		urlKeys=urlKeyArrays.toArray(urlKeys); 
		defaultValues = valueArrays.toArray(defaultValues);
		
		String  versionCode="efun_pd_sdk_version_code_txt";
		String  domainInventory="efun_pd_sdk_domain_inventory_txt";
		String platformDir = "pfandroid";
		// No separator is added after the path, so each path must already end with one: path_cdn
		// "c/" and gameCode "g" give "c/g/pfandroid/" followed by the string resource named by
		// versionCode.
		String versionFileUrl_cdn = path_cdn+gameCode+"/"+platformDir+"/"+EfunResourceUtil.findStringByName(context, versionCode);
		String versionFileUrl_server = path_server+gameCode+"/"+platformDir+"/"+EfunResourceUtil.findStringByName(context, versionCode);
        			
		
		String contentFileUrl_cdn = path_cdn+gameCode+"/"+platformDir+"/"+EfunResourceUtil.findStringByName(context, domainInventory);
		String contentFileUrl_server = path_server+gameCode+"/"+platformDir+"/"+EfunResourceUtil.findStringByName(context, domainInventory);
			
		Log.i("platform", "versionFileUrl_cdn:"+versionFileUrl_cdn);
		Log.i("platform", "versionFileUrl_server:"+versionFileUrl_server);
		Log.i("platform", "contentFileUrl_cdn:"+contentFileUrl_cdn);
		Log.i("platform", "contentFileUrl_server:"+contentFileUrl_server);
        			
			// The map is only built inside the callback, so callers must wait for
			// onCompleteListener before reading it.
			EfunDynamicUrl.initPlatformDynamicUrl(context, versionFileUrl_cdn, versionFileUrl_server, contentFileUrl_cdn, contentFileUrl_server, new EfunCommandCallBack() {
				
				@Override
				public void cmdCallBack(EfunCommand command) {
					String[] urls = EfunDynamicUrl.getPlatformDynamicUrls(context, urlKeys, defaultValuess);
					HashMap<String, String> urlMaps=new HashMap<String, String>();
					// Only the first entry is checked. If it is null, every key falls back to its
					// value from urlMap; otherwise every key takes the downloaded url, even where
					// a later entry is null.
					if(urls[0]==null){
						// CDN unreachable: fall back to the supplied default urls
						EfunLogUtil.efunToast(context, "下载不到CDN资源，请检查相关配置。");
						for (int i = 0; i < defaultValues.length; i++) {
							EfunLogUtil.logI("platform", "defaultValues-UrlKey:"+urlKeys[i]+"== UrlValue:"+defaultValues[i]);
							urlMaps.put(urlKeys[i], defaultValues[i]);
						}
					}else{
						for (int i = 0; i < urlKeys.length; i++) {
							EfunLogUtil.logI("platform", "UrlKey:"+urlKeys[i]+"== UrlValue:"+urls[i]+"== UrlValue:"+defaultValues[i]);
							urlMaps.put(urlKeys[i], urls[i]);
						}
					}
					// The map is stored before the listener runs, so the listener can read it from
					// SaveInstance.
					SaveInstance.get().setPlatUrlMaps(urlMaps);
					if(onCompleteListener!=null){
						onCompleteListener.obeyed();
					}
				}
			});	

	}
	/**
	 * A non-empty url is returned unchanged. An empty or null url is replaced by the map entry for
	 * key, which can still be null if the key is missing or initUrl has not run. An empty key
	 * throws NullPointerException.
	 */
	public static String checkUrl(Context context,String key,String url) {
		if(TextUtils.isEmpty(key))
			throw new NullPointerException("UrlUtils:checkUrl 的 key 是null");
		if(TextUtils.isEmpty(url) && maps!=null){
			url=maps.get(key);
		}
		return url;
	}
	/**
	 * The result goes to GameToPlatformParamsSaveUtil and no completion is reported. The static
	 * fields read by checkUrl are left untouched.
	 */
	public static void initUrl(final Context context) {
        
    	String[] urlKey={PLATFORM_PRE_KEY,PLATFORM_PRE_WEB_KEY,GAME_PRE_KEY,GAME_SPA_KEY,FB_PRE_KEY,FB_SPA_KEY,
    		ADS_PRE_KEY,ADS_SPA_KEY,LOGIN_PRE_KEY,LOGIN_SPA_KEY,PAY_PRE_KEY,PAY_SPA_KEY,
    		ACTIVITY_PRE_KEY,ACTIVITY_SPA_KEY};
		
		
		
		// This local array hides the static defaultValues field; its entries line up by position
		// with urlKey.
		String[] defaultValues={context.getString(E_string.efun_pd_url_base),
				context.getString(E_string.efun_pd_url_web_base),
				context.getString(E_string.efun_pd_url_game_base),
				context.getString(E_string.efun_pd_url_game_base_spa),
				context.getString(E_string.efun_pd_url_fb_base),
				context.getString(E_string.efun_pd_url_fb_base_spa),
				context.getString(E_string.efun_pd_url_ads_base),
				context.getString(E_string.efun_pd_url_ads_base_spa),
				context.getString(E_string.efun_pd_url_login_base),
				context.getString(E_string.efun_pd_url_login_base_spa),
				context.getString(E_string.efun_pd_url_pay_base),
				context.getString(E_string.efun_pd_url_pay_base_spa),
				context.getString(E_string.efun_pd_url_activity_base),
				context.getString(E_string.efun_pd_url_activity_base_spa)
				};


			EfunDynamicUrl.initPlatformDynamicUrl(context, context.getString(E_string.efun_pd_sdk_download_efunVersionCode),
					context.getString(E_string.efun_pd_sdk_downloadtw_efunVersionCode), context.getString(E_string.efun_pd_sdk_download_efunDomainInventory),
					context.getString(E_string.efun_pd_sdk_downloadtw_efunDomainInventory),
					new EfunCommandCallBack() {
						
						@Override
						public void cmdCallBack(EfunCommand command) {
							String[] urls = EfunDynamicUrl.getPlatformDynamicUrls(context, urlKey, defaultValues);
							HashMap<String, String> resultMap=new HashMap<String, String>();
							// Unlike the other initUrl, there is no null check here, so each
							// returned entry is stored as is.
							for (int i = 0; i < defaultValues.length; i++) {
								EfunLogUtil.logI("platform", "UrlKey:"+urlKey[i]+"===== UrlValue:"+urls[i]);
								resultMap.put(urlKey[i], urls[i]);
							}
							GameToPlatformParamsSaveUtil.getInstanse().setIPlatUrlMaps(resultMap);
						}
					});
		
	    }
	public static String[] getUserKeys() {
		return new String[] { "uid", "gameCode", "sign", "timestamp","roleId","language","serverCode","loginType"};
	}
	public static String[] getPayKeys() {
		return new String[] {"gameCode", "serverCode", "efunLevel", "creditId", "uid", "remark","roleId","language","payFrom", "area"};
	}
	public static String[] getFloatKeys() {
		return new String[] { "gameCode", "efunLevel", "uid", "sign", "timestamp","language","payFrom"};
	}
	public static String[] getAllParamsKeys() {
		return new String[] { "uid", "gameCode", "serverCode", "roleId","sign","timestamp","language","efunLevel","creditId","remark","payFrom","vipLevel","loginType","platformType", "area"};
	}
	/**
	 * An error is logged for each listed key whose value is missing or empty; it only warns and
	 * never throws for a missing value, but a non-String value fails the cast.
	 */
	public static void checkAllParams(HashMap<String, Object> paramsMap) {
		for (int i = 0; i < getAllParamsKeys().length; i++) {
			String value=(String) paramsMap.get(getAllParamsKeys()[i]);
			if(EfunStringUtil.isEmpty(value)){
				Log.e("platform", getAllParamsKeys()[i]+" 为空或者没有设置!");
			}
		}
	}
	/**
	 * Normalizes a base URL so that paths can be appended: null or empty becomes "", "abc" becomes
	 * "abc/", and "abc/" is returned as is.
	 */
	public static String checkUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			url = "";
		} else if (!url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}
}
