/*
 * Stand-in for the account SDK's login service: account login and register, third-party and guest
 * (device) login, password change and reset, binding, verification codes and the remote switches.
 * It answers the login commands' "<login url>/login_*.shtml" requests on any host, from accounts,
 * bindings and codes kept in memory. Passwords arrive as md5 hex, as the app sends them.
 * The notice switch is open while the system property standin.notice holds a notice text (a test
 * or a run sets it); the notice page at NOTICE_URL then shows that text. Efun accounts have a
 * platform avatar, which assist_loadUserExpandMsg answers as the user's "icon".
 */
package standin;

import static standin.StandInServer.quote;
import static standin.StandInServer.reply;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginService implements StandInServer.Endpoint {

    private static final String[] ENDPOINTS = {"login_login", "login_thirdPlatLogin", "login_register",
            "login_changePassword", "login_forgetPassword", "login_bind", "login_bindEmailPhone", "login_getCode",
            "login_hasBind", "login_switch", "assist_loadUserExpandMsg"};
    private static final String NOTICE_URL = "http://notice.game.example/notice.html";

    /** An Efun account. */
    private static class Account {
        final String name;
        String password;
        final long userId;
        String phone = "";
        String email = "";

        Account(String name, String password, long userId) {
            this.name = name;
            this.password = password;
            this.userId = userId;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** "thirdPlate:thirdPlateId" (mac, fb, google, eapp, baha) to user id. */
    private final Map<String, Long> thirdParty = new HashMap<>();
    /** Guest logins per device. */
    private final Map<String, Integer> guestLogins = new HashMap<>();
    /** Outstanding verification code per phone or email. */
    private final Map<String, String> codes = new HashMap<>();
    /** Codes issued so far per target, so each request gets its own code. */
    private final Map<String, Integer> issued = new HashMap<>();
    private long nextUserId = 10001;

    public static void install(StandInServer server) {
        server.routeShtml(new LoginService(), ENDPOINTS);
        server.route("notice.game.example", "/notice.html", new StandInServer.Endpoint() {
            @Override
            public String answer(StandInServer.Call call) {
                call.contentType = "text/html; charset=utf-8";
                return "<html><head><meta charset=\"utf-8\"></head><body><p>"
                        + StandInServer.html(notice()) + "</p></body></html>";
            }
        });
    }

    private static String notice() {
        return System.getProperty("standin.notice", "");
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        String name = call.param("userName");
        Account account = accounts.get(name);
        switch (call.name()) {
            case "login_login":
                if (account == null) {
                    return reply("1003", "帳號不存在");
                }
                if (!account.password.equals(call.param("password"))) {
                    return reply("1001", "密碼錯誤，請重新輸入");
                }
                return loggedIn(call, account.userId, "1000", "登入成功");
            case "login_thirdPlatLogin":
                return thirdPartyLogin(call);
            case "login_register":
                if (name.isEmpty() || call.param("password").isEmpty()) {
                    return reply("1005", "請輸入帳號和密碼");
                }
                if (account != null) {
                    return reply("1002", "此帳號已被註冊");
                }
                String phone = call.param("phone");
                if (!phone.isEmpty() && !takeCode(phone, call.param("vcode"))) {
                    return reply("1004", "驗證碼錯誤");
                }
                account = newAccount(name, call.param("password"), nextUserId++);
                account.phone = phone;
                account.email = call.param("email");
                return loggedIn(call, account.userId, "1000", "註冊成功");
            case "login_changePassword":
                if (account == null) {
                    return reply("1003", "帳號不存在");
                }
                if (!account.password.equals(call.param("password"))) {
                    return reply("1001", "舊密碼錯誤");
                }
                if (call.param("newPassword").isEmpty()) {
                    return reply("1005", "請輸入新密碼");
                }
                account.password = call.param("newPassword");
                return reply("1000", "密碼修改成功");
            case "login_forgetPassword":
                if (account == null) {
                    return reply("1003", "帳號不存在");
                }
                if (!matches(call.param("email"), account.email) && !matches(call.param("phone"), account.phone)) {
                    return reply("1008", "信箱或手機號碼與帳號綁定資料不符");
                }
                String password = "pw" + newCode("password:" + name);
                account.password = md5(password);
                return reply("1000", "新密碼已發送：" + password);
            case "login_bind":
                return bind(call, account);
            case "login_getCode":
                // With a user name it is a bind code (the account's password is checked); without,
                // a register code for the phone.
                if (!name.isEmpty()) {
                    if (account == null) {
                        return reply("1003", "帳號不存在");
                    }
                    if (!account.password.equals(call.param("password"))) {
                        return reply("1001", "密碼錯誤，請重新輸入");
                    }
                }
                String target = target(call);
                if (target.isEmpty()) {
                    return reply("1005", "請輸入手機號碼或信箱");
                }
                String code = newCode(target);
                codes.put(target, code);
                return json("code", "1000", "message", "驗證碼已發送：" + code, "smsCode", code);
            case "login_bindEmailPhone":
                if (account == null) {
                    return reply("1003", "帳號不存在");
                }
                if (target(call).isEmpty() || !takeCode(target(call), call.param("vcode"))) {
                    return reply("1004", "驗證碼錯誤");
                }
                if (!call.param("phone").isEmpty()) {
                    account.phone = call.param("phone");
                } else {
                    account.email = call.param("email");
                }
                return reply("1000", "綁定成功");
            case "login_hasBind":
                String mac = call.param("mac");
                String times = String.valueOf(guestLogins.getOrDefault(mac, 0));
                Account bound = accountOf(thirdParty.get("mac:" + mac));
                if (bound != null) {
                    return json("code", "1015", "message", "此裝置已綁定帳號", "userName", bound.name, "loginTimes", times);
                }
                return json("code", "1000", "message", "查詢成功", "loginTimes", times);
            case "login_switch":
                return switches(call);
            case "assist_loadUserExpandMsg":
                return userInfo(call);
            default:
                throw new IllegalArgumentException(call.path);
        }
    }

    /** Logs in by (thirdPlate, id), registering a new user on first use ("1006"). */
    private String thirdPartyLogin(StandInServer.Call call) {
        String plate = call.param("thirdPlate");
        String id = call.param("thirdPlateId");
        if (plate.isEmpty() || id.isEmpty()) {
            return reply("1005", "參數錯誤");
        }
        // The platform app logs in with a user id this service issued.
        if ("eapp".equals(plate) && !(id.matches("\\d{1,18}") && Long.parseLong(id) >= 10001 && Long.parseLong(id) < nextUserId)) {
            return reply("1010", "平台帳號不存在");
        }
        if ("mac".equals(plate)) {
            count(guestLogins, id);
        }
        Long userId = thirdParty.get(plate + ":" + id);
        if (userId != null) {
            return loggedIn(call, userId, "1000", "登入成功");
        }
        userId = "eapp".equals(plate) ? Long.parseLong(id) : nextUserId++;
        thirdParty.put(plate + ":" + id, userId);
        return loggedIn(call, userId, "1006", "註冊並登入成功");
    }

    /** Binds (thirdPlate, id) to a new account of that name, which takes over the third-party user. */
    private String bind(StandInServer.Call call, Account account) {
        String plate = call.param("thirdPlate");
        String key = plate + ":" + call.param("thirdPlateId");
        String name = call.param("userName");
        String password = call.param("password");
        if (plate.isEmpty() || call.param("thirdPlateId").isEmpty() || name.isEmpty() || password.isEmpty()) {
            return reply("1005", "參數錯誤");
        }
        if (accountOf(thirdParty.get(key)) != null) {
            return reply("1007", "此帳號已綁定過");
        }
        if (account != null) {
            return reply("1002", "此帳號已被註冊");
        }
        Long userId = thirdParty.get(key);
        account = newAccount(name, password, userId != null ? userId : nextUserId++);
        thirdParty.put(key, account.userId);
        return loggedIn(call, account.userId, "1000", "綁定成功");
    }

    /** The asked fields of a user: "icon" is the avatar of an Efun account, "" for other users. */
    private String userInfo(StandInServer.Call call) {
        String id = call.param("userId");
        if (!id.matches("\\d{1,18}")) {
            return reply("1005", "參數錯誤");
        }
        Account account = accountOf(Long.parseLong(id));
        StringBuilder out = new StringBuilder("{\"code\":\"1000\",\"message\":\"查詢成功\"");
        for (String field : call.param("fields").split(",")) {
            if ("icon".equals(field)) {
                String icon = account == null ? "" : "http://res.game.example/icon/" + id + "_" + call.param("iconSize") + ".png";
                out.append(",\"icon\":").append(quote(icon));
            }
        }
        return out.append('}').toString();
    }

    /** The remote switches: the notice (see notice()), every login way shown, the account manager's links. */
    private String switches(StandInServer.Call call) {
        String gameCode = call.param("gameCode");
        StringBuilder out = new StringBuilder("{");
        for (String type : call.param("typeNames").split(",")) {
            String answer;
            if ("notice".equals(type)) {
                answer = notice().isEmpty() ? json("code", "1001", "message", "公告未開啟", "notice", "", "gameUrl", "")
                        : json("code", "1000", "message", "公告已開啟", "notice", NOTICE_URL, "gameUrl", NOTICE_URL);
            } else if ("login".equals(type)) {
                answer = json("code", "1000", "loginways", "mac,fb,google,baha", "userSwitchEnable", "true");
            } else if ("management".equals(type)) {
                answer = json("code", "1000", "officialWebsite", "http://www.game.example/" + gameCode,
                        "fbWebsite", "http://fb.game.example/" + gameCode, "bahaWebsite", "http://forum.game.example/" + gameCode);
            } else {
                continue;
            }
            out.append(out.length() > 1 ? "," : "").append(quote(type)).append(':').append(answer);
        }
        return out.append('}').toString();
    }

    private Account newAccount(String name, String password, long userId) {
        Account account = new Account(name, password, userId);
        accounts.put(name, account);
        return account;
    }

    private Account accountOf(Long userId) {
        for (Account account : accounts.values()) {
            if (userId != null && account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** The phone, or else the email, a code is for. */
    private static String target(StandInServer.Call call) {
        return call.param("phone").isEmpty() ? call.param("email") : call.param("phone");
    }

    /** True, and the code used up, when it is the one issued for the target. */
    private boolean takeCode(String target, String code) {
        if (code.isEmpty() || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** Six digits, the same for the same target and request count on every run. */
    private String newCode(String target) {
        int n = count(issued, target);
        return String.format("%06d", new Random((target + "#" + n).hashCode()).nextInt(1000000));
    }

    /** Adds one to the key's count and returns the new count. */
    private static int count(Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        return n == null ? 1 : n + 1;
    }

    private static boolean matches(String given, String bound) {
        return !given.isEmpty() && given.equals(bound);
    }

    private static String loggedIn(StandInServer.Call call, long userId, String code, String message) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return json("code", code, "message", message, "userid", String.valueOf(userId),
                "sign", md5(userId + timestamp + call.param("gameCode")), "timestamp", timestamp);
    }

    private static String json(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.append(i > 0 ? "," : "").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return out.append('}').toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
