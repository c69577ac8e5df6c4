/*
 * Stand-in for the community platform's float-button services: the platform's URL files on the CDN
 * (written into the served folder for the game twqmcs: platform/twqmcs/pfandroid/efunVersionCode.txt
 * and efunDomainInventory.txt, a JSON object of URL key to URL; its statistics host differs from the
 * app's built-in one), the player's platform user ("/platform_userInfo.shtml": uid, sign and
 * timestamp required; a guest, loginType mac, has no bound account), the float button's switch and
 * menu ("/platform_floatButton.shtml": open for a signed role unless its game's menu is closed; the
 * game's items in order; the online minutes reported in plateFormOnline,
 * "<uid>_<minutes>_0-<new uid>", are added up per uid) and the click statistics ("/statistic/click",
 * kept with the host it reached). Its back office: "/backoffice_floatButton.shtml" (gameCode, open:
 * true or false, items: comma list of types, fullHide: 1 when hiding ends the platform) sets a
 * game's menu; "/backoffice_online.shtml" (uid) gives the minutes, "/backoffice_clicks.shtml"
 * (userId) the clicks.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformFloatService implements StandInServer.Endpoint {

    private static final String[] ENDPOINTS = {"/platform_userInfo.shtml", "/platform_floatButton.shtml", "/statistic/click",
            "/backoffice_floatButton.shtml", "/backoffice_online.shtml", "/backoffice_clicks.shtml"};
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("newsandactivity", "資訊活動");
        NAMES.put("person", "個人中心");
        NAMES.put("cs", "客服中心");
        NAMES.put("video", "影音");
        NAMES.put("fb", "邀請好友");
        NAMES.put("fhide", "隱藏");
        NAMES.put("shop", "商城");
    }

    /** A game's menu: open or closed, its item types in order, and whether hiding ends the platform. */
    private static class Menu {
        boolean open = true;
        List<String> items = Arrays.asList("newsandactivity", "person", "cs", "video", "fb", "fhide");
        int fullHide;
    }

    private final Map<String, Menu> menus = new HashMap<>();
    private final Map<String, Integer> minutes = new HashMap<>();
    private final Map<String, List<String>> clicks = new HashMap<>();

    public static void install(StandInServer server) throws IOException {
        PlatformFloatService service = new PlatformFloatService();
        for (String endpoint : ENDPOINTS) {
            server.route(null, endpoint, service);
        }
        File dir = new File(server.files(), "platform/twqmcs/pfandroid");
        dir.mkdirs();
        Files.write(new File(dir, "efunVersionCode.txt").toPath(), "1".getBytes(StandardCharsets.UTF_8));
        String inventory = "{\"efunPlatformPreferredUrl\":\"http://platform.game.example/\","
                + "\"efunPlatformWebPreferredUrl\":\"http://platform.game.example/\",\"efunGamePreferredUrl\":\"http://game.game.example/\","
                + "\"efunPayPreferredUrl\":\"http://pay.game.example/\",\"efunImgUploadPreferredUrl\":\"http://img.game.example/\","
                + "\"efunFbPreferredUrl\":\"http://fb.game.example/\",\"efunActivityPreferredUrl\":\"http://activity.game.example/\","
                + "\"efunPlatformConfigUrl\":\"http://platform.game.example/pfconfig/twqmcs/v1/switchConfig.json\","
                + "\"efunLogPreferredUrl\":\"http://stats.game.example/\"}";
        Files.write(new File(dir, "efunDomainInventory.txt").toPath(), inventory.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        Menu menu = menus.computeIfAbsent(call.param("gameCode"), k -> new Menu());
        switch (call.path) {
            case "/platform_userInfo.shtml":
                if (call.param("uid").isEmpty() || call.param("sign").isEmpty() || call.param("timestamp").isEmpty()) {
                    return StandInServer.reply("1001", "not signed");
                }
                return "{\"code\":\"1000\",\"token\":\"tk-" + call.param("uid") + "\",\"sign\":" + StandInServer.quote(call.param("sign"))
                        + ",\"timestamp\":" + StandInServer.quote(call.param("timestamp")) + ",\"userInfo\":{\"uid\":"
                        + StandInServer.quote(call.param("uid")) + ",\"bindEfunAccount\":" + !"mac".equals(call.param("loginType"))
                        + "},\"baseInfo\":{\"vip\":false}}";
            case "/platform_floatButton.shtml":
                String[] online = call.param("plateFormOnline").split("_");
                if (online.length == 3) {
                    minutes.merge(online[0], Integer.parseInt(online[1]), Integer::sum);
                }
                boolean obeyed = menu.open && "platformButton".equals(call.param("flag")) && !call.param("uid").isEmpty()
                        && !call.param("sign").isEmpty();
                StringBuilder items = new StringBuilder();
                for (String type : obeyed ? menu.items : new ArrayList<String>()) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"itemType\":\"").append(type).append("\",\"itemName\":\"")
                            .append(NAMES.getOrDefault(type, type)).append("\",\"fullHiddenType\":").append(menu.fullHide).append('}');
                }
                return "{\"code\":\"1000\",\"obeyed\":" + obeyed + ",\"results\":[" + items + "]}";
            case "/statistic/click":
                if (call.param("userId").isEmpty() || call.param("actionType").isEmpty() || call.param("startTime").isEmpty()) {
                    return StandInServer.reply("1001", "incomplete");
                }
                clicks.computeIfAbsent(call.param("userId"), k -> new ArrayList<>()).add("{\"actionType\":" + StandInServer.quote(call.param("actionType"))
                        + ",\"actionName\":" + StandInServer.quote(call.param("actionName")) + ",\"startTime\":\"" + call.param("startTime")
                        + "\",\"duration\":\"" + call.param("duration") + "\",\"host\":\"" + call.host + "\"}");
                return "{\"code\":\"1000\"}";
            case "/backoffice_floatButton.shtml":
                menu.open = !"false".equals(call.param("open"));
                menu.items = call.param("items").isEmpty() ? menu.items : Arrays.asList(call.param("items").split(","));
                menu.fullHide = "1".equals(call.param("fullHide")) ? 1 : 0;
                return "{\"code\":\"1000\"}";
            case "/backoffice_online.shtml":
                return "{\"code\":\"1000\",\"minutes\":" + minutes.getOrDefault(call.param("uid"), 0) + "}";
            default:
                return "{\"code\":\"1000\",\"results\":[" + String.join(",", clicks.getOrDefault(call.param("userId"), new ArrayList<>())) + "]}";
        }
    }
}
