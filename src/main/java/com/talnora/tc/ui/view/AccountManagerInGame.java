/*
 * Builds and shows the in-game account dialog and wires each of its buttons: three open a web page
 * in an external viewer, one opens a second bind dialog, one logs out, and the back arrow closes
 * the dialog. Confirming the bind form stores its values in the static values field and sends a
 * bind request chosen by the cached login type. That request goes either straight through
 * SdkListener or through a Facebook or Google sign-in first. The host activity must forward its
 * results to onActivityResultInGame, which finishes the Facebook bind and passes results on to the
 * Google sign-in, and must call onDestroy to release that sign-in.
 */
package com.talnora.tc.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.exception.EfunException;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.bean.EfunFunctionBean;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.google.EfunGoogleSignIn;
import com.talnora.tc.ui.view.cb.FacebookCallbackImpII;
import com.talnora.tc.ui.view.cb.OnLogoutListener;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.facebook.efun.EfunFacebookProxy;

/**
 * <p>
 * 遊戲內帳號管理彈窗及其點擊事件
 * </p>
 */
public class AccountManagerInGame {

    /**
     * Set only when a bind is confirmed under the Google login type. It is static so
     * onActivityResultInGame and onDestroy can reach it, and onDestroy clears it.
     */
    static EfunGoogleSignIn googleSignIn;
    /**
     * The bind form's values of the last confirm. onActivityResultInGame reads values[0] to
     * values[4], so it needs a confirm first.
     */
    static String[] values;


