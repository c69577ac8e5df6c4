/*
 * Stand-in for the customer-service site: answers "<customer-service url>cs_gameService.shtml" on
 * any host with a small HTML page for the player the query names (role, server, VIP level). Its
 * script asks the app's bridge EFUN_JS_ANDROID_SERVICE for gameInfo() and its close button calls
 * close(), as the page it stands in for does.
 */
package standin;

import static standin.StandInServer.html;

public class CustomerServicePage implements StandInServer.Endpoint {

    public static void install(StandInServer server) {
        server.routeShtml(new CustomerServicePage(), "cs_gameService");
    }

    @Override
    public String answer(StandInServer.Call call) {
        call.contentType = "text/html; charset=utf-8";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服中心</title></head><body>"
                + "<h3>客服中心</h3><p>" + html(call.param("roleName")) + "（" + html(call.param("serverCode"))
                + "）VIP " + html(call.param("viplvl")) + " 您好，請問有什麼可以幫您？</p>"
                + "<p id=\"info\"></p><button onclick=\"EFUN_JS_ANDROID_SERVICE.close()\">關閉</button>"
                + "<script>var info = JSON.parse(EFUN_JS_ANDROID_SERVICE.gameInfo());"
                + "document.getElementById('info').textContent = info.gameCode + ' / ' + info.uid;</script>"
                + "</body></html>";
    }
}
