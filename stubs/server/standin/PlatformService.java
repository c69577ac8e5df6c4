/*
 * Stand-in for the community platform's service: the requests of the platform's screens
 * ("<platform url>/platform_*.shtml" on any host) answered from what it keeps in memory: each game's
 * configuration (its screens' pages) and limited-time activities, the phone areas, the players'
 * customer-service questions with their replies, and their points. Its back office (what service
 * staff would do) answers questions and gives points: "/backoffice_csReply.shtml" (token, id,
 * content) and "/backoffice_points.shtml" (uid, add).
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformService implements StandInServer.Endpoint {

    private static final String[] ENDPOINTS = {"platform_configInfos", "platform_phoneAreaCode", "platform_limitedActivity",
            "platform_csReplyStatus", "platform_csAsk", "platform_csReplyList", "platform_point", "backoffice_csReply",
            "backoffice_points"};

    /** A player's question; read: the player has listed its reply. */
    private static class Question {
        final int id;
        final String title;
        final String content;
        String reply = "";
        long modified = System.currentTimeMillis();
        boolean read;

        Question(int id, String content) {
            this.id = id;
            this.content = content;
            this.title = content.length() > 20 ? content.substring(0, 20) : content;
        }
    }

    /** Per game: its configuration and its limited activities (as JSON arrays). */
    private final Map<String, String[]> games = new HashMap<>();
    /** Questions per player token. */
    private final Map<String, List<Question>> questions = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private int nextQuestion = 1;

    public static void install(StandInServer server) {
        PlatformService service = new PlatformService();
        for (String endpoint : ENDPOINTS) {
            server.route(null, "/" + endpoint + ".shtml", service);
        }
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        String endpoint = call.path.substring(1, call.path.length() - ".shtml".length());
        String token = call.param("token");
        switch (endpoint) {
            case "platform_configInfos":
            case "platform_limitedActivity":
                if (call.param("gameCode").isEmpty()) {
                    return reply("1001", "gameCode missing");
                }
                return "{\"code\":\"1000\",\"results\":" + game(call.param("gameCode"))[endpoint.endsWith("Infos") ? 0 : 1] + "}";
            case "platform_phoneAreaCode":
                return "{\"code\":\"1000\",\"results\":[{\"areaName\":\"台灣\",\"areaCode\":\"886\"},"
                        + "{\"areaName\":\"香港\",\"areaCode\":\"852\"},{\"areaName\":\"澳門\",\"areaCode\":\"853\"}]}";
            case "platform_point":
                if (call.param("uid").isEmpty()) {
                    return reply("1001", "uid missing");
                }
                return "{\"code\":\"0000\",\"sumPoint\":\"" + points.getOrDefault(call.param("uid"), 0) + "\"}";
            case "backoffice_points":
                points.merge(call.param("uid"), Integer.parseInt(call.param("add")), Integer::sum);
                return reply("1000", "ok");
            default:
                break;
        }
        if (token.isEmpty()) {
            return reply("1001", "token missing");
        }
        List<Question> asked = questions.computeIfAbsent(token, k -> new ArrayList<>());
        switch (endpoint) {
            case "platform_csAsk":
                if (call.param("questionsContent").isEmpty()) {
                    return reply("1002", "請輸入問題內容");
                }
                asked.add(new Question(nextQuestion++, call.param("questionsContent")));
                return reply("1000", "提交成功");
            case "platform_csReplyStatus":
                return "{\"code\":\"1000\",\"count\":" + asked.stream().filter(q -> !q.reply.isEmpty() && !q.read).count() + "}";
            case "platform_csReplyList":
                boolean fresh = "new".equals(call.param("replyType"));
                StringBuilder sb = new StringBuilder();
                for (Question q : asked) {
                    if (fresh == (!q.reply.isEmpty() && !q.read)) {
                        sb.append(sb.length() == 0 ? "" : ",").append("{\"id\":\"").append(q.id)
                                .append("\",\"questionsTitle\":").append(StandInServer.quote(q.title))
                                .append(",\"questionsContent\":").append(StandInServer.quote(q.content))
                                .append(",\"replyContent\":").append(StandInServer.quote(q.reply))
                                .append(",\"modifiedTime\":\"").append(q.modified).append("\"}");
                        q.read |= fresh;
                    }
                }
                return "{\"code\":\"1000\",\"results\":[" + sb + "]}";
            case "backoffice_csReply":
                for (Question q : asked) {
                    if (String.valueOf(q.id).equals(call.param("id"))) {
                        q.reply = call.param("content");
                        q.modified = System.currentTimeMillis();
                        q.read = false;
                        return reply("1000", "ok");
                    }
                }
                return reply("1003", "no such question");
            default:
                return reply("1001", "unknown request");
        }
    }

    /** A game's configuration and activities, made on its first request: pages on the platform host. */
    private String[] game(String gameCode) {
        return games.computeIfAbsent(gameCode, code -> {
            String pages = "http://platform.game.example/" + code + "/pages/";
            Map<String, String> faq = new LinkedHashMap<>();
            faq.put("帳號問題", "faq/account.html");
            faq.put("儲值問題", "faq/pay.html");
            Map<String, String> summary = new LinkedHashMap<>();
            summary.put("最新消息", "news/latest.html");
            summary.put("遊戲公告", "news/notice.html");
            String config = "[" + entry("faq", "常見問題", pages + "faq.html", faq, pages)
                    + "," + entry("csOnline", "線上客服", pages + "online.html", null, pages)
                    + "," + entry("summary", "資訊", pages + "news.html", summary, pages) + "]";
            String activities = "[{\"activityName\":\"儲值回饋\",\"activityUrl\":\"" + pages + "activity/recharge.html\"},"
                    + "{\"activityName\":\"綁定手機送禮\",\"activityUrl\":\"" + pages + "activity/bindphone.html\"}]";
            return new String[] {config, activities};
        });
    }

    private static String entry(String type, String name, String url, Map<String, String> functions, String pages) {
        StringBuilder sb = new StringBuilder("{\"type\":\"" + type + "\",\"name\":" + StandInServer.quote(name) + ",\"url\":\"" + url + "\"");
        if (functions != null) {
            sb.append(",\"functions\":[");
            for (Map.Entry<String, String> f : functions.entrySet()) {
                sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(entry(type, f.getKey(), pages + f.getValue(), null, pages));
            }
            sb.append(']');
        }
        return sb.append('}').toString();
    }

    private static String reply(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":" + StandInServer.quote(message) + "}";
    }
}
