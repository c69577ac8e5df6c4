/*
 * Stand-in for the account SDK's dynamic-URL service: answers EfunDynamicUrl.initDynamicUrl's POST of gameCode
 * to "<dynamic url>/dynamic_urls.shtml" (on any host) with the game's service base URLs, the same
 * .example hosts as res/values/config.xml, and a game notice that is switched off.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicUrlService implements StandInServer.Endpoint {

    public static void install(StandInServer server) {
        server.routeShtml(new DynamicUrlService(), "dynamic_urls");
    }

    @Override
    public String answer(StandInServer.Call call) {
        String gameCode = call.param("gameCode");
        if (gameCode.isEmpty()) {
            return StandInServer.reply("1001", "gameCode missing");
        }
        Map<String, String> urls = new LinkedHashMap<>();
        urls.put("code", "1000");
        urls.put("message", "ok");
        urls.put("efunLoginPreferredUrl", "http://login.game.example/");
        urls.put("efunLoginSpareUrl", "http://login-spare.game.example/");
        urls.put("efunFbPreferredUrl", "http://fb.game.example/");
        urls.put("efunFbSpareUrl", "http://fb-spare.game.example/");
        urls.put("efunAdsPreferredUrl", "http://ads.game.example/");
        urls.put("efunAdsSpareUrl", "http://ads-spare.game.example/");
        urls.put("efunPayPreferredUrl", "http://pay.game.example/");
        urls.put("efunPaySpareUrl", "http://pay-spare.game.example/");
        urls.put("efunGamePreferredUrl", "http://game.game.example/");
        urls.put("efunGameSpareUrl", "http://game-spare.game.example/");
        urls.put("efunPlatformPreferredUrl", "http://platform.game.example/");
        urls.put("efunQuestionPreferredUrl", "http://service.game.example/");
        urls.put("PlatFormQuestionPreferredUrl", "http://service.game.example/");
        urls.put("useterms", "http://www.game.example/" + gameCode + "/useterms.html");
        urls.put("privacypolicy", "http://www.game.example/" + gameCode + "/privacypolicy.html");
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : urls.entrySet()) {
            sb.append(StandInServer.quote(e.getKey())).append(':').append(StandInServer.quote(e.getValue())).append(',');
        }
        sb.append("\"gameNotice\":{\"open\":false,\"appPlatform\":\"\",\"versionName\":\"\",\"packageName\":\"\","
                + "\"userName\":\"\",\"noticeUrl\":\"http://notice.game.example/notice.html\","
                + "\"gameUrl\":\"http://notice.game.example/game.html\"}}");
        return sb.toString();
    }
}
