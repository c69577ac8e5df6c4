package com.tencent.imsdk.unity.pay;

import com.tencent.imsdk.pay.entity.IMPayRequestInfo;
import com.tencent.imsdk.tool.json.JsonProp;

import org.json.JSONException;

/**
 * A pay step for Unity: the request it answers and its result.
 */
public class IMPayContent extends IMPayRequestInfo {
	/**
	 * The result keys sit beside the request's own keys, so one JSON carries both the request and
	 * its result.
	 */
	@JsonProp(name = "retCode")
	public int retCode;
	@JsonProp(name = "retMsg")
	public String retMsg;

	public IMPayContent() {
	}

	public IMPayContent(String requestJson) throws JSONException {
		super(requestJson);
	}
}
