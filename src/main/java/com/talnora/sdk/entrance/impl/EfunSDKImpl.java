/*
 * Implements every facade call by forwarding it to the part that does the work. EfunUIFunction
 * handles login, logout and customer service, and PlatformManager handles the community platform.
 * EfunFacebookProxy or the one EfunShareUtils handles shares, AppsFlyer handles tracking events,
 * Google Play Billing handles the wallet, and a reflectively loaded S2SListener handles ads. Role
 * entities are flattened into a bean or a key map before they are handed on. The game's activity
 * has to relay its lifecycle, activity-result and permission callbacks here, since the share
 * helper, the Facebook proxy, the login UI and the platform get those events only through these
 * methods.
 */
package com.talnora.sdk.entrance.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.appsflyer.AppsFlyerLib;
import com.facebook.efun.EfunFacebookProxy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sydelin.platform.entrance.PlatformManager;
import com.talnora.ads.callback.S2SListener;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.multishare.EfunShareUtils;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.entrance.EfunUIFunction;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.talnora.thirdparty.invite.EfunFBSocialProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The facade's work: each call handed to the part that does it (EfunUIFunction for the account
 * pages, EfunShareUtils or the Facebook proxy for shares, the ads hook, the community platform).
 */
public class EfunSDKImpl extends EfunSDK {

    /** One share helper, so an activity result reaches the listener of the share it answers. */
    private final EfunShareUtils shareUtils = new EfunShareUtils();

    @Override
    public void efunLogin(Context context, EfunLoginEntity entity) {
        // Only the notice flag and the login listener are passed on; the login UI reports the
        // outcome through that listener.
        EfunUIFunction.efunLogin(context, entity.isShowNotice(), entity.getEfunCallBack());
    }

    @Override
    public void efunLogout(Context context, EfunLogoutEntity entity) {
        // The entity carries nothing, so only the context is passed on.
        EfunUIFunction.efunLogout(context);
    }

    @Override
    public void efunCustomerService(Context context, EfunCustomerServiceEntity entity) {
        // The page knows no remark; the role level is the level it shows.
        EfunCustomerServiceBean bean = new EfunCustomerServiceBean();
        bean.setEfunUserId(entity.getUserId());
        bean.setEfunServerCode(entity.getServerCode());
        bean.setEfunRoleId(entity.getRoleId());
        bean.setEfunRoleName(entity.getRoleName());
        bean.setEfunViplvl(entity.getRoleLevel());
        bean.setEfunGameCode(EfunResConfiguration.getGameCode(context));
        bean.setEfunLanguage(EfunResConfiguration.getLanguage(context));
        EfunUIFunction.startCustomerService(context, bean);
    }

    @Override
    public void efunShowPlatform(Context context, EfunPlatformEntity entity) {
        // Flattens the role into the key names startPlatform reads, e.g. userId under "uid" and
        // roleLevel under "efunLevel".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", entity.getUserId());
        params.put("serverCode", entity.getServerCode());
        params.put("roleId", entity.getRoleId());
        params.put("efunLevel", entity.getRoleLevel());
        params.put("remark", entity.getRemark());
        params.put("gameCode", EfunResConfiguration.getGameCode(context));
        // The sign, timestamp and login type come from the saved login through EfunUiHelper, not
        // from the entity.
        params.put("sign", EfunUiHelper.getLoginSign(context));
        params.put("timestamp", EfunUiHelper.getLoginTimeStamp(context));
        params.put("language", EfunResConfiguration.getLanguage(context));
        params.put("loginType", EfunUiHelper.getLoginType(context));
        PlatformManager.getInstance().startPlatform(context, params);
    }

    @Override
    public void efunHiddenPlatform(Context context) {
        // destory forgets the player too, so a later show for the same role brings the button back
        PlatformManager.getInstance().destory(context);
    }

    @Override
    public void efunShare(Context context, EfunShareEntity entity) {
        if (entity.getShareType() == EfunShareType.EFUN_SHARE_FACEBOOK) {
            // The cast means a Facebook share needs an Activity as its context; a plain Context
            // throws ClassCastException here.
            new EfunFacebookProxy(context).fbShare((Activity) context, entity.getShareLinkUrl(),
                    entity.getShareLinkName(), entity.getShareCaption(), entity.getShareDescrition(),
                    entity.getSharePictureUrl(), entity.getEfunCallBack());
        } else {
            shareUtils.startEfunShare(context, entity);
        }
    }

    @Override
    public boolean shouldShareWithType(Context context, EfunShareType type) {
        // A null type makes this switch throw NullPointerException.
        switch (type) {
            case EFUN_SHARE_FACEBOOK:
            case EFUN_SHARE_TWITTER:
                // Facebook's feed dialog; Twitter's app, or its web page without it.
                return true;
            case EFUN_SHARE_GOOGLE:
                // True only for a SUCCESS status; any other Play Services status, such as a
                // missing or outdated install, gives false.
                return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            case EFUN_SHARE_LINE:
                // LINE, WhatsApp, WeChat and Instagram count as available only when their app's
                // package is installed.
                return ApkUtil.isInstallApp(context, "jp.naver.line.android");
            case EFUN_SHARE_WHATSAPP:
                return ApkUtil.isInstallApp(context, "com.whatsapp");
            case EFUN_SHARE_WECHAT:
                return ApkUtil.isInstallApp(context, "com.tencent.mm");
            case EFUN_SHARE_INSTAGRAM:
                return ApkUtil.isInstallApp(context, "com.instagram.android");
            default:
                // No share is made to the other networks.
                return false;
        }
    }

