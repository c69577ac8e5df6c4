package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.impl.EfunSDKImpl;

/**
 * The account SDK's facade for the game: login, logout, customer service, the community
 * platform, share, channel, operations events, ads, and the game activity's lifecycle calls.
 * One instance, created on first use.
 */
public abstract class EfunSDK {

    /**
     * Set once by getInstance and then kept for the life of the process.
     */
    private static EfunSDK instance;

    /**
     * Synchronized, so two threads that both see null still get a single EfunSDKImpl.
     */
    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDKImpl();
        }
        return instance;
    }

    /** Opens the login screen (after the announcement if the entity asks for it). */
    public abstract void efunLogin(Context context, EfunLoginEntity entity);

    public abstract void efunLogout(Context context, EfunLogoutEntity entity);

    public abstract void efunCustomerService(Context context, EfunCustomerServiceEntity entity);

    public abstract void efunShowPlatform(Context context, EfunPlatformEntity entity);

    /**
     * Tears down the platform; a later efunShowPlatform for the same role brings the button back.
     */
    public abstract void efunHiddenPlatform(Context context);

    public abstract void efunShare(Context context, EfunShareEntity entity);

    /** Whether a share of this type can be made on this device. */
    public abstract boolean shouldShareWithType(Context context, EfunShareType type);

    /** Keeps the store channel the game was built for. */
    public abstract void efunChannelType(Context context, EfunChannelType type);

    /**
     * Sends the event to AppsFlyer, with the user id and the bundle's values as one JSON string.
     */
    public abstract void efunTrackingEvent(Context context, EfunTrackingEventEntity entity);

    /** The wallet: buys the entity's product on Google Play for its user; the entity's listener hears if it was paid. */
    public abstract void efunPay(Activity activity, EfunPayEntity entity);

    /** Starts the ad networks' tracking through the ads hook. */
    public abstract void efunAds(Activity activity);

    public abstract void onResume(Activity activity);

    /**
     * Pausing also stops the platform; onStop leaves it alone.
     */
    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Every activity result must be passed here: Facebook, share, login and platform each look at
     * it.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Only the share helper is given permission results.
     */
    public abstract void efunRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
