/*
 * Holds the product ID for a Google product query as a JSON-mapped object, which can be built
 * empty or filled from a JSON string or JSONObject through JsonSerializable.
 */
package com.tencent.imsdk.pay.midasbase.entity;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMidasGoogleGetProductRequestInfo extends JsonSerializable{
	public IMMidasGoogleGetProductRequestInfo(String jsonStr) throws JSONException
	{
		super(jsonStr);
	}
	public IMMidasGoogleGetProductRequestInfo(JSONObject json) throws JSONException {
		super(json);
	}
	public IMMidasGoogleGetProductRequestInfo() {
	}

	@JsonProp(name ="productid")		//商品ID
	public String productid;

}
