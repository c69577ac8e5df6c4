/*
 * Stand-in for the Bahamut (Baha) web login that EfunBahaLoginHelper opens: GET
 * http://baha.game.example/login?consumerKey=... serves the login page (a form for the Baha id and
 * password); posting it signs the player in and redirects to the consumer's callback URL carrying
 * the player's Baha id as bahaUid. Every non-empty id and password is accepted; the uid is the id
 * in lower case, as Baha ids are case-insensitive.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

public class BahaService implements StandInServer.Endpoint {

    private static final String HOST = "baha.game.example";
    /** Where a signed-in player is sent back to; the helper takes bahaUid from it. */
    private static final String CALLBACK = "http://" + HOST + "/callback";

    public static void install(StandInServer server) {
        server.route(HOST, "/login", new BahaService());
    }

    @Override
    public String answer(StandInServer.Call call) throws IOException {
        call.contentType = "text/html; charset=utf-8";
        String consumerKey = call.param("consumerKey");
        String id = call.param("uid").trim();
        String password = call.param("password");
        if (consumerKey.isEmpty()) {
            return page("", "缺少應用程式金鑰");
        }
        if (!"POST".equals(call.method)) {
            return page(consumerKey, "");
        }
        if (id.isEmpty() || password.isEmpty()) {
            return page(consumerKey, "請輸入帳號和密碼");
        }
        call.redirect = CALLBACK + "?bahaUid=" + URLEncoder.encode(id.toLowerCase(Locale.ROOT), "UTF-8");
        return "";
    }

    /** The login form, with an error line when there is one. */
    private static String page(String consumerKey, String error) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>巴哈姆特登入</title></head><body>");
        if (!error.isEmpty()) {
            html.append("<p>").append(StandInServer.html(error)).append("</p>");
        }
        if (!consumerKey.isEmpty()) {
            html.append("<form method=\"post\" action=\"/login\">")
                    .append("<input type=\"hidden\" name=\"consumerKey\" value=\"").append(StandInServer.html(consumerKey)).append("\">")
                    .append("<input name=\"uid\"><input type=\"password\" name=\"password\">")
                    .append("<button type=\"submit\">登入</button></form>");
        }
        return html.append("</body></html>").toString();
    }
}
