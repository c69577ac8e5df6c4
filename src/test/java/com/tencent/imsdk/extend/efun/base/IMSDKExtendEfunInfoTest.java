/*
 * Checks that the extension's JSON data classes parse a string into public fields and write it
 * back with toUnityString. A nested friend list turns into profile objects. Keys missing from the
 * input keep Java defaults (null, 0, false), and a result built from an error code alone carries
 * that code and its message, with its list left unset.
 */
package com.tencent.imsdk.extend.efun.base;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendProfile;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendResult;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunInvitableFriends;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunInviteFriendsResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The JSON form of the extension's data, as Unity sends and reads it. */
@RunWith(RobolectricTestRunner.class)
public class IMSDKExtendEfunInfoTest {

    @Test
    public void nestedListsMapBothWaysAndMissingKeysStayUnset() throws Exception {
        // The second friend gives only userName, so its other fields show what a missing key
        // leaves: null for a string, 0 for a number, false for a flag.
        IMSDKEfunInvitableFriends friends = new IMSDKEfunInvitableFriends("{\"serverCode\":\"s1\",\"friendList\":"
                + "[{\"userId\":\"fb1\",\"width\":50,\"isSilhouette\":true},{\"userName\":\"小強\"}]}");
        assertEquals("s1", friends.serverCode);
        assertNull(friends.roleId);
        IMSDKEfunFriendProfile first = friends.friendList.get(0);
        IMSDKEfunFriendProfile second = friends.friendList.get(1);
        assertEquals("fb1 50 true", first.userId + " " + first.width + " " + first.isSilhouette);
        assertEquals("null 0 false 小強", second.userId + " " + second.width + " " + second.isSilhouette + " " + second.userName);

        // isNull passes whether roleId is written as JSON null or left out, so this accepts either
        // way an unset field is written back.
        JSONObject back = new JSONObject(friends.toUnityString());
        assertTrue(back.isNull("roleId"));
        assertEquals(50, back.getJSONArray("friendList").getJSONObject(0).getInt("width"));

        IMSDKEfunInviteFriendsResult invited = new IMSDKEfunInviteFriendsResult("{\"retCode\":1,\"friendIds\":[\"a\",\"b\"]}");
        assertEquals("1 [a, b] null", invited.retCode + " " + invited.friendIds + " " + invited.retMsg);
        // Built from IMErrorDef.SYSTEM alone: the expected text shows that code as 3 with message
        // "system error", and the friend list is never filled.
        JSONObject error = new JSONObject(new IMSDKEfunFriendResult(IMErrorDef.SYSTEM).toUnityString());
        assertEquals("3 system error", error.getInt("retCode") + " " + error.getString("retMsg"));
        assertTrue(error.isNull("friendList"));
    }
}
