/*
 * Stand-in for the account SDK's Facebook invite service: binding a game account to a Facebook
 * user ("<fb url>/invite_bindFb.shtml"), the bound player's Facebook friends who play
 * (invite_synFriends.shtml), the invitations sent (invite_writeFbfriends.shtml), and the invite
 * text of the dynamic-URL service (dynamic_inviteConfig.shtml). Any host; state kept in memory.
 */
package standin;

import static standin.StandInServer.reply;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InviteService implements StandInServer.Endpoint {

    /** game account to Facebook user, both ways */
    private final Map<String, String> fbOfUser = new HashMap<>();
    private final Map<String, String> userOfFb = new HashMap<>();
    /** game account to the Facebook ids it invited */
    private final Map<String, Set<String>> invited = new HashMap<>();

    public static void install(StandInServer server) {
        server.routeShtml(new InviteService(), "invite_bindFb", "invite_synFriends", "invite_writeFbfriends", "dynamic_inviteConfig");
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        if (call.param("gameCode").isEmpty()) {
            return reply("1001", "缺少遊戲代碼");
        }
        String user = call.param("userid").isEmpty() ? call.param("userId") : call.param("userid");
        switch (call.name()) {
            case "invite_bindFb":
                return bind(user, call.param("fbid"));
            case "invite_synFriends":
                if (!fbOfUser.containsKey(user)) {
                    return reply("1004", "尚未綁定Facebook");
                }
                if (!call.param("friends").trim().startsWith("[")) {
                    return reply("1001", "好友資料有誤");
                }
                return reply("1000", "好友已同步");
            case "invite_writeFbfriends":
                Set<String> ids = invited.computeIfAbsent(user, k -> new HashSet<>());
                for (String id : call.param("friendfbids").replaceAll("[\\[\\]\\s]", "").split(",")) {
                    if (!id.isEmpty()) {
                        ids.add(id);
                    }
                }
                return "{\"code\":\"1000\",\"message\":\"邀請已記錄\",\"invited\":" + ids.size() + "}";
            default:
                if (!"Fb".equals(call.param("type"))) {
                    return reply("1001", "不支援的類型");
                }
                return "{\"code\":\"1000\",\"fbInviteContent\":\"我在玩" + call.param("gameCode") + "，快來一起玩吧！\"}";
        }
    }

    private String bind(String user, String fbId) {
        if (user.isEmpty() || fbId.isEmpty()) {
            return reply("1001", "缺少帳號資料");
        }
        if (fbId.equals(fbOfUser.get(user))) {
            return reply("1006", "已綁定此Facebook帳號");
        }
        if (fbOfUser.containsKey(user)) {
            return reply("1003", "此遊戲帳號已綁定其他Facebook帳號");
        }
        if (userOfFb.containsKey(fbId)) {
            return reply("1002", "此Facebook帳號已綁定其他遊戲帳號");
        }
        fbOfUser.put(user, fbId);
        userOfFb.put(fbId, user);
        return reply("1000", "綁定成功");
    }
}