    @Override
    public void efunChannelType(Context context, EfunChannelType type) {
        EfunUiHelper.saveChannel(context, type.toString());
    }

    @Override
    public void efunTrackingEvent(Context context, EfunTrackingEventEntity entity) {
        JSONObject value = new JSONObject();
        try {
            value.put("userId", entity.getUserId());
            Bundle bundle = entity.getBundle();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    value.put(key, bundle.get(key));
                }
            }
        } catch (JSONException e) {
            // A failed put stops the loop, but the event is still sent below with the entries
            // added so far.
            EfunLogUtil.logE("tracking event " + entity.getParentEvent() + ": " + e.getMessage());
        }
        // The JSON text, with userId first and then the bundle entries (a bundle key "userId"
        // replaces it), goes out as the event's value.
        AppsFlyerLib.sendTrackingWithEvent(context, entity.getParentEvent(), value.toString());
    }

    @Override
    public void efunPay(Activity activity, final EfunPayEntity entity) {
        EfunLogUtil.logI("efunPay " + entity.getProductId() + " for user " + entity.getUserId() + " role " + entity.getRoleId()
                + " credit " + entity.getCreditId() + " server " + entity.getServerCode() + " remark " + entity.getRemark());
        // The bean is made before the check, so the early return answers the listener with a bean
        // on which nothing was set.
        final EfunBaseWalletBean bean = new EfunBaseWalletBean();
        if (TextUtils.isEmpty(entity.getUserId()) || TextUtils.isEmpty(entity.getProductId())) {
            // Nothing is bought for no user or no product.
            entity.getEfunCallBack().efunWallet(bean);
            return;
        }
        // A new billing client per purchase; its listener answers this entity's listener for each
        // purchase update it receives.
        BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // Paid only when the response is OK and at least one purchase came back; e.g. OK
                // with an empty list, or a user cancel, gives false.
                bean.setPurchaseSuccess(responseCode == BillingClient.BillingResponse.OK && purchases != null && !purchases.isEmpty());
                if (bean.isPurchaseSuccess()) {
                    // Only the first purchase's order id is logged; the check above keeps get(0)
                    // from running on a null or empty list.
                    EfunLogUtil.logI("efunPay paid: " + purchases.get(0).getOrderId());
                }
                // Called for paid and unpaid updates alike.
                entity.getEfunCallBack().efunWallet(bean);
            }
        }).build().launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(entity.getProductId()).build());
    }

    @Override
    public void efunAds(Activity activity) {
        // The hook's class name comes from the string resource "efunS2SListenerName", so the app's
        // resources pick the class.
        String hookName = EfunResourceUtil.findStringByName(activity, "efunS2SListenerName");
        try {
            // Needs a class with a reachable no-argument constructor; a missing class or
            // constructor lands in the catch below, which only logs.
            S2SListener hook = (S2SListener) Class.forName(hookName).newInstance();
            // Runs on every efunAds call.
            hook.s2sRunEvery(activity, null, 0);
            // The result hook runs once, after the first start.
            if (!EfunDatabase.getSimpleBoolean(activity, "Efun.db", "EFUN_ADS_RESULT_RUN")) {
                // The flag is saved before the hook runs, so if s2sResultRunOnlyOne throws, it is
                // not tried again on a later start.
                EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_ADS_RESULT_RUN", true);
                hook.s2sResultRunOnlyOne(activity);
            }
        } catch (ReflectiveOperationException e) {
            EfunLogUtil.logE("no ads hook " + hookName + ": " + e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause go only to the platform.
        PlatformManager.getInstance().resume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PlatformManager.getInstance().pauseAndStop(activity);
    }

    @Override
    public void onStop(Activity activity) {
        // Only logs; no part is told of the stop.
        EfunLogUtil.logI("EfunSDK onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the Facebook proxy, the login UI's connection and the platform, in this order.
        EfunFBSocialProxy.getInstance().efunFBOnDestroy(activity);
        EfunUIFunction.unBindConnection(activity);
        PlatformManager.getInstance().destory(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each result goes to all four receivers in this order, whatever its requestCode, so each
        // receiver also sees codes meant for the others.
        EfunFBSocialProxy.getInstance().efunFBonActivityResult(activity, requestCode, resultCode, data);
        shareUtils.onActivityResult(activity, requestCode, resultCode, data);
        EfunUIFunction.onLoginActivityResult(activity, requestCode, resultCode, data);
        PlatformManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void efunRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach only the share helper.
        shareUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    static class EmptyRunnable implements Runnable {
        public void run() {
        }
    }
}
