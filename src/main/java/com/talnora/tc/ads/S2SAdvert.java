/*
 * Implements the S2SListener callbacks by starting ad SDKs only for certain package channels. Each
 * active hook goes on only when EfunHelper.getChannel returns an empty string or matches one of
 * the two Google channel constants. It then checks a separate EfunHelper flag for each SDK before
 * starting it.
 */
package com.talnora.tc.ads;

import android.content.Context;
import android.content.Intent;

import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.tc.identification.ChannelType;
import com.talnora.tc.util.EfunHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;

public class S2SAdvert implements S2SListener{

	@Override
	public void s2sRunEvery(Context context, Intent intent, int startId) {
	    // Runs on every call, before the channel check and whatever the channel is.
	    EfunDynamicHelper.checkDynamicUrl(context);
		String AdHost = EfunHelper.getChannel(context);
		if(AdHost.equals("") || AdHost.equals(ChannelType.Efun_Google.toString()) || AdHost.equals(EfunChannelType.CHANNEL_GOOGLE.toString())){
			// The AppsFlyer and AdWords starts are gated by their own flags, so either can run
			// without the other.
			if(EfunHelper.addAppflyer(context)){
				AdvertUtil.AdsAppflyer.appFlyer(context);
			}
			if(EfunHelper.addAdWords(context)){
				AdvertUtil.adsAdWords(context);
			}
		}
	}

	@Override
	public void onlyOnceForADS(Context context, Intent intent, int startId) {
	}

	@Override
	public void s2sonDestroy(Context context) {
		String AdHost = EfunHelper.getChannel(context);
		if(AdHost.equals("") || AdHost.equals(ChannelType.Efun_Google.toString()) || AdHost.equals(EfunChannelType.CHANNEL_GOOGLE.toString())){
		}
	}

	@Override
	public void s2sonStopServic(Context context, Intent intent) {
		String AdHost = EfunHelper.getChannel(context);
		if (!(AdHost.equals("") || AdHost.equals(ChannelType.Efun_Google
				.toString()) || AdHost.equals(EfunChannelType.CHANNEL_GOOGLE
				.toString()))) {
		}
	}
	
	@Override
	public void s2sResultRunOnlyOne(Context context) {
		String AdHost = EfunHelper.getChannel(context);
		// Uses the same channel gate as s2sRunEvery, but only the Facebook start happens here.
		if(AdHost.equals("") || AdHost.equals(ChannelType.Efun_Google.toString()) || AdHost.equals(EfunChannelType.CHANNEL_GOOGLE.toString())){
			EfunLogUtil.logI("start ads main");
			if(EfunHelper.addFacebook(context)){
				AdvertUtil.AdsFacebook.facebook(context);
			}
		}
	}
}
