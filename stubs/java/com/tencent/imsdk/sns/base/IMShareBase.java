/* Stand-in for the IMSDK framework's share channel plug-in base: text, link and image shares, direct or by dialog. */
package com.tencent.imsdk.sns.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMResult;

import org.json.JSONObject;

public abstract class IMShareBase {

    public boolean initialize(Context context) {
        return true;
    }

    public abstract void shareText(String title, String content, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareTextDialog(String title, String content, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareLink(String linkUrl, String title, String content, String imgUrl, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareLinkDialog(String linkUrl, String title, String content, String imgUrl, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareImage(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareImage(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareImageDialog(Uri imgUri, String title, String description, JSONObject extras, IMCallback<IMResult> callback);

    public abstract void shareImageDialog(Bitmap bitmap, String title, String description, JSONObject extras, IMCallback<IMResult> callback);
}
