/*
 * Stand-in for the XG push client's registration. There is no push service here: registering
 * derives the device's token from its Android id and the package, and answers the app's receiver
 * with the register feedback, as the service would.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {

    public static void registerPush(Context context) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token(context));
        context.sendBroadcast(intent);
    }

    private static String token(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((device + "/" + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
