package com.sydelin.platform.entrance;

import android.content.Context;

import com.sydelin.platform.entrance.impl.OnCompleteListener;
import com.sydelin.platform.entrance.impl.OnFloatInitCompleteListener;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.utils.ConfigInfoUtils;
import com.sydelin.platform.support.utils.HttpReponseDataParser;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.L;
import com.talnora.core.task.EfunRequestAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Goes on once the platform URLs are resolved: asks the platform for the player's user (the text
 * entries of userMap) and for the float button's switch and menu (payMap's role entries and
 * floatMap), keeps the user and loads the configuration where the screens read them, then tells
 * userMap's "listener" (an OnFloatInitCompleteListener) on the UI thread.
 * <p>
 * Answers: user {"code":"1000","token","sign","timestamp","userInfo":{"uid","bindEfunAccount"},
 * "baseInfo":{"vip"}}; menu {"code":"1000","obeyed":true,"results":[{"itemName","itemType",
 * "fullHiddenType"}, ...]}. No answer: no user, not obeyed, no items.
 */
public class FloatPlatformInitUrlCallBack implements OnCompleteListener {

    private final Context context;
    private final Map<String, String> userParams = new HashMap<String, String>();
    private final Map<String, String> menuParams;
    private final OnFloatInitCompleteListener listener;

    public FloatPlatformInitUrlCallBack(Context context, HashMap<String, String> payMap,
                                        HashMap<String, String> floatMap, HashMap<String, Object> userMap) {
        this.context = context;
        // Only String values are sent as user parameters; the listener and any other objects in
        // userMap are left out.
        for (Map.Entry<String, Object> e : userMap.entrySet()) {
            if (e.getValue() instanceof String) {
                userParams.put(e.getKey(), (String) e.getValue());
            }
        }
        // A copy, so the caller's maps stay as they are; floatMap wins on keys both maps share.
        menuParams = new HashMap<String, String>(payMap);
        menuParams.putAll(floatMap);
        // Null when userMap has no "listener": the user is still stored, but nobody is told.
        listener = (OnFloatInitCompleteListener) userMap.get("listener");
    }

    @Override
    public void obeyed() {
        new EfunRequestAsyncTask() {
            private User user;
            private boolean obeyed;
            private final ArrayList<FloatItemBean> items = new ArrayList<FloatItemBean>();

            @Override
            protected String doInBackground(String... params) {
                try {
                    // An answer other than "1000" still lets the menu be asked; an exception skips
                    // everything after it.
                    JSONObject answer = ask("efun_pd_method_user_info", userParams);
                    if (answer != null) {
                        user = (User) HttpReponseDataParser.parse(answer, User.class);
                    }
                    answer = ask("efun_pd_method_btn_control_url", menuParams);
                    JSONArray results = answer == null ? null : answer.optJSONArray("results");
                    // False when there is no answer or the flag is missing.
                    obeyed = answer != null && answer.optBoolean("obeyed");
                    for (int i = 0; results != null && i < results.length(); i++) {
                        items.add((FloatItemBean) HttpReponseDataParser.parse(results.get(i), FloatItemBean.class));
                    }
                } catch (Exception e) {
                    // Whatever was read before the failure is kept and still reported.
                    L.d("platform user or menu unreadable: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // Set even when null, so a failed request clears an earlier user.
                GameToPlatformParamsSaveUtil.getInstanse().setUser(user);
                if (user != null) {
                    // The configuration is loaded only when a user is known.
                    ConfigInfoUtils.initPlatformConfigs(context);
                }
                if (listener != null) {
                    listener.obeyed(obeyed, user, items);
                }
            }
        }.asyncExcute();
    }

    /** The platform's "1000" answer to the request of that method, else null. */
    private JSONObject ask(String method, Map<String, String> params) throws Exception {
        String body = Commend.post(context, method, params);
        // An empty body means no answer; a body that is not JSON throws into the caller's catch.
        JSONObject answer = body.isEmpty() ? null : new JSONObject(body);
        return answer != null && "1000".equals(answer.optString("code")) ? answer : null;
    }
}
