/*
 * Stand-in for the community platform's service: the requests of the platform's screens
 * ("<platform url>/platform_*.shtml" on any host) answered from what it keeps in memory: each game's
 * configuration (its screens' pages) and limited-time activities, the phone areas, the players'
 * customer-service questions with their replies, and their points; each game's gifts, the serials
 * players took and which they have seen, the players' unread system messages; each game's videos by
 * category, paged (currentPage: the number of videos the player has already), with cover images it
 * writes into the served folder (video/cover<n>.png). Its back office (what service staff would do)
 * answers questions, gives points, adds gifts and sends messages: "/backoffice_csReply.shtml"
 * (token, id, content), "/backoffice_points.shtml" (uid, add), "/backoffice_gift.shtml" (gameCode,
 * title, content, count) and "/backoffice_message.shtml" (token, kind: event, guide or notice).
 */
package standin;

import static standin.StandInServer.reply;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class PlatformService implements StandInServer.Endpoint {

    private static final String[] ENDPOINTS = {"platform_configInfos", "platform_phoneAreaCode", "platform_limitedActivity",
            "platform_csReplyStatus", "platform_csAsk", "platform_csReplyList", "platform_point", "backoffice_csReply",
            "backoffice_points", "platform_giftList", "platform_giftSerial", "platform_giftNewStatus", "platform_giftSelfList",
            "platform_giftSerialStatus", "platform_unreadMsg", "platform_videoList", "backoffice_gift", "backoffice_message"};
    private static final String[] MESSAGE_KINDS = {"event", "guide", "notice"};
    private static final int[] COVER_COLOURS = {0xE53935, 0x43A047, 0x1E88E5};

    /** A gift of a game: the serials left, and who took one (token to serial). */
    private static class Gift {
        final int id;
        final String title;
        final String content;
        final long published = System.currentTimeMillis();
        final Map<String, String> taken = new HashMap<>();
        int remain;

        Gift(int id, String title, String content, int remain) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.remain = remain;
        }

        String json(String serial) {
            return "{\"giftId\":\"" + id + "\",\"title\":" + StandInServer.quote(title) + ",\"content\":" + StandInServer.quote(content)
                    + ",\"remain\":" + remain + (serial == null ? "" : ",\"serial\":\"" + serial + "\"") + "}";
        }
    }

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
    private final Map<String, List<Gift>> gifts = new HashMap<>();
    /** Per player token: the gifts (by game) the player took a serial of and has not seen yet. */
    private final Map<String, List<Gift>> unseenSerials = new HashMap<>();
    /** Per player token: unread messages of each kind. */
    private final Map<String, int[]> messages = new HashMap<>();
    private int nextQuestion = 1;

    public static void install(StandInServer server) {
        PlatformService service = new PlatformService();
        server.routeShtml(service, ENDPOINTS);
        File covers = new File(server.files(), "video");
        covers.mkdirs();
        for (int i = 0; i < COVER_COLOURS.length; i++) {
            BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 9; y++) {
                    image.setRGB(x, y, COVER_COLOURS[i]);
                }
            }
            try {
                ImageIO.write(image, "png", new File(covers, "cover" + i + ".png"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Override
    public synchronized String answer(StandInServer.Call call) {
        String endpoint = call.name();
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
            case "platform_giftNewStatus":
                return "{\"code\":\"1000\",\"result\":" + gifts(call.param("gameCode")).stream().mapToLong(g -> g.published).max().orElse(0) + "}";
            case "backoffice_gift":
                List<Gift> list = gifts(call.param("gameCode"));
                list.add(new Gift(list.size() + 1, call.param("title"), call.param("content"), Integer.parseInt(call.param("count"))));
                return reply("1000", "ok");
            case "platform_videoList":
                return videos(call);
            default:
                break;
        }
        if (token.isEmpty()) {
            return reply("1001", "token missing");
        }
        List<Question> asked = questions.computeIfAbsent(token, k -> new ArrayList<>());
        List<Gift> unseen = unseenSerials.computeIfAbsent(token, k -> new ArrayList<>());
        int[] unread = messages.computeIfAbsent(token, k -> new int[MESSAGE_KINDS.length]);
        switch (endpoint) {
            case "platform_giftList":
            case "platform_giftSelfList":
                boolean own = endpoint.endsWith("SelfList");
                StringBuilder found = new StringBuilder();
                for (Gift g : gifts(call.param("gameCode"))) {
                    if (!own || g.taken.containsKey(token)) {
                        found.append(found.length() == 0 ? "" : ",").append(g.json(g.taken.get(token)));
                    }
                }
                return "{\"code\":\"1000\",\"results\":[" + found + "]}";
            case "platform_giftSerial":
                for (Gift g : gifts(call.param("gameCode"))) {
                    if (String.valueOf(g.id).equals(call.param("giftId"))) {
                        if (g.taken.containsKey(token)) {
                            return reply("1002", "已領取過此禮包");
                        }
                        if (g.remain == 0) {
                            return reply("1004", "禮包已領完");
                        }
                        g.remain--;
                        g.taken.put(token, String.format("%s-%d-%04d", call.param("gameCode").toUpperCase(), g.id, g.taken.size() + 1));
                        unseen.add(g);
                        return reply("1000", "領取成功");
                    }
                }
                return reply("1003", "no such gift");
            case "platform_giftSerialStatus":
                int count = unseen.size();
                if ("u".equals(call.param("op"))) {
                    unseen.clear();
                }
                return "{\"code\":\"1000\",\"result\":" + count + "}";
            case "platform_unreadMsg":
                return "{\"code\":\"1000\",\"event\":" + unread[0] + ",\"guide\":" + unread[1] + ",\"notice\":" + unread[2] + "}";
            case "backoffice_message":
                unread[Arrays.asList(MESSAGE_KINDS).indexOf(call.param("kind"))]++;
                return reply("1000", "ok");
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

    /** A game's gifts, made on its first request. */
    private List<Gift> gifts(String gameCode) {
        return gifts.computeIfAbsent(gameCode, code -> {
            List<Gift> list = new ArrayList<>();
            list.add(new Gift(1, "新手禮包", "金幣 x1000", 100));
            list.add(new Gift(2, "限量禮包", "鑽石 x50", 1));
            return list;
        });
    }

    /**
     * A page of a category's videos (hot: 25, guide: 12): pageSize videos from the currentPage-th
     * on; each cover is one of the served images.
     */
    private static String videos(StandInServer.Call call) {
        int total = "hot".equals(call.param("category")) ? 25 : "guide".equals(call.param("category")) ? 12 : -1;
        if (total < 0 || call.param("gameCode").isEmpty()) {
            return reply("1001", "no such category");
        }
        int from = Integer.parseInt(call.param("currentPage"));
        int to = Math.min(total, from + Integer.parseInt(call.param("pageSize")));
        String host = "http://platform.game.example/";
        StringBuilder sb = new StringBuilder();
        for (int i = from + 1; i <= to; i++) {
            String name = call.param("category") + i;
            sb.append(sb.length() == 0 ? "" : ",").append("{\"videoTitle\":\"").append(name)
                    .append("\",\"videoImagePath\":\"").append(host).append("video/cover").append(i % COVER_COLOURS.length)
                    .append(".png\",\"videoUrl\":\"").append(host).append(call.param("gameCode")).append("/videos/").append(name).append(".html\"}");
        }
        return "{\"code\":\"1000\",\"results\":[" + sb + "]}";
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
            Map<String, String> shop = new LinkedHashMap<>();
            shop.put("道具商城", "shop/items.html");
            shop.put("點數兌換", "shop/points.html");
            Map<String, String> sysInfo = new LinkedHashMap<>();
            sysInfo.put("活動消息", "sys/event.html");
            sysInfo.put("攻略指南", "sys/guide.html");
            sysInfo.put("系統公告", "sys/notice.html");
            Map<String, String> video = new LinkedHashMap<>();
            String list = "http://platform.game.example/platform_videoList.shtml?gameCode=" + code + "&category=";
            video.put("熱門影片", list + "hot");
            video.put("新手教學", list + "guide");
            String config = "[" + entry("faq", "常見問題", pages + "faq.html", faq, pages)
                    + "," + entry("csOnline", "線上客服", pages + "online.html", null, pages)
                    + "," + entry("summary", "資訊", pages + "news.html", summary, pages)
                    + "," + entry("shop", "商城", pages + "shop.html", shop, pages)
                    + "," + entry("sysInfo", "系統消息", pages + "sysinfo.html", sysInfo, pages)
                    + "," + entry("video", "影音", pages + "video.html", video, "") + "]";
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
}
