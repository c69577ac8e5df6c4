/*
 * Sets up the Midas pay base for the fortumo channel with its channel name, stat event ID, log
 * tag, version string and MidasSvr product lookup.
 */
package com.tencent.imsdk.pay.midasfortumo;

import com.tencent.imsdk.pay.midasbase.base.MidasPayHelperBase;

public class MidasFortumoPayHelper extends MidasPayHelperBase{

	@Override
	public String setMidasPayChannel() {
		return "fortumo";
	}

	@Override
	public String setInnerStatEventId() {
		return "pay_midasfortumo";
	}

	@Override
	public String setLoggerTag() {
		return "MidasFortumo";
	}

	@Override
	public String setPayChannelVersion() {
		return "iMSDK_Android_MidasFortumo_V1.8.0";
	}

	@Override
	public GetProductType setGetProductExtendType(){
		return GetProductType.MidasSvr;
	}
}
