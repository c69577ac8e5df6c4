/*
 * Adds three monthly-service fields (serviceCode, serviceName, serviceType) to the Midas pay
 * request, each bound to a JSON key of the same name, and passes JSON input to
 * MidasPayRequestBase.
 */
package com.tencent.imsdk.pay.midasbase.entity;

import com.tencent.imsdk.tool.json.JsonProp;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasPayMonthRequestBase extends MidasPayRequestBase{
	public MidasPayMonthRequestBase(){ }
	public MidasPayMonthRequestBase(JSONObject json) throws JSONException {
		super(json);
	}
	public MidasPayMonthRequestBase(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	@JsonProp(name ="serviceCode")
	public String serviceCode;
	@JsonProp(name ="serviceName")
	public String serviceName;
	@JsonProp(name ="serviceType")
	public String serviceType;
}
