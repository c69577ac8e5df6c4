package com.talnora.core.url;

import android.content.Context;

import com.talnora.core.beans.GameNoticeConfigBean;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.tc.util.res.drawable.OnEfunDynamicUrlCallBack;
import com.talnora.thirdparty.invite.EfunSynfriendsInGame;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Service URLs handed out by the dynamic-URL service: initDynamicUrl fetches them for the game and
 * keeps the answer in "Efun.db"; the getters read it, falling back to the settings strings.
 * <p>
 * The service answers a POST of gameCode to &lt;dynamic host&gt;dynamic_urls.shtml with JSON:
 * {"code":"1000", "efunLoginPreferredUrl":"http://...", ... one entry per UrlBean field ...,
 * "PlatFormQuestionPreferredUrl", "useterms", "privacypolicy" (more single URLs by key), and
 * "gameNotice":{"open", "appPlatform", "versionName", "packageName", "userName" (comma lists),
 * "noticeUrl", "gameUrl"}}.
 * <p>
 * The platform's URLs come from two files on the CDN (or the server): a version file (one version
 * text) and a domain inventory (a JSON object of URL key to URL), kept in "Efun.db" too.
 */
public class EfunDynamicUrl {

    private static final String PATH = "dynamic_urls.shtml";

    /**
     * The same store holds EfunLocalUtil's device id.
     */
    private static final String DB = "Efun.db";
    private static final String KEY_URLS = "EFUN_DYNAMIC_URLS";
    private static final String KEY_PLATFORM_VERSION = "EFUN_PLATFORM_URLS_VERSION";
    private static final String KEY_PLATFORM_URLS = "EFUN_PLATFORM_URLS";

    /** UrlBean field keys in the answer, each with the settings string used when it is absent. */
    private static final String[][] URL_KEYS = {
            {"efunAdsPreferredUrl", "efunAdsPreferredUrl"},
            {"efunAdsSpareUrl", "efunAdsSpareUrl"},
            {"efunFbPreferredUrl", "efunFbPreferredUrl"},
            {"efunFbSpareUrl", "efunFbSpareUrl"},
            {"efunGamePreferredUrl", "efunGamePreferredDomainUrl"},
            {"efunGameSpareUrl", "efunGameSpareDomainUrl"},
            {"efunLoginPreferredUrl", "efunLoginPreferredUrl"},
            {"efunLoginSpareUrl", "efunLoginSpareUrl"},
            {"efunPayPreferredUrl", "efunPayPreferredUrl"},
            {"efunPaySpareUrl", "efunPaySpareUrl"},
            {"efunPlatformPreferredUrl", "efunPlatformPreferredUrl"},
            {"efunQuestionPreferredUrl", "efunServiceUrl"},
    };

    /** The service URLs: fetched ones where there are, else the settings strings. */
    public static UrlBean getUrlBean(Context context) {
        // A missing or unreadable store gives an empty object, so every field falls back to its
        // settings string.
        JSONObject urls = stored(context, KEY_URLS);
        Map<String, String> v = new HashMap<String, String>();
        for (String[] key : URL_KEYS) {
            String url = urls.optString(key[0], "");
            // Keyed by the answer's name; the settings name may differ, e.g.
            // efunQuestionPreferredUrl falls back to efunServiceUrl.
            v.put(key[0], EfunStringUtil.isEmpty(url) ? EfunResourceUtil.findStringByName(context, key[1]) : url);
        }
        // Each setter reads v by the answer key listed in URL_KEYS, so adding a field needs an
        // entry there and a setter call here.
        UrlBean bean = new UrlBean();
        bean.setEfunAdsPreferredUrl(v.get("efunAdsPreferredUrl"));
        bean.setEfunAdsSpareUrl(v.get("efunAdsSpareUrl"));
        bean.setEfunFbPreferredUrl(v.get("efunFbPreferredUrl"));
        bean.setEfunFbSpareUrl(v.get("efunFbSpareUrl"));
        bean.setEfunGamePreferredUrl(v.get("efunGamePreferredUrl"));
        bean.setEfunGameSpareUrl(v.get("efunGameSpareUrl"));
        bean.setEfunLoginPreferredUrl(v.get("efunLoginPreferredUrl"));
        bean.setEfunLoginSpareUrl(v.get("efunLoginSpareUrl"));
        bean.setEfunPayPreferredUrl(v.get("efunPayPreferredUrl"));
        bean.setEfunPaySpareUrl(v.get("efunPaySpareUrl"));
        bean.setEfunPlatformPreferredUrl(v.get("efunPlatformPreferredUrl"));
        bean.setEfunQuestionPreferredUrl(v.get("efunQuestionPreferredUrl"));
        return bean;
    }

