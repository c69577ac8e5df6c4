/*
 * Turns server-sent settings into button visibility and link state held on the
 * ThirdPlatformControl singleton. checkLoginWays reads a comma-separated list of login ways and
 * shows or hides each login button together with its matching bind button. checkManagerFunctions
 * reads a JSON array of button entries and stores or clears the official, fb and baha website
 * beans. checkManagerWebsites writes those same three beans from a SwitchManagementBean, so for
 * each bean whichever of the two methods sets it last decides what ThirdPlatformControl holds.
 */
package com.talnora.tc.util.res.drawable;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.platform.login.comm.bean.SwitchManagementBean;
import com.talnora.tc.bean.EfunFunctionBean;
import com.talnora.tc.control.ThirdPlatformControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**用于检查后台的登入方式的显示/隐藏数据
 */

public class EfunCheckLoginHelper {

    /**
     * A null or empty string only logs an error and changes no visibility, so whatever state
     * ThirdPlatformControl already had stays in place.
     */
    public static void checkLoginWays(String ways){
        if (TextUtils.isEmpty(ways)) {
            EfunLogUtil.logE("check loginways result is null !!");
        } else {
            boolean allEmpty = true;
            // String.split drops trailing empty tokens, so "," gives an empty array and "mac,,fb"
            // gives ["mac", "", "fb"]; an input of only commas therefore leaves allEmpty true and
            // changes nothing.
            String[] arr = ways.split(",");
            if (arr != null && arr.length > 0) {
                // The loop stops at the first non-empty token, so only the tokens up to and
                // including that one are logged.
                for (String s : arr) {
                    EfunLogUtil.logD("efun ways", s);
                    if (!TextUtils.isEmpty(s)) {
                        allEmpty = false;
                        break;
                    }
                }
            }
            if (!allEmpty) {
                // contains matches whole tokens exactly, case-sensitive and untrimmed: for "mac,
                // fb" the second token is " fb", so the Facebook buttons end up GONE.
                List<String> way = Arrays.asList(arr);
                EfunLogUtil.logI("login list: " + way.toString());
                // Each of the five ways sets its login button and its bind button to the same
                // value, and any way missing from the list is hidden rather than left as it was.
                if (!way.contains("mac")) {
                    ThirdPlatformControl.instance().setIsMacBtnVisible(View.GONE);
                    ThirdPlatformControl.instance().setIsBindMacBtnVisible(View.GONE);
                } else {
                    ThirdPlatformControl.instance().setIsMacBtnVisible(View.VISIBLE);
                    ThirdPlatformControl.instance().setIsBindMacBtnVisible(View.VISIBLE);
                }
                if (!way.contains("fb")) {
                    ThirdPlatformControl.instance().setIsFacebookBtnVisible(View.GONE);
                    ThirdPlatformControl.instance().setIsBindFacebookBtnVisible(View.GONE);
                } else {
                    ThirdPlatformControl.instance().setIsFacebookBtnVisible(View.VISIBLE);
                    ThirdPlatformControl.instance().setIsBindFacebookBtnVisible(View.VISIBLE);
                }
                if (!way.contains("google")) {
                    ThirdPlatformControl.instance().setIsGoogleBtnVisible(View.GONE);
                    ThirdPlatformControl.instance().setIsBindGoogleBtnVisible(View.GONE);
                } else {
                    ThirdPlatformControl.instance().setIsGoogleBtnVisible(View.VISIBLE);
                    ThirdPlatformControl.instance().setIsBindGoogleBtnVisible(View.VISIBLE);
                }
                if (!way.contains("baha")) {
                    ThirdPlatformControl.instance().setIsBahaBtnVisible(View.GONE);
                    ThirdPlatformControl.instance().setIsBindBahaBtnVisible(View.GONE);
                } else {
                    ThirdPlatformControl.instance().setIsBahaBtnVisible(View.VISIBLE);
                    ThirdPlatformControl.instance().setIsBindBahaBtnVisible(View.VISIBLE);
                }
                if (!way.contains("yahoo")) {
                    ThirdPlatformControl.instance().setIsYahooBtnVisible(View.GONE);
                    ThirdPlatformControl.instance().setIsBindYahooBtnVisible(View.GONE);
                } else {
                    ThirdPlatformControl.instance().setIsYahooBtnVisible(View.VISIBLE);
                    ThirdPlatformControl.instance().setIsBindYahooBtnVisible(View.VISIBLE);
                }
            }
        }
    }

