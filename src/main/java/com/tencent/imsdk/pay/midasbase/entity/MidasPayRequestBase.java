package com.tencent.imsdk.pay.midasbase.entity;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request of an extend call to a Midas channel; keys as the fields. The fields have no
 * initialisers, which would run after the JSON is bound and wipe it.
 */
public class MidasPayRequestBase extends JsonSerializable{
	/**
	 * All fields stay null for filling by hand.
	 */
	public MidasPayRequestBase(){ }
	public MidasPayRequestBase(JSONObject json) throws JSONException {
		super(json);
	}
	public MidasPayRequestBase(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	@JsonProp(name ="offerId")
	public String offerId;
	@JsonProp(name ="openId")
	public String openId;
	@JsonProp(name ="openKey")
	public String openKey;
	@JsonProp(name ="sessionId")
	public String sessionId;
	@JsonProp(name ="sessionType")
	public String sessionType;
	@JsonProp(name ="zoneId")
	public String zoneId;
	/** A drawable's name. */
	@JsonProp(name ="resId")
	public String resId;
	@JsonProp(name ="pf")
	public String pf;
	@JsonProp(name ="pfKey")
	public String pfKey;
	@JsonProp(name ="country")
	public String country;
	/**
	 * These keys differ in case style from the rest. They must be matched exactly.
	 */
	@JsonProp(name ="currency_type")
	public String currency_type;
	@JsonProp(name ="productid")
	public String productid;
	/** Kept by the helper for later calls; "all" lets the player choose. */
	@JsonProp(name ="payChannel")
	public String payChannel;
	@JsonProp(name ="userExtend")
	public String userExtend;
	@JsonProp(name ="iChannel")
	public String iChannel;
	/** "Goods", "Month", else game currency. */
	@JsonProp(name ="buyGameOrGoodsOrMonth")
	public String buyGameOrGoodsOrMonth;
	@JsonProp(name ="drmInfo")
	public String drmInfo;
}
