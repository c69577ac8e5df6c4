/* Stand-in for the Facebook SDK's ImageRequest: the address of a user's profile picture. */
package com.facebook.internal;

import android.net.Uri;

public class ImageRequest {

    private static final String GRAPH_HOST = "http://graph.facebook.example/";

    /** http://graph.facebook.example/<userId>/picture?width=<width>&height=<height> */
    public static Uri getProfilePictureUri(String userId, int width, int height) {
        if (userId == null || userId.length() == 0) {
            throw new IllegalArgumentException("userId is empty");
        }
        // Unlike the SDK, sizes of 0 are still appended here, and both being 0 is not rejected.
        return Uri.parse(GRAPH_HOST).buildUpon()
                .appendPath(userId)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(Math.max(0, width)))
                .appendQueryParameter("height", String.valueOf(Math.max(0, height)))
                .build();
    }
}
