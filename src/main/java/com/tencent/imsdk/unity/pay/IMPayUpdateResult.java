package com.tencent.imsdk.unity.pay;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

/**
 * The answer of the check for paid orders not yet delivered, for Unity.
 */
public class IMPayUpdateResult extends IMResult {
	@JsonProp(name = "info")
	public String info;

	/**
	 * The code goes to IMResult. info is set afterwards.
	 */
	public IMPayUpdateResult(int retCode) {
		super(retCode);
	}
}
