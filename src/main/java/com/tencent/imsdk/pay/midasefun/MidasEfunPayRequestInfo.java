/*
 * Holds the fields of an efun pay request as public strings bound to JSON keys and filled through
 * JsonSerializable. MidasEfunPayHelper.convertRequestInfoToGame reads the Midas fields, extras,
 * payChannel and productid from it.
 */
package com.tencent.imsdk.pay.midasefun;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasEfunPayRequestInfo extends JsonSerializable{

	//和midas对应的参数
		@JsonProp(name = "offerId")
		public String offerId;
		@JsonProp(name = "openId")
		public String openId;
		@JsonProp(name = "openKey")
		public String openKey;
		@JsonProp(name = "sessionId")
		public String sessionId;
		@JsonProp(name = "sessionType")
		public String sessionType;
		@JsonProp(name = "zoneId")
		public String zoneId;
		/**
		 * This is a drawable resource name, not a numeric ID. The helper resolves it with
		 * getIdentifier and ignores names that do not resolve.
		 */
		@JsonProp(name = "resId")
		public String resId;
		@JsonProp(name = "pf")
		public String pf;
		@JsonProp(name = "country")
		public String country;
		@JsonProp(name = "currency_type")
		public String currency_type;
		@JsonProp(name = "pfKey")
		public String pfKey;
		/**
		 * The helper rejects the request when this is empty, and otherwise appends the login user
		 * ID to it.
		 */
		@JsonProp(name = "extras")
		public String extras;

		@JsonProp(name = "roleId")
		public String roleId;
		@JsonProp(name = "roleName")
		public String roleName;
		@JsonProp(name = "roleLevel")
		public String roleLevel;
		@JsonProp(name = "serverId")
		public String serverId;
		
		/**
		 * In the helper, "all" clears both channel and product, while any other non-empty value
		 * replaces os_efun and is kept in mPayChannel.
		 */
		@JsonProp(name = "payChannel")
		public String payChannel;
		@JsonProp(name = "iChannel")
		public String iChannel;
		
		@JsonProp(name = "buyGameOrGoodsOrMonth")
		public String buyGameOrGoodsOrMonth;
		
		/**
		 * Starts as an empty string rather than null when built with the no-argument constructor.
		 */
		@JsonProp(name = "userExtend")
		public String userExtend = "";
		@JsonProp(name = "productid")
		public String productid;

		
		public MidasEfunPayRequestInfo()
		{
			
		}
		
		public MidasEfunPayRequestInfo(String jsonString) throws JSONException
		{
			super(jsonString);
		}
		
		public MidasEfunPayRequestInfo(JSONObject jsonObject) throws JSONException
		{
			super(jsonObject);
		}
}
