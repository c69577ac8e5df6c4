/*
 * Sets up the Midas pay base for the os_efun channel and builds APMidasGameRequest objects.
 * convertRequestInfoToGame parses a JSON request string, and convertExtra fills an existing
 * request from the extend JSON. Both require a successful IMLogin result with a channel user ID
 * and append that ID to extras as userid. In both, a channel of "all" clears payChannel and
 * productid, and any other non-empty channel replaces the os_efun default.
 */
package com.tencent.imsdk.pay.midasefun;

import android.text.TextUtils;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.pay.midasbase.base.MidasPayHelperBase;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.midas.oversea.api.request.APMidasGameRequest;

public class MidasEfunPayHelper extends MidasPayHelperBase {

	@Override
	public String setMidasPayChannel() {
		return "os_efun";
	}

	@Override
	public String setInnerStatEventId() {
		return "pay_midasefun";
	}

	@Override
	public String setLoggerTag() {
		return "MidasEfun";
	}

	@Override
	public String setPayChannelVersion() {
		return "iMSDK_Android_MidasEfun_V1.8.1";
	}

	@Override
	public GetProductType setGetProductExtendType(){
		return GetProductType.MidasSvr;
	}

	/**
	 * Returns null on any exception, failed login, empty channel user ID or empty extras, so null
	 * marks a failed conversion.
	 */
	@Override
	public APMidasGameRequest convertRequestInfoToGame(String reqStr) {
		APMidasGameRequest payRequest = new APMidasGameRequest();
		try{
				MidasEfunPayRequestInfo reqInfo = new MidasEfunPayRequestInfo(reqStr);	//将字符串里的参数解出来
				
				// A non-empty payChannel in the request replaces the inherited mPayChannel field,
				// so the new value lasts past this call. Otherwise the earlier value is kept.
				if(!TextUtils.isEmpty(reqInfo.payChannel))
				{
					mPayChannel = reqInfo.payChannel;
				}
				IMLogger.d("payChannel:" + mPayChannel);
				
				payRequest.offerId = reqInfo.offerId;
				payRequest.openId = reqInfo.openId;
				payRequest.openKey = reqInfo.openKey;
				payRequest.sessionId = reqInfo.sessionId;
				payRequest.sessionType = reqInfo.sessionType;
				payRequest.zoneId = reqInfo.zoneId;
				// resId is a drawable name that getIdentifier looks up in the app package. When
				// there is no match it returns 0, and payRequest.resId is left untouched.
				int resIdInt = activity.getResources().getIdentifier(reqInfo.resId, "drawable", activity.getPackageName()); 
				if(resIdInt != 0)
					payRequest.resId = resIdInt;
				payRequest.pf = reqInfo.pf;
				payRequest.country = reqInfo.country;
				payRequest.currency_type = reqInfo.currency_type;
				payRequest.pfKey = reqInfo.pfKey;
				
				payRequest.mpInfo.payChannel = setMidasPayChannel();	//setMidasPayChannel(T) 要和 midas支付渠道对应好
				
				IMLoginResult loginResult = IMLogin.getLoginResult();
				if(IMErrorDef.SUCCESS != loginResult.retCode)
				{
					IMLogger.e("you must login first befer efun-pay");
					return null;	
				}
				if(TextUtils.isEmpty(loginResult.channelUserId))
				{
					IMLogger.e("efunUserid cannot empty");
					return null;	
				}
				if(TextUtils.isEmpty(reqInfo.extras))
				{
					IMLogger.e("roleId&roleName&roleLevel&serverId cannot empty");
					return null;
				}
				// For example, extras "roleId=1&serverId=2" with user ID "u9" becomes
				// "roleId=1&serverId=2&userid=u9".
				payRequest.extras = reqInfo.extras + "&userid=" + loginResult.channelUserId;
				
				String tempProductId = reqInfo.productid;
				if(!TextUtils.isEmpty(tempProductId))
				{
					payRequest.mpInfo.productid = tempProductId;
				}
				
				//这里要进行覆盖，以请求里的渠道为准
				if(!TextUtils.isEmpty(mPayChannel))
				{
					// "all" (any case) clears both payChannel and productid, so no channel or
					// product is preset. Any other value replaces the os_efun channel set earlier.
					if(mPayChannel.equalsIgnoreCase("all"))
					{
						payRequest.mpInfo.payChannel = "";
						payRequest.mpInfo.productid = ""; 
					}
					else
					{
						payRequest.mpInfo.payChannel = mPayChannel;
					}
				}

		}catch(Exception e)
		{
			IMLogger.e(e.getMessage());
			e.printStackTrace();
			return null;
		}
		return payRequest;
	}
	
	/**
	 * Returns null when login failed, the channel user ID is empty or any role field is missing.
	 * The showChannel override runs first, so it has already changed game even when null is
	 * returned.
	 */
	@Override
	public APMidasGameRequest convertExtra(APMidasGameRequest game, IMPayRequestInfo info)
	{
		//由上层决定使用哪个渠道
		String productChannel = parseFromjson(info.extend, "showChannel");	
				if(!TextUtils.isEmpty(productChannel))
				{
					if(productChannel.equalsIgnoreCase("all"))
					{
						game.mpInfo.payChannel = "";
						game.mpInfo.productid = "";
					}else{
						game.mpInfo.payChannel = productChannel;
					}
				}
				IMLoginResult loginResult = IMLogin.getLoginResult();
				if(IMErrorDef.SUCCESS != loginResult.retCode)
				{
					IMLogger.e("you must login first befer efun-pay");
					return null;	
				}
				if(TextUtils.isEmpty(loginResult.channelUserId))
				{
					IMLogger.e("efunUserid cannot empty");
					return null;	
				}
				
				String roleId = parseFromjson(info.extend, "roleId");
				String roleName = parseFromjson(info.extend, "roleName");
				String roleLevel = parseFromjson(info.extend, "roleLevel");
				String serverId = parseFromjson(info.extend, "serverId");
			
				if(TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleName) ||
			  		TextUtils.isEmpty(roleLevel) || TextUtils.isEmpty(serverId))
				{
					IMLogger.e("roleId&roleName&roleLevel&serverId cannot empty");
					return null;
				}else
				{
					// For example, roleId=7, roleName=Hero, roleLevel=3, serverId=1 and user u9
					// give "roleId=7&roleName=Hero&roleLevel=3&serverId=1&userid=u9". Values are
					// joined as-is, without URL encoding.
					game.extras = "roleId=" + roleId +
							  "&roleName=" + roleName + 
							  "&roleLevel=" + roleLevel + 
							  "&serverId=" + serverId +
							  "&userid=" + loginResult.channelUserId;
					
				}
		return game;
	}
}