    /** One fetched URL by its key in the answer, or def when none was fetched. */
    public static String getDynamicUrl(Context context, String key, String def) {
        // An empty string kept for the key counts as not fetched.
        String url = stored(context, KEY_URLS).optString(key, "");
        return EfunStringUtil.isEmpty(url) ? def : url;
    }

    /** The fetched notice settings, or null when none were fetched. */
    public static GameNoticeConfigBean getGameNoticeConfigBean(Context context) {
        // optJSONObject gives null when gameNotice is absent or not an object.
        JSONObject notice = stored(context, KEY_URLS).optJSONObject("gameNotice");
        if (notice == null) {
            return null;
        }
        GameNoticeConfigBean bean = new GameNoticeConfigBean();
        // open defaults to false, so a notice without it stays off.
        bean.setOpen(notice.optBoolean("open", false));
        bean.setAppPlatforms(notice.optString("appPlatform", ""));
        bean.setVersionNames(notice.optString("versionName", ""));
        bean.setPackageNames(notice.optString("packageName", ""));
        bean.setUserNames(notice.optString("userName", ""));
        bean.setNoticeUrl(notice.optString("noticeUrl", ""));
        bean.setGameUrl(notice.optString("gameUrl", ""));
        return bean;
    }

    /**
     * Fetches the game's service URLs in the background from preUrl, or from spaUrl when that
     * fails, and keeps them; then tells callback (may be null) on the UI thread whether it worked.
     * On failure the URLs fetched earlier stay.
     */
    public static void initDynamicUrl(Context context, final String gameCode, final String preUrl,
                                      final String spaUrl, final OnEfunDynamicUrlCallBack callback) {
        // The application context is what the command keeps; since it is not an Activity,
        // asynExecute shows no progress dialog.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Written on the worker thread and read by the callback, which runs from a Handler post
        // made after the write.
        final boolean[] ok = new boolean[1];
        EfunCommand cmd = new EfunCommand() {
            @Override
            public void execute() {
                // Short-circuit: the spare URL is asked only when the preferred one failed.
                ok[0] = fetch(app, gameCode, preUrl) || fetch(app, gameCode, spaUrl);
                EfunLogUtil.logI("efun dynamic url", "dynamic urls fetched: " + ok[0]);
            }

            @Override
            public String getResponse() {
                return String.valueOf(ok[0]);
            }
        };
        if (callback != null) {
            cmd.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand command) {
                    callback.dynamicUrlCallBack(ok[0]);
                }
            });
        }
        // No command message is set either, so no dialog can show.
        EfunCommandExecute.getInstance().asynExecute(app, cmd);
    }

    /**
     * Fetches the game's invite settings of the given type ("Fb") in the background; callback hears
     * on the UI thread with the EfunInviteConfigCmd, whose getResult() is null on failure.
     */
    public static void initInviteConfig(EfunCommandCallBack callback, Context context, String gameCode,
                                        String preUrl, String spaUrl, String type) {
        // The command has no message, so no progress dialog shows whatever the context.
        EfunInviteConfigCmd cmd = new EfunInviteConfigCmd(gameCode, preUrl, spaUrl, type);
        cmd.setCallback(callback);
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /**
     * Fetches the platform's version file in the background (CDN first, then the server) and, when
     * its version is not the one kept, the domain inventory likewise, and keeps both; then tells
     * callback on the UI thread. On failure what was kept before stays.
     */
    public static void initPlatformDynamicUrl(Context context, final String versionUrlCdn, final String versionUrlServer,
                                              final String contentUrlCdn, final String contentUrlServer,
                                              EfunCommandCallBack callback) {
        // app is used for the store; the caller's context goes to asynExecute, but with no message
        // no dialog shows.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EfunCommand cmd = new EfunCommand() {
            private String response = "";

            @Override
            public void execute() throws Exception {
                // Trimmed so whitespace or a trailing newline in the version file does not count
                // as a new version.
                String version = getEither(versionUrlCdn, versionUrlServer).trim();
                if (version.isEmpty()) {
                    // No version: keep what is stored; the response stays "".
                    return;
                }
                response = EfunDatabase.getSimpleString(app, DB, KEY_PLATFORM_URLS);
                // Same version and a stored inventory: the stored one becomes the response and
                // nothing is fetched.
                if (version.equals(EfunDatabase.getSimpleString(app, DB, KEY_PLATFORM_VERSION)) && !response.isEmpty()) {
                    return;
                }
                response = getEither(contentUrlCdn, contentUrlServer);
                // Parsed only as a check: a body that is not a JSON object throws here, before
                // anything is saved, so the old inventory and version stay; getResponse() then
                // gives the unparsed body.
                new JSONObject(response);
                // The inventory is saved before the version, so stopping between the two leaves
                // the old version and leads to a refetch next time.
                EfunDatabase.saveSimpleInfo(app, DB, KEY_PLATFORM_URLS, response);
                EfunDatabase.saveSimpleInfo(app, DB, KEY_PLATFORM_VERSION, version);
            }

            @Override
            public String getResponse() {
                return response;
            }
        };
        cmd.setCallback(callback);
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /** The kept platform URL of each key, or the default of the same index (defaults may be null). */
    public static String[] getPlatformDynamicUrls(Context context, String[] keys, String[] defaults) {
        JSONObject urls = stored(context, KEY_PLATFORM_URLS);
        String[] result = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String url = urls.optString(keys[i], "");
            // An empty URL counts as absent; with no defaults array the entry is null. defaults
            // must be at least as long as keys.
            result[i] = !EfunStringUtil.isEmpty(url) ? url : defaults == null ? null : defaults[i];
        }
        return result;
    }

    private static String getEither(String url, String spare) {
        String body = HttpRequest.get(url);
        // An empty body counts as failure, so the spare URL is asked.
        return EfunStringUtil.isEmpty(body) ? HttpRequest.get(spare) : body;
    }

    private static boolean fetch(Context context, String gameCode, String baseUrl) {
        // An empty base URL is skipped, so spaUrl may be left empty.
        if (EfunStringUtil.isEmpty(baseUrl)) {
            return false;
        }
        String url = EfunSynfriendsInGame.checkUrl(baseUrl, PATH);
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameCode", gameCode);
        String response = HttpRequest.post(url, params);
        if (EfunStringUtil.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Only code "1000" is stored; a refused answer leaves the earlier URLs in place.
            if (!"1000".equals(json.optString("code"))) {
                EfunLogUtil.logE("dynamic urls refused by " + url + ": " + response);
                return false;
            }
            // The whole answer is kept as received, so a getter can read a new key without a
            // change here.
            EfunDatabase.saveSimpleInfo(context, DB, KEY_URLS, response);
            return true;
        } catch (JSONException e) {
            EfunLogUtil.logE("dynamic urls from " + url + " unreadable: " + e);
            return false;
        }
    }

    private static JSONObject stored(Context context, String key) {
        String saved = EfunDatabase.getSimpleString(context, DB, key);
        if (!EfunStringUtil.isEmpty(saved)) {
            try {
                return new JSONObject(saved);
            } catch (JSONException e) {
                EfunLogUtil.logE("stored dynamic urls unreadable: " + e);
            }
        }
        // An empty object, not null, so callers use opt* without null checks.
        return new JSONObject();
    }
}
