/*
 * Stand-in for the account SDK's wrapper around the Facebook SDK. There is no Facebook here:
 * - the Facebook user is the device's account of type "com.facebook.auth.login" in AccountManager
 *   (account name = user id; user data "name", "gender", "picture" if set). Login with no such
 *   account is cancelled; login makes that user the app's session (com.facebook.AccessToken), and
 *   fbLogout ends it. Profile, business id and friend requests need the session, else they fail.
 * - friends come from the account's user data, each a JSON array of {"id","name","gender"}:
 *   "friends" (friends who play the game) and "invitable_friends" (friends who can be invited).
 * - an invitation "sends" to every chosen friend that has an id; with none it is cancelled.
 * - a feed share succeeds when the device has a Facebook account, else it fails.
 * Every answer is delivered later on the main looper, as the SDK's network answers are.
 */
package com.facebook.efun;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.ImageRequest;
import com.talnora.callback.FbFeedCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EfunFacebookProxy {

    private static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    private static final String TAG = "EfunFacebookProxy";
    private static final Pattern PICTURE_WIDTH = Pattern.compile("picture\\.width\\((\\d+)\\)");

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String message);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public interface EfunFbGetInviteFriendsCallBack {
        /** response is the Graph answer {"data":[friend...]}; the same friends as beans. */
        void onSuccess(JSONObject response, List<InviteFriend> inviteFriends);

        void onError();
    }

    public interface EfunFbInviteFriendsCallBack {
        /** requestId names the sent invitation; ids are the invited friends. */
        void onSuccess(String requestId, List<String> ids);

        void onError(String message);

        void onCancel();
    }

    public interface EfunFbMyFriendsCallBack {
        /** friends who play the game; graphObject is {"id","name","friends":{"data":friends}}. */
        void onSuccess(JSONArray friends, JSONObject graphObject);

        void onError();
    }

    /** A Facebook user. */
    public static class User {
        private final String userId;
        private final String name;
        private final String gender;
        private final Uri pictureUri;

        User(String userId, String name, String gender, Uri pictureUri) {
            this.userId = userId;
            this.name = name;
            this.gender = gender;
            this.pictureUri = pictureUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        /** "male", "female" or "" when not known. */
        public String getGender() {
            return gender;
        }

        public Uri getPictureUri() {
            return pictureUri;
        }

        @Override
        public String toString() {
            return "User{userId=" + userId + ", name=" + name + ", gender=" + gender
                    + ", picture=" + pictureUri + "}";
        }
    }

    private final Context context;

    public EfunFacebookProxy(Context context) {
        this.context = context.getApplicationContext();
        FacebookSdk.sdkInitialize(this.context);
    }

    /** Logs in with the device's Facebook account; without one the login is cancelled. */
    public void fbLogin(Activity activity, final EfunFbLoginCallBack callBack) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            Log.i(TAG, "no Facebook account on the device: login cancelled");
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancel();
                }
            });
            return;
        }
        Account account = accounts[0];
        AccessToken.setCurrentAccessToken(context,
                new AccessToken("fb_token_" + account.name, account.name));
        final User user = userOf(account);
        Log.i(TAG, "Facebook login: " + user);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(user);
            }
        });
    }

    /** The login the in-game account manager's bind starts: the same as fbLogin. */
    public void loginUqwan(Activity activity, EfunFbLoginCallBack callBack) {
        fbLogin(activity, callBack);
    }

    /** Ends the Facebook session. */
    public void fbLogout(Activity activity) {
        AccessToken.setCurrentAccessToken(context, null);
        Log.i(TAG, "Facebook logout");
    }

    /** Answers the logged-in user, or an error when there is no session. */
    public void getMyProfile(Activity activity, final EfunFbLoginCallBack callBack) {
        Account account = sessionAccount();
        if (account == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError("not logged in to Facebook");
                }
            });
            return;
        }
        final User user = userOf(account);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(user);
            }
        });
    }

    /** Answers the user's id for the app business: "bid_" + user id. */
    public void requestBusinessId(Activity activity, final EfunFbBusinessIdCallBack callBack) {
        final Account account = sessionAccount();
        post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callBack.onError();
                } else {
                    callBack.onSuccess("bid_" + account.name);
                }
            }
        });
    }

    /**
     * Answers the friends who can be invited; params may hold "limit" (most friends answered) and
     * "fields" ("picture.width(N)" gives the picture size, 100 if absent).
     */
    public void requestInviteFriends(Activity activity, Bundle params,
            final EfunFbGetInviteFriendsCallBack callBack) {
        JSONObject response = null;
        List<InviteFriend> friends = new ArrayList<InviteFriend>();
        Account account = sessionAccount();
        if (account != null) {
            try {
                JSONArray entries = friendsOf(account, "invitable_friends");
                int limit = intParam(params, "limit", Integer.MAX_VALUE);
                int width = pictureWidth(params);
                JSONArray data = new JSONArray();
                for (int i = 0; i < entries.length() && data.length() < limit; i++) {
                    JSONObject item = invitableItem(entries.getJSONObject(i), width);
                    data.put(item);
                    friends.add(inviteFriendOf(item));
                }
                response = new JSONObject().put("data", data);
            } catch (JSONException e) {
                Log.e(TAG, "bad invitable_friends data", e);
            }
        }
        final JSONObject answer = response;
        final List<InviteFriend> answerFriends = friends;
        post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    callBack.onError();
                } else {
                    callBack.onSuccess(answer, answerFriends);
                }
            }
        });
    }

    /** Answers the user's friends who play the game. params is not used. */
    public void requestMyFriends(Activity activity, Bundle params, final EfunFbMyFriendsCallBack callBack) {
        JSONArray friends = null;
        JSONObject graphObject = null;
        Account account = sessionAccount();
        if (account != null) {
            try {
                friends = friendsOf(account, "friends");
                graphObject = new JSONObject()
                        .put("id", account.name)
                        .put("name", userOf(account).getName())
                        .put("friends", new JSONObject().put("data", friends));
            } catch (JSONException e) {
                Log.e(TAG, "bad friends data", e);
                friends = null;
            }
        }
        final JSONArray answerFriends = friends;
        final JSONObject answerGraph = graphObject;
        post(new Runnable() {
            @Override
            public void run() {
                if (answerFriends == null) {
                    callBack.onError();
                } else {
                    callBack.onSuccess(answerFriends, answerGraph);
                }
            }
        });
    }

    /** Sends the invitation message to the chosen friends. */
    public void inviteFriends(Activity activity, List<InviteFriend> friends, String message,
            final EfunFbInviteFriendsCallBack callBack) {
        final boolean loggedIn = sessionAccount() != null;
        final List<String> ids = new ArrayList<String>();
        if (friends != null) {
            for (InviteFriend friend : friends) {
                if (friend != null && !TextUtils.isEmpty(friend.getId())) {
                    ids.add(friend.getId());
                }
            }
        }
        Log.i(TAG, "invite " + ids + " with message: " + message);
        final String requestId = String.valueOf(System.currentTimeMillis());
        post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callBack.onError("not logged in to Facebook");
                } else if (ids.isEmpty()) {
                    callBack.onCancel();
                } else {
                    callBack.onSuccess(requestId, ids);
                }
            }
        });
    }

    /**
     * The feed dialog: shares the link with the device's Facebook account; without one the share
     * is cancelled and fails.
     */
    public void fbShare(Activity activity, String link, String name, String caption, String description,
            String picture, final FbFeedCallback.FbFeedListener listener) {
        final boolean shared = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
        Log.i(TAG, "share " + link + " (" + name + ", " + caption + ", " + description + ", " + picture + "): " + shared);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (shared) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /** Facebook dialogs would answer here; this stand-in opens none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    /** The device account of the current session, or null. */
    private Account sessionAccount() {
        FacebookSdk.sdkInitialize(context);
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return null;
        }
        for (Account account : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(token.getUserId())) {
                return account;
            }
        }
        return null;
    }

    private User userOf(Account account) {
        AccountManager am = AccountManager.get(context);
        String name = am.getUserData(account, "name");
        String gender = am.getUserData(account, "gender");
        String picture = am.getUserData(account, "picture");
        return new User(account.name,
                TextUtils.isEmpty(name) ? account.name : name,
                gender == null ? "" : gender,
                TextUtils.isEmpty(picture) ? ImageRequest.getProfilePictureUri(account.name, 100, 100)
                        : Uri.parse(picture));
    }

    private JSONArray friendsOf(Account account, String key) throws JSONException {
        String json = AccountManager.get(context).getUserData(account, key);
        return TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
    }

    /** The friend in the Graph's shape, with a picture of the given width if it has none. */
    private static JSONObject invitableItem(JSONObject entry, int width) throws JSONException {
        JSONObject item = new JSONObject(entry.toString());
        if (!item.has("picture")) {
            JSONObject data = new JSONObject()
                    .put("height", width)
                    .put("width", width)
                    .put("url", ImageRequest.getProfilePictureUri(item.getString("id"), width, width).toString())
                    .put("is_silhouette", false);
            item.put("picture", new JSONObject().put("data", data));
        }
        return item;
    }

    private static InviteFriend inviteFriendOf(JSONObject item) {
        InviteFriend friend = new InviteFriend();
        friend.setId(item.optString("id"));
        friend.setName(item.optString("name"));
        InviteFriendPicture picture = new InviteFriendPicture();
        JSONObject data = item.optJSONObject("picture") == null ? null
                : item.optJSONObject("picture").optJSONObject("data");
        if (data != null) {
            picture.setHeight(data.optInt("height"));
            picture.setWidth(data.optInt("width"));
            picture.setUrl(data.optString("url"));
            picture.setIs_silhouette(data.optBoolean("is_silhouette"));
        }
        friend.setInviteFriendPicture(picture);
        return friend;
    }

    private static int intParam(Bundle params, String key, int absent) {
        String value = params == null ? null : params.getString(key);
        try {
            return value == null ? absent : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    private static int pictureWidth(Bundle params) {
        String fields = params == null ? null : params.getString("fields");
        Matcher m = PICTURE_WIDTH.matcher(fields == null ? "" : fields);
        return m.find() ? Integer.parseInt(m.group(1)) : 100;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