    /**
     * 初始化彈窗及各按鈕的點擊事件
     */
    public static void initClick(final Context context, final OnLogoutListener mLogoutListener) {
        // Built anew on each call, and the click handlers below capture it together with the
        // context. The bind and logout handlers cast that context to Activity, so it must be one.
        final Dialog dialog = new Dialog(context, EfunResourceUtil.findStyleIdByName(context, "efun_transparentDialog"));
        AccountManagerInGameView gameView = new AccountManagerInGameView(context);
        dialog.setContentView(gameView);
        gameView.getGuanWang().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String website_url = "";
                // The URL is the bean's remark when a bean exists and the remark is non-empty.
                // Otherwise it is the "guanwang_url" resource string with the game code appended,
                // so a null bean gives that string followed by the code.
                EfunFunctionBean bean = ThirdPlatformControl.instance().getOfficialWebsiteBean();
                if (null != bean) {
                    website_url = bean.getRemark();
                }
                if (TextUtils.isEmpty(website_url)) {
                    website_url = EfunResourceUtil.findStringByName(context, "guanwang_url") + EfunResConfiguration.getGameCode(context);
                }
                EfunLogUtil.logD("efun ingame official url", website_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(website_url);
                EfunLogUtil.logD("efun ingame official uri", content_url + "");
                intent.setData(content_url);
                // startActivity throws when no app can handle the URL. The exception is only
                // printed, and the dialog stays open.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Uses the same URL rule as the official-site button, with the Baha bean and the
        // "baha_url" resource plus the game code as the fallback.
        gameView.getBaha().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String website_url = "";
                EfunFunctionBean bean = ThirdPlatformControl.instance().getBahaWebsiteBean();
                if (null != bean) {
                    website_url = bean.getRemark();
                }
                if (TextUtils.isEmpty(website_url)) {
                    website_url = EfunResourceUtil.findStringByName(context, "baha_url") + EfunResConfiguration.getGameCode(context);
                }
                EfunLogUtil.logD("efun ingame baha url", website_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(website_url);
                intent.setData(content_url);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Unlike the two buttons above, the fallback here is the "fb_url" resource on its own,
        // with no game code appended.
        gameView.getFacebook().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String website_url = "";
                EfunFunctionBean bean = ThirdPlatformControl.instance().getFbWebsiteBean();
                if (null != bean) {
                    website_url = bean.getRemark();
                }
                if (TextUtils.isEmpty(website_url)) {
                    website_url = EfunResourceUtil.findStringByName(context, "fb_url");
                }
                EfunLogUtil.logD("efun ingame fb url", website_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(website_url);
                intent.setData(content_url);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The bind form: the player types the account and password that the bind creates.
        final BindView bindView = new BindView(context, true);
        // Created once per initClick and shown again on each tap of the bind button, so the form
        // keeps what was typed between openings within the same account dialog.
        final Dialog bindDialog = new Dialog(context, EfunResourceUtil.findStyleIdByName(context, "efun_transparentDialog"));
        bindDialog.setContentView(bindView);
        bindView.getBackIV().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
        gameView.getBindAccount().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bindDialog.show();
            }
        });
        bindView.getConfirmBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taken from the form on each confirm.
                values = bindView.getTextContent();

                // A new manager and a new request are made on every confirm; nothing is reused
                // between taps.
                SdkManager mManager = new SdkListener();
                SdkManager.Request request = new SdkManager.Request();

                // The same login type decides in the view whether the bind button is shown at all.
                String loginType = EfunUiHelper.getLoginType(context);
                EfunLogUtil.logI("efun logintype ingame", loginType);

                // "fb" and "google" start a sign-in first, and every other type falls through to
                // the direct request. For example, "baha" gives request type 16, and anything
                // else, null included, gives 8.
                if ("fb".equals(loginType)) {
                    EfunFacebookProxy facebookProxy = new EfunFacebookProxy(context);
                    FacebookCallbackImpII fbCallback = new FacebookCallbackImpII(context);
                    // This branch only starts Facebook login and sends no SDK request. Bind
                    // request 9 is built later in onActivityResultInGame from a 1003 result.
                    facebookProxy.loginUqwan((Activity) context, fbCallback);
                } else if ("google".equals(loginType)) {
                    try {
                        googleSignIn = new EfunGoogleSignIn(context);
                    } catch (EfunException e) {
                        EfunLogUtil.logI("efun-exception", e.getCode() + "----" + e.getEfunMsg());
                        // If the sign-in object cannot be made there is no bind: the values stay
                        // cached, but no request goes out.
                        return;
                    }
                    // The sign-in sends the Google bind request (14) once it has the Google id.
                    googleSignIn.bindSignIn(values);

                } else {
                    // The guest (device) or Baha bind of the login controller.
                    request.setRequestType("baha".equals(loginType) ? 16 : 8);
                    request.setContentValues(values);
                    mManager.sdkRequest(context, request);
                }


            }
        });
        gameView.getLogout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清理缓存
                EfunUiHelper.cleanLoginCeche(context);
                // The cached login is cleared first, then Facebook is logged out, then the
                // listener is notified with 0. The dialog is dismissed last, so it is still
                // showing while the listener runs.
                EfunFacebookProxy facebookProxy = new EfunFacebookProxy(context);
                facebookProxy.fbLogout((Activity) context);
                EfunLogUtil.logI("遊戲登出");
                mLogoutListener.onFunctionClick(0);
                dialog.dismiss();
            }

        });
        gameView.getBackIV().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only after every listener above is attached.
        dialog.show();
    }

    public static void onActivityResultInGame(Context context, int requestCode, int resultCode, Intent data) {
        // Only result code 1003 with a non-empty "data" extra triggers this bind, and values must
        // already hold at least five entries from a confirm.
        if (resultCode == 1003) {
            String facebookId = data.getStringExtra("data");
            if (facebookId != null && !"".equals(facebookId)) {
                // The request carries the cached values with the Facebook id as the fourth
                // element.
                String[] tempValues = {values[0], values[1], values[2], facebookId, values[4]};

                SdkManager mManager = new SdkListener();
                SdkManager.Request request = new SdkManager.Request();
                // Type 9 carries the Facebook id and is distinct from types 8 and 16 sent by the
                // confirm handler.
                request.setRequestType(9);

                request.setContentValues(tempValues);
                mManager.sdkRequest(context, request);
            }
        }

        // Runs for every result, 1003 included, whenever a Google sign-in exists, leaving that
        // object to handle the request code.
        if (googleSignIn != null) googleSignIn.handleActivityResult(context, requestCode, resultCode, data);
    }

    public static void onDestroy(Context context) {
        if (googleSignIn != null) {
            googleSignIn.handleActivityDestroy(context);
            // Dropping the reference stops later results from reaching the released instance, and
            // the next Google bind creates a new one.
            googleSignIn = null;
        }
    }

}
