/*
 * Stand-in for the login service's activation-code check (the pre-launch "YuRe" gate). It
 * answers "<login url>/login_activation.shtml" on any host and refuses every code: there is no
 * valid code here, so the gate stays closed. (The register SMS code is LoginService's
 * login_getCode endpoint, which shares its code store with the register check.)
 */
package standin;

public class ActivationService implements StandInServer.Endpoint {

    public static void install(StandInServer server) {
        server.routeShtml(new ActivationService(), "login_activation");
    }

    @Override
    public String answer(StandInServer.Call call) {
        if (call.param("activationCode").isEmpty()) {
            return StandInServer.reply("1005", "請輸入啟動碼");
        }
        return StandInServer.reply("1001", "啟動碼無效，請確認後重新輸入");
    }
}
