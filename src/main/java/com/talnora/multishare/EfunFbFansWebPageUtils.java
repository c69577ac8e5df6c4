package com.talnora.multishare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 
 * 打开FB粉絲頁的工具类, 已安装的FB App版本足够新时会使用FB App Modal 形式打开！
 *
 */
public class EfunFbFansWebPageUtils {

	public static void openFbFansWebPage(Activity context, String likeUrl){
		if (!TextUtils.isEmpty(likeUrl)) {
			Log.i("efun", "likeUrl : "+likeUrl);
            int facebookVersion = 0;
            try {
                // When the Facebook app is absent this throws NameNotFoundException, so
                // facebookVersion stays 0 and the plain link is used.
                facebookVersion = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (facebookVersion >= 3002850) {
                // open native fan page	
                intent.setData(Uri.parse("fb://facewebmodal/f?href=" + likeUrl));
            } else {
                // open web fan page
                intent.setData(Uri.parse(likeUrl));
            }
            context.startActivity(intent);
        }
	}
}
