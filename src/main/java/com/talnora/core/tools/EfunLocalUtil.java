package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talnora.core.db.EfunDatabase;

import java.util.UUID;

/**
 * Device and app facts the SDK reports: MAC (or a stable device id), IMEI, model, OS and app version.
 */
public class EfunLocalUtil {

    /** Placeholder MAC that Android 6+ hands to apps instead of the real one. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC address; where the system hides it, the ANDROID_ID, and failing that an id made
     * once and kept in "Efun.db", so the same device always gives the same value.
     */
    public static String getLocalMacAddress(Context context) {
        String mac = null;
        // Lookup errors are only logged, so the fallbacks below still run.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            EfunLogUtil.logW("mac address unavailable: " + e);
        }
        // The placeholder is the same on every device, so it is treated like no MAC at all.
        if (!EfunStringUtil.isEmpty(mac) && !HIDDEN_MAC.equals(mac)) {
            return mac;
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            EfunLogUtil.logW("android id unavailable: " + e);
        }
        if (!EfunStringUtil.isEmpty(androidId)) {
            return androidId;
        }
        // Last resort: an id kept under EFUN_DEVICE_ID, created on first need and reused on later
        // calls.
        String deviceId = EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_DEVICE_ID");
        if (EfunStringUtil.isEmpty(deviceId)) {
            // A 36-character UUID with its 4 dashes removed gives 32 hex digits.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "EFUN_DEVICE_ID", deviceId);
        }
        return deviceId;
    }

    /** The IMEI, or "" without READ_PHONE_STATE or where the system no longer gives it. */
    @SuppressWarnings("deprecation")
    public static String getLocalImeiAddress(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            EfunLogUtil.logW("imei unavailable: " + e);
            return "";
        }
    }

    public static String getDeviceType() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** The app's versionName, "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
