/*
 * Static entry point for the Efun extension that forwards every call to the IMSDKExtendEfunManager
 * singleton. Each method wraps the forwarded call in a try/catch on Exception and logs only the
 * exception message as a warning, so no exception ever reaches the caller. Request methods such as
 * getInvitableFriends, getUserProfile, relate2ThirdAccount and inviteFriends return nothing here.
 * The listener passed to setListener has callbacks named after those requests. Methods that return
 * a value fall back to false or "" when the manager throws. The on* methods pass the host
 * Activity's lifecycle, activity-result and permission events through unchanged.
 */
package com.tencent.imsdk.extend.efun.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunManager;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own: every method calls getInstance() again, so all calls share whatever
 * state the manager singleton keeps.
 */
public class IMSDKExtendEfun {

    /**
     * If getInstance or initialize throws, the failure is only logged, so the caller cannot tell
     * from this method whether setup succeeded.
     */
    public static void initialize(Context context) {
        try {
            IMSDKExtendEfunManager.getInstance().initialize(context);
        } catch(Exception e) {
           // Catching Exception also absorbs runtime errors such as NullPointerException, and only
           // the message text is logged, not the stack trace.
           IMLogger.w(e.getMessage());
        }
    }

    public static void setListener(IMSDKExtendEfunListener listener) {
        try{
            IMSDKExtendEfunManager.getInstance().setListener(listener);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * Has no return value, so any friend list can only come back through the object given to
     * setListener, whose class declares onGetInvitableFriends.
     */
    public static void getInvitableFriends(int friendsFilterType){
        try{
            IMSDKExtendEfunManager.getInstance().getInvitableFriends(friendsFilterType);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * profileType, width and height are passed on as given; no range or sign check is done here.
     */
    public static void getUserProfile(int profileType, int width, int height) {
        try{
            IMSDKExtendEfunManager.getInstance().getUserProfile(profileType, width, height);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void relate2ThirdAccount(int popupToastDuration) {
        try {
            IMSDKExtendEfunManager.getInstance().relate2ThirdAccount(popupToastDuration);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void showPlatform(IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity efunPlatformEntity) {
        try {
            IMSDKExtendEfunManager.getInstance().showPlatform(efunPlatformEntity);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void hiddenPlatform(boolean hiddenPlatform) {
        try {
            IMSDKExtendEfunManager.getInstance().hiddenPlatform(hiddenPlatform);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void setShowNotice(boolean isShowNotice) {
        try {
            IMSDKExtendEfunManager.getInstance().setShowNotice(isShowNotice);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * friendList is handed over as the same reference, with no null or empty check at this level.
     */
    public static void inviteFriends(String serverCode, String roleId, List<IMSDKExtendEfunInfo.IMSDKEfunFriendProfile> friendList) {
        try {
            IMSDKExtendEfunManager.getInstance().inviteFriends(serverCode, roleId, friendList);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void setChannelType(int channelType) {
        try {
            IMSDKExtendEfunManager.getInstance().setChannelType(channelType);
        } catch (Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * Returns false both when the type is unsupported and when the manager throws, so the two
     * cases look the same to the caller.
     */
    public static boolean isSupportShareWithType(String shareType){
        boolean isSupport = false;
        try {
            isSupport = IMSDKExtendEfunManager.getInstance().isSupportShareWithType(shareType);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
        return isSupport;
    }

    /**
     * On an exception the "" initial value is returned; otherwise whatever the manager returns is
     * passed through unchanged.
     */
    public static String getFacebookID() {
        String facebookID = "";
        try {
            facebookID = IMSDKExtendEfunManager.getInstance().getFacebookID();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
        return facebookID;
    }

    /**
     * Uses the same fallback as getFacebookID: "" on any exception, otherwise the manager's value
     * for parameterKey as is.
     */
    public static String getLoginParameter(String parameterKey) {
        String parameterValue = "";
        try {
            parameterValue = IMSDKExtendEfunManager.getInstance().getLoginParameter(parameterKey);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
        return parameterValue;
    }

    public static void trackEvent(String eventName, Map<String, String> eventBundle) {
        try {
            IMSDKExtendEfunManager.getInstance().trackEvent(eventName, eventBundle);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * The lifecycle forwarders below have no logic of their own; the host has to call each one
     * from the matching Activity callback for the manager to see that event.
     */
    public static void onCreate() {
        try {
            IMSDKExtendEfunManager.getInstance().onCreate();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void onResume() {
        try {
            IMSDKExtendEfunManager.getInstance().onResume();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void onPause() {
        try {
            IMSDKExtendEfunManager.getInstance().onPause();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void onStop() {
        try {
            IMSDKExtendEfunManager.getInstance().onStop();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    public static void onDestroy() {
        try {
            IMSDKExtendEfunManager.getInstance().onDestroy();
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * The Intent may be null for some results; it is passed on without inspection.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            IMSDKExtendEfunManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

    /**
     * The permissions and grantResults arrays are passed on as the same references.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            IMSDKExtendEfunManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch(Exception e) {
            IMLogger.w(e.getMessage());
        }
    }

}
