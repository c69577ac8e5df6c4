package com.tencent.imsdk.pay.midasbase.entity;

import com.tencent.imsdk.pay.entity.IMPayResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Midas channels' answer to an extend call: the fields of the pay response.
 */
public class MidasPayResponseBase extends IMPayResponseInfo {
	/**
	 * Empty for filling. The JSON constructors leave parsing to IMPayResponseInfo.
	 */
	public MidasPayResponseBase() {
	}
	public MidasPayResponseBase(JSONObject json) throws JSONException {
		super(json);
	}
	public MidasPayResponseBase(String jsonStr) throws JSONException {
		super(jsonStr);
	}
}