    /**游戏中心---根据后台返回的状态值来判断按钮是否可点
     */
    public static void checkManagerFunctions(String functions) {
        // Items parsed before a JSONException are kept and still applied below, so a bad entry
        // (one that is not an object, too) only drops itself and anything after it.
        List<EfunFunctionBean> buttonControl = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(functions);
            for (int i = 0; i < arr.length(); i++) {
                // An entry that is not an object throws JSONException here.
                JSONObject obj = arr.getJSONObject(i);
                EfunLogUtil.logI("efun buttonControl" + i, obj.toString());
                // optString returns an empty string for a missing key, so an entry without
                // "status" counts as not enabled and clears its bean below.
                String status = obj.optString("status");
                EfunFunctionBean item = new EfunFunctionBean();
                item.setButtonKey(obj.optString("buttonKey"));
                item.setCondition(obj.optString("condition"));
                item.setRemark(obj.optString("remark"));
                item.setStatus(status);
                buttonControl.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array, or a first entry that is not an object, leaves the list empty; then only
        // an error is logged and none of the three beans is touched.
        if (buttonControl.size() < 1) {
            EfunLogUtil.logE("check buttonControl result is null !!");
        } else {

            for (EfunFunctionBean bean : buttonControl) {
                // Keys other than the three website keys are skipped. If a key appears more than
                // once, the later entry overwrites the earlier one, because each match sets the
                // bean again.
                if ("officialWebsite".equals(bean.getButtonKey())) {
                    // Only the exact string "1" stores the bean; any other status, "0" or ""
                    // included, stores null and so clears a link set before.
                    if ("1".equals(bean.getStatus())) {
                        ThirdPlatformControl.instance().setOfficialWebsiteBean(bean);
                    } else {
                        ThirdPlatformControl.instance().setOfficialWebsiteBean(null);
                    }
                } else if ("fbWebsite".equals(bean.getButtonKey())) {
                    if ("1".equals(bean.getStatus())) {
                        ThirdPlatformControl.instance().setFbWebsiteBean(bean);
                    } else {
                        ThirdPlatformControl.instance().setFbWebsiteBean(null);
                    }
                } else if ("bahaWebsite".equals(bean.getButtonKey())) {
                    if ("1".equals(bean.getStatus())) {
                        ThirdPlatformControl.instance().setBahaWebsiteBean(bean);
                    } else {
                        ThirdPlatformControl.instance().setBahaWebsiteBean(null);
                    }
                }
            }
        }
    }

    /**游戏中心---三个社交url单独设置的状态判断
     */
    public static void checkManagerWebsites(SwitchManagementBean bean) {
        // A null bean, or any code other than "1000", leaves all three website beans exactly as
        // they were.
        if (bean != null) {
            String code = bean.getCode();
            String baha = bean.getBahaWebsite();
            String fb = bean.getFbWebsite();
            String official = bean.getOfficialWebsite();
            if ("1000".equals(code)) {
                // Each site is handled on its own, so an empty URL clears only that site's bean
                // and the others can still be set.
                if (TextUtils.isEmpty(official)) {
                    ThirdPlatformControl.instance().setOfficialWebsiteBean(null);
                } else {
                    // The bean built here carries only the URL in its remark; buttonKey, condition
                    // and status are never set on it.
                    EfunFunctionBean functionBean = new EfunFunctionBean();
                    functionBean.setRemark(official);
                    ThirdPlatformControl.instance().setOfficialWebsiteBean(functionBean);
                }
                if (TextUtils.isEmpty(fb)) {
                    ThirdPlatformControl.instance().setFbWebsiteBean(null);
                } else {
                    EfunFunctionBean functionBean = new EfunFunctionBean();
                    functionBean.setRemark(fb);
                    ThirdPlatformControl.instance().setFbWebsiteBean(functionBean);
                }
                if (TextUtils.isEmpty(baha)) {
                    ThirdPlatformControl.instance().setBahaWebsiteBean(null);
                } else {
                    EfunFunctionBean functionBean = new EfunFunctionBean();
                    functionBean.setRemark(baha);
                    ThirdPlatformControl.instance().setBahaWebsiteBean(functionBean);
                }
            }
        }
    }
}
