/*
 * Data types for the requests and results of the Efun extension. Each nested class exposes public
 * fields that @JsonProp maps to JSON keys of the same name. Each class extends JsonSerializable,
 * or IMResult for the result types. Their JSONObject and String constructors hand the input
 * straight to the superclass and declare JSONException for bad input. List fields also carry
 * @JsonList, which names the element type as a string so list items can be built as that class.
 * The no-argument constructors leave every field at its Java default, so callers fill the fields
 * in code before passing an object on.
 */
package com.tencent.imsdk.extend.efun.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonList;
import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace for the nested types; it has no fields or methods of its own.
 */
public class IMSDKExtendEfunInfo {

    /**
     * Argument type of IMSDKExtendEfun.showPlatform; every field is a String, including roleLevel,
     * so a numeric level must be converted to text by the caller.
     */
    public static class IMSDKEfunPlatformEntity extends JsonSerializable {
        @JsonProp(name = "creditId")
        public String creditId ;
        @JsonProp(name = "remark")
        public String remark;
        @JsonProp(name = "roleId")
        public String roleId;
        @JsonProp(name = "roleLevel")
        public String roleLevel;
        @JsonProp(name = "roleName")
        public String roleName;
        @JsonProp(name = "serverCode")
        public String serverCode;
        /**
         * Nested JSON is carried here as plain text rather than as an object, so the caller
         * serialises it before setting the field.
         */
        @JsonProp(name = "extraJson")
        public String extraJson;

        /**
         * Leaves all seven fields null; only fields the caller assigns get a value.
         */
        public IMSDKEfunPlatformEntity () {}

        public IMSDKEfunPlatformEntity (JSONObject object) throws JSONException {
            super(object);
        }

        public IMSDKEfunPlatformEntity (String jsonString) throws JSONException {
            super(jsonString);
        }
    }

    /**
     * Payload of the onGetUserProfile callback; gender and loginType are kept as strings, not
     * enums or numbers.
     */
    public static class IMSDKEfunUserProfile extends JsonSerializable {
        @JsonProp(name = "loginType")
        public String loginType ;
        @JsonProp(name = "userId")
        public String userId;
        @JsonProp(name = "imageUrl")
        public String imageUrl;
        @JsonProp(name = "userName")
        public String userName;
        @JsonProp(name = "gender")
        public String gender;

        public IMSDKEfunUserProfile () {}

        public IMSDKEfunUserProfile (JSONObject object) throws JSONException {
            super(object);
        }

        public IMSDKEfunUserProfile (String jsonString) throws JSONException {
            super(jsonString);
        }
    }

    /**
     * Groups a server code, role id and the caller's own user id with a list of friend profiles.
     */
    public static class IMSDKEfunInvitableFriends extends JsonSerializable {
        @JsonProp(name = "serverCode")
        public String serverCode;
        @JsonProp(name = "roleId")
        public String roleId;
        @JsonProp(name = "selfUserId")
        public String selfUserId;
        /**
         * The element class is named by a string the compiler does not check, so renaming or
         * moving IMSDKEfunFriendProfile needs this string and the one in IMSDKEfunFriendResult
         * updated by hand.
         */
        @JsonList(type = "com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendProfile")
        @JsonProp(name = "friendList")
        public List<IMSDKEfunFriendProfile> friendList;

        public IMSDKEfunInvitableFriends() {}

        public IMSDKEfunInvitableFriends(JSONObject object) throws JSONException {
            super(object);
        }

        public IMSDKEfunInvitableFriends(String jsonString) throws JSONException {
            super(jsonString);
        }
    }

    /**
     * Element type of the friend lists and of the list passed to inviteFriends; the primitive
     * fields default to 0 and false when unset, so an image without size data reads as 0 by 0.
     */
    public static class IMSDKEfunFriendProfile extends JsonSerializable {
        @JsonProp(name = "height")
        public int height ;
        @JsonProp(name = "width")
        public int width;
        @JsonProp(name = "isSilhouette")
        public boolean isSilhouette;
        @JsonProp(name = "userId")
        public String userId;
        @JsonProp(name = "imageUrl")
        public String imageUrl;
        @JsonProp(name = "userName")
        public String userName;

        public IMSDKEfunFriendProfile() {}

        public IMSDKEfunFriendProfile(JSONObject object) throws JSONException {
            super(object);
        }

        public IMSDKEfunFriendProfile(String jsonString) throws JSONException {
            super(jsonString);
        }
    }

    /**
     * Extends IMResult, so a friend list arrives together with the result's status fields in one
     * object.
     */
    public static class IMSDKEfunFriendResult extends IMResult {
        @JsonList(type = "com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendProfile")
        @JsonProp(name = "friendList")
        public List<IMSDKEfunFriendProfile> friendList;

        public IMSDKEfunFriendResult() {}

        public IMSDKEfunFriendResult(JSONObject object) throws JSONException {
            super(object);
        }

        /**
         * Sets only the result code through IMResult and leaves friendList null, so readers must
         * null-check the list on this path.
         */
        public IMSDKEfunFriendResult(int code) {
            super(code);
        }

        public IMSDKEfunFriendResult(String jsonString) throws JSONException {
            super(jsonString);
        }
    }

    /**
     * Carries invited friends only as id strings, not full profiles; unlike IMSDKEfunFriendResult
     * it has no code-only constructor.
     */
    public static class IMSDKEfunInviteFriendsResult extends IMResult {
        @JsonList(type = "java.lang.String")
        @JsonProp(name = "friendIds")
        public List<String> friendIds;

        public IMSDKEfunInviteFriendsResult() {

        }

        public IMSDKEfunInviteFriendsResult(JSONObject object) throws JSONException {
            super(object);
        }

        public IMSDKEfunInviteFriendsResult(String jsonString) throws JSONException {
            super(jsonString);
        }
    }
}
