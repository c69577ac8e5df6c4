/*
 * Routes numbered host requests to account flows. These are password, MAC-address, Facebook,
 * Google, platform-app and baha logins, registration, password change and recovery, account
 * binding, verification codes, an activation-code gate and an announcement dialog. sdkRequest
 * records the request and asks for phone and storage permission for types outside a fixed list;
 * startSdkRequest then reads the screen shape, cached advertiser and partner names and the
 * preferred and spare URLs, and dispatches on the type. Each network step builds a command, gives
 * it both URLs, runs it asynchronously and compares the reply code parsed into LoginParameters. A
 * successful login saves platform data, then resolves an avatar URL from Facebook, the platform
 * user info or a default before handing the parameters to the login listener. autoLoginFeedback
 * reports isLoginSuccess to the request listener and clears it, so it closes every login attempt.
 */
package com.talnora.tc.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunBindEmailPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.command.EfunActivationCmd;
import com.talnora.tc.command.EfunLoadCodeCmd;
import com.talnora.tc.command.EfunUserInfoCmd;
import com.talnora.tc.command.MacloginTimesLimit;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.fragment.BindFragment;
import com.talnora.tc.ui.view.ActivationCodeView;
import com.talnora.tc.ui.view.AnnouncementView;
import com.talnora.tc.util.res.drawable.EfunAnnouncementHelper;
import com.talnora.tc.util.res.drawable.EfunBahaLoginHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.internal.ImageRequest;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared singleton whose fields carry one request's state (screen shape, cached names, URLs,
 * listener and flags) across its asynchronous callbacks. It builds on SdkManager's tempContext,
 * tempRequest, sdkNotifyChange and getEfunLoginListener.
 */
public class SdkListener extends SdkManager {

    /**
     * Recomputed from the Activity on every startSdkRequest and again in createDialog, so it
     * reflects the orientation at the most recent of those calls.
     */
    protected boolean isPortrait;
    protected boolean isPhone;
    /**
     * Screen helper re-fetched in startSdkRequest and createDialog; the announcement and message
     * dialogs size themselves from its pixel width and height.
     */
    private EfunScreenUtil screenUtil;
    private static SdkListener sdkListener;
    /**
     * Kept as a field so a later request of type 20 can dismiss the announcement opened by an
     * earlier type 15 request.
     */
    private Dialog announceDialog;
    /**
     * Loaded from Efun.db only while still empty, then reused by every later login, registration
     * and bind of the singleton.
     */
    private String advertisersName;
    private String partnerName;
    /**
     * Overwritten on every startSdkRequest and passed to each command as its preferred and spare
     * address.
     */
    private String preLoginUrl, spaLoginUrl;

    /**
     * Taken from the latest request and replaced on each one; autoLoginFeedback reports the login
     * outcome to it, so a callback finishing after a newer request reports to the newer listener.
     */
    private Request.RequestLinstener requestLinstener;
    //收到销毁请求后为true
    boolean isDestroy = false;
    //自动登录是否成功
    private boolean isLoginSuccess = false;
    //获取fb头像progressdialog是否被取消
    boolean isdialogCancel = false;

    /**
     * Lazily creates the single instance on the first call; every later call returns that same
     * object, so all requests share the fields above.
     */
    public static SdkListener getInstance() {
        if (sdkListener == null) {
            sdkListener = new SdkListener();
        }
        return sdkListener;
    }

    @Override
    public void sdkRequest(Context mContext, Request request) {
        this.tempContext = mContext;
        this.tempRequest = request;
        int requestType = request.getRequestType();
        // Writes a marker into PageContainer: 30 for type 2, 31 for type 8 and 0 for every other
        // type, so a value left by an earlier request never carries into a new one.
        switch (requestType) {
            case 2:
                PageContainer.request_permission_function = 30;
                break;
            case 8:
                PageContainer.request_permission_function = 31;
                break;
            default:
                PageContainer.request_permission_function = 0;
                break;
        }
        // These types skip the permission prompt and go straight to startSdkRequest.
        if (requestType == 18
                || requestType == 15
                || requestType == 20
                || requestType == 10
                || requestType == 3
                || requestType == 13
                || requestType == 9
                || requestType == 14
                || requestType == 30
                || requestType == 25
                || requestType == 23
                || requestType == 24
                || requestType == 28) {
            startSdkRequest(mContext, request);
        } else {
            // When the permission call returns false, this method does not start the request.
            if (PermissionUtil.requestPermissions_PHONE_STORAGE((Activity) mContext, 21)) {//请求电话和读写SD卡权限
                startSdkRequest(mContext, request);
            }
        }
    }

    @Override
    protected void startSdkRequest(final Context context, Request request) {
        // Casts the context to Activity, so every request type reaching here needs an Activity
        // context.
        screenUtil = EfunScreenUtil.getInStance((Activity) context);
        this.isPortrait = screenUtil.isPortrait((Activity) context);
        this.isPhone = screenUtil.isPhone(context);

        this.requestLinstener = request.getRequestLinstener();
        // The names are read once and cached; an empty database value leaves the field empty, so
        // the lookup is retried on the next request.
        if (TextUtils.isEmpty(advertisersName)) {
            advertisersName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_ADVERTISERS_NAME");
        }
        if (TextUtils.isEmpty(partnerName)) {
            partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_PARTNER_NAME");
        }
        // Both URLs are read fresh each time, so a change stored by EfunDynamicHelper takes effect
        // on the next request without a restart.
        preLoginUrl = EfunDynamicHelper.getEfunLoginPreferredUrl(context);
        spaLoginUrl = EfunDynamicHelper.getEfunLoginSpareUrl(context);
        // The array may be null, but the cases below index into it without checks. Types 3, 13, 27
        // and 29 need 1 entry, types 1 and 30 need 2, type 7 needs 3, types 5 and 6 need 4, types
        // 8, 9, 14, 16 and 21 need 5, and types 22 and 26 need 7. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        final String[] values = request.getContentValues();
        if (null != values) {
            // The values carry passwords, codes and tokens, so only their positions are logged.
            for (int i = 0; i < values.length; i++) {
                EfunLogUtil.logI("values --> [" + i + "] ***");
            }
        }
        // Each case either starts one asynchronous command, opens a dialog, or hands off to a
        // helper whose callback later starts a command.
        switch (request.getRequestType()) {
            case 2:
                // MacloginTimesLimit decides whether to log in with the MAC address or to ask for
                // binding. The bind path adds a BindFragment tagged "BIND", so the context must be
                // a PageContainer for that cast to work.
                new MacloginTimesLimit(context, partnerName, new MacloginTimesLimit.MacLoginControl() {

                    @Override
                    public void macLogin() {
                        loginWithMac(context);
                    }

                    @Override
                    public void macBind() {
                        ((PageContainer) context).addFragment(new BindFragment(), "BIND");
                    }
                });

                break;
            case 3:
                // values[0] is the Facebook token; the login goes through the bids-aware command
                // in loginWithFacebook.
                String facebookToken = values[0];
                loginWithFacebook(context, facebookToken);
                break;
            case 13:
                String googleToken = values[0];
                loginWithGoogle(context, googleToken);
                break;
            case 27:
                String thirdPlayerId = values[0];
                loginWithPlatformApp(context, thirdPlayerId);
                break;
            // Types 1 and 30 run the same account-and-password login, but type 30 skips the
            // permission check in sdkRequest.
            case 1:
                loginWithEfun(context, values[0], values[1]);
                break;
            case 30:
                loginWithEfun(context, values[0], values[1]);
                break;
            // Types 23, 24, 28 and 25 log in again with the user name stored by savePlatformInfo,
            // used as the third-party id. An empty stored name ends in autoLoginFeedback with no
            // request sent.
            case 23:
                loginWithFacebook(context, EfunUiHelper.takeUserName(context));
                break;
            case 24:
                loginWithGoogle(context, EfunUiHelper.takeUserName(context));
                break;
            case 28:
                loginWithPlatformApp(context, EfunUiHelper.takeUserName(context));
                break;
            case 25:
                loginWithBaha(context, EfunUiHelper.takeUserName(context));
                break;

            // Registers with values[0] as account, values[1] as password, values[2] as phone and
            // values[3] as phone code; the email is always sent empty.
            case 5:
                register(context, values[0], values[1], "", values[2], values[3]);
                break;
            // values[0] is the account, values[1] the old password and values[2] the new one; only
            // these three reach the command.
            case 6:
                resetPassword(context, values[0], values[1], values[2], values[3]);
                break;
            // Arguments are reordered: values[0] is the account, values[2] the email and values[1]
            // the phone number.
            case 7:
                retrievePassword(context, values[0], values[2], values[1]);
                break;
            // Binds the device MAC address as the third-party id. values[0] is the user name,
            // values[1] the password and values[4] the bind start type; the email is sent empty.
            case 8:
                bindAccount(context, "mac", EfunLocalUtil.getLocalMacAddress(context),//thirdPlateId
                        values[0], values[1], values[2], "", values[4]);
                break;
            // For Facebook and Google binds, values[3] carries the third-party id that the MAC
            // case takes from the device.
            case 9:
                bindAccount(context, "fb", values[3],//thirdPlateId
                        values[0], values[1], values[2], "", values[4]);
                break;
            case 14:
                bindAccount(context, "google", values[3],//thirdPlateId
                        values[0], values[1], values[2], "", values[4]);
                break;
            // Runs the baha web login first and binds only when it returns a non-empty uid; values
            // is final so the callback can still index it afterwards.
            case 16:
                EfunBahaLoginHelper bindBahaLoginHelper = new EfunBahaLoginHelper(context);
                bindBahaLoginHelper.bahaLogin(EfunResourceUtil.findStringByName(context, "efunBahaLoginUrl"), EfunResourceUtil.findStringByName(context, "efunBahaConsumerKey"), new EfunBahaLoginHelper.BahaLoginCallback() {
                    @Override
                    public void onBahaLoginFinished(String baha_uid) {
                        if (!TextUtils.isEmpty(baha_uid)) {
                            bindAccount(context, "baha",//thirdPlate
                                    baha_uid,//thirdPlateId
                                    values[0], values[1], values[2], "", values[4]);
                        }
                    }
                });
                break;
            // Logs in with the uid returned by the baha web login. An empty uid ends the flow
            // silently, with no autoLoginFeedback call.
            case 17:
                EfunBahaLoginHelper bahaLoginHelper = new EfunBahaLoginHelper(context);
                bahaLoginHelper.bahaLogin(EfunResourceUtil.findStringByName(context, "efunBahaLoginUrl"), EfunResourceUtil.findStringByName(context, "efunBahaConsumerKey"), new EfunBahaLoginHelper.BahaLoginCallback() {
                    @Override
                    public void onBahaLoginFinished(String baha_uid) {
                        if (!TextUtils.isEmpty(baha_uid)) {
                            loginWithBaha(context, baha_uid);

                        }
                    }
                });
                break;

            case 15:
                // Opens the notice only when a URL is available; the size is a share of the screen
                // chosen by orientation. For example, a 1920x1080 landscape screen gives 1248x918,
                // and a 1080x1920 portrait screen gives 972x1248.
                String mUrl = EfunAnnouncementHelper.getNoticeUrl();
                if (!TextUtils.isEmpty(mUrl)) {
                    try {
                        int mWidth = screenUtil.getPxWidth();
                        int mHight = screenUtil.getPxHeight();
                        if (mWidth > mHight) {
                            mWidth = (int) (mWidth * 0.65);
                            mHight = (int) (mHight * 0.85);
                        } else {
                            mWidth = (int) (mWidth * 0.9);
                            mHight = (int) (mHight * 0.65);
                        }
                        // The dialog uses a transparent style with the announcement shape as
                        // window background, and touching outside closes it.
                        announceDialog = new Dialog(context, EfunResourceUtil.findStyleIdByName(context, "efun_transparentDialog"));
                        announceDialog.setCanceledOnTouchOutside(true);
                        announceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        announceDialog.getWindow().setBackgroundDrawableResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_announce_shape"));

                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mWidth, mHight);
                        if (null != context && null != announceDialog) {
                            final AnnouncementView v = new AnnouncementView(context, mUrl);
                            announceDialog.addContentView(v, mLayoutParams);
                            // After a type 20 request has set isDestroy, the dialog is still built
                            // and wired but is not shown.
                            if (!isDestroy) {
                                announceDialog.show();
                            }
                            v.getSureBtn().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View customDig) {
                                    announceDialog.dismiss();
                                }
                            });
                            // Every way the dialog closes (the confirm button, an outside touch or
                            // a type 20 request) clears the view and moves on to login selection,
                            // so the flow always continues after the notice.
                            announceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    v.removeViews();
                                    EfunUiHelper.selectLoginActivity(context);
                                }
                            });
                        }
                    } catch (NullPointerException e) {
                        EfunLogUtil.logE("NullPointerException");
                    }
                } else {
                    EfunLogUtil.logI("Notice Url is empty");
                    EfunUiHelper.selectLoginActivity(context);
                }
                break;

            case 20:
                // Sets isDestroy so later announcement and avatar steps stop showing or dismissing
                // dialogs, then closes any announcement still on screen.
                isDestroy = true;
                if (null != announceDialog && announceDialog.isShowing()) {
                    EfunLogUtil.logE("announceDialog.isShowing() : " + announceDialog.isShowing());
                    announceDialog.dismiss();
                }
                break;
            case 10:

                // Type 10 reports cancellation to the login listener through back.
                back(context);
                break;

            case 21://绑定邮箱手机 bind phone
                // Binds phone or email with values[0] as user name, values[2] as phone, values[3]
                // as email and values[4] as verification code.
                String userNameP = values[0];
                String passwordP = values[1];
                String phoneNumberP = values[2];
                String emailP = values[3];
                String authCodeP = values[4];
                efunBindPhone(context, userNameP, passwordP, phoneNumberP, emailP, authCodeP);
                break;
            case 22://获取邮箱手机验证码 get bind phone code
                // Requests a verification code for binding; values[5] and values[6] fill the last
                // two parameters, the second of which is sent as forceCode.
                String userName = values[0];
                String password = values[1];
                String phoneNumber = values[2];
                String email = values[3];
                String forceCode_e = values[6];
                efunGetAuthCode(context, userName, password, phoneNumber, email, values[5], forceCode_e);
                break;

            case 29://获取手机注册验证码 get register code
                // Registration codes need only the phone number in values[0] and use the
                // single-argument overload.
                String registerPhone = values[0];
                efunGetAuthCode(context, registerPhone);
                break;
            // Same fields and command as type 22, but type 26 bypasses the permission check.
            case 26:
                String userName_inGame = values[0];
                String password_inGame = values[1];
                String phoneNumber_inGame = values[2];
                String email_inGame = values[3];
                String forceCode_e_inGame = values[6];
                efunGetAuthCode(context, userName_inGame, password_inGame, phoneNumber_inGame, email_inGame, values[5], forceCode_e_inGame);
                break;

            case 18://激活码
                // The activation gate fills the whole screen. Login selection opens only after the
                // server accepts a code, or the back key sends the user out through back.
                final Dialog activationDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                final ActivationCodeView activationCodeView = new ActivationCodeView(context);
                activationCodeView.getJihuo().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String et_jihuo_text = activationCodeView.getActivationEditText();
                        // payType stays "1" when the typed text equals the code held by the view
                        // and becomes "0" for any other text. Empty input sends nothing and only
                        // logs.
                        String et_payType = "1";
                        if (!TextUtils.isEmpty(et_jihuo_text)) {
                            if (et_jihuo_text.equals(activationCodeView.getJihuoma()))
                                EfunLogUtil.logI("local activation code");
                            else {
                                EfunLogUtil.logI("real activation code");
                                et_payType = "0";
                            }
                            EfunActivationCmd activationCmd = new EfunActivationCmd(context, et_jihuo_text, et_payType);
                            activationCmd.setCommandMsg("Loading...");
                            activationCmd.setPreferedUrl(preLoginUrl);
                            activationCmd.setSpareUrl(spaLoginUrl);
                            activationCmd.setCallback(new EfunCommandCallBack() {
                                @Override
                                public void cmdCallBack(EfunCommand command) {
                                    if (null != command) {
                                        String activationCodeObtain = command.getResponse();

                                        if (!EfunStringUtil.isEmpty(activationCodeObtain)) {
                                            EfunLogUtil.logI("yure : " + activationCodeObtain);
                                            try {
                                                JSONObject jsonObject = new JSONObject(activationCodeObtain);
                                                String code = jsonObject.optString("code", "");
                                                EfunLogUtil.logW("code : " + code);
                                                // Codes 1000, 1006 and 2000 count as accepted: the
                                                // flag is saved as 1, the gate closes and login
                                                // selection opens. Any other code only shows the
                                                // server message and leaves the gate open.
                                                if ("1000".equals(code) || "1006".equals(code) || "2000".equals(code))
                                                {
                                                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                                    EfunUiHelper.saveActivationCode(context, 1);
                                                    activationDialog.dismiss();
                                                    EfunUiHelper.selectLoginActivity(context);
                                                } else {
                                                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not JSON is only printed, and the
                                                // gate stays open.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                            EfunCommandExecute.getInstance().asynExecute(context, activationCmd);
                        } else
                            EfunLogUtil.logE("et null or activationCode empty！！");
                    }
                });
                activationDialog.setContentView(activationCodeView);
                // Cancel and outside touch are disabled, so the key listener below is the only way
                // to close the gate without a valid code.
                activationDialog.setCancelable(false);
                activationDialog.setCanceledOnTouchOutside(false);
                activationDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acts only on the first back press (repeat count 0), so holding the key
                        // does not call back several times. Returning false leaves the key event
                        // unconsumed.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                            activationDialog.dismiss();
                            back(context);
                        }
                        return false;
                    }
                });
                activationDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Builds LoginParameters with code "1101", notifies SdkManager and passes them to the login
     * listener. Without a listener only a toast is shown.
     */
    private void back(Context context) {
        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setCode("1101");
        sdkNotifyChange();
        if (null != getEfunLoginListener()) {
            getEfunLoginListener().onFinishLoginProcess(loginParameters);
        } else
            Toast.makeText(context, "Login Error..", Toast.LENGTH_SHORT).show();
    }

    /**
     * 使用baha账号登录
     */
    private void loginWithBaha(Context context, String bahaToken) {
        // Baha uid login through the plain third-party command, with platform "android" and type
        // "baha".
        efunThirdPlatformLoginOrReg(context, bahaToken, advertisersName, partnerName, "android",//platForm
                "baha");//thirdPlate
    }

    /**
     * 使用efun账号登录
     */
    private void loginWithEfun(Context context, String account, String password) {
        efunLogin(context, account, password, advertisersName, partnerName);
    }

    /**
     * 使用mac地址登陆
     */
    private void loginWithMac(Context context) {
        // The device MAC address serves as the third-party id, so the same device maps to the same
        // account on the server.
        efunThirdPlatformLoginOrReg(context, EfunLocalUtil.getLocalMacAddress(context), advertisersName, partnerName, "android",//platForm
                "mac");//thirdPlate
    }

    /**
     * 使用Facebook账号登录
     */
    private void loginWithFacebook(Context context, String facebookToken) {
        // Facebook alone uses the second command, which also sends the business ids stored in
        // Efun.db.
        efunThirdPlatformLoginOrReg2(context, facebookToken, advertisersName, partnerName, "android",//platForm
                "fb");//thirdPlate
    }

    /**
     * 使用efun平台app登陆
     */
    private void loginWithPlatformApp(Context context, String thirdPlayerId) {
        efunThirdPlatformLoginOrReg(context, thirdPlayerId, advertisersName, partnerName, "android",//platForm
                "eapp");//thirdPlate
    }

    /**
     * Google token login through the plain third-party command with type "google".
     */
    private void loginWithGoogle(Context context, String googleToken) {
        efunThirdPlatformLoginOrReg(context, googleToken, advertisersName, partnerName, "android",//platForm
                "google");//thirdPlate
    }

    /**
     * Adds the cached advertiser and partner names and the platform "android" to the registration
     * request.
     */
    private void register(Context context, String account, String password, String email, String phone, String phoneCode) {
        efunRegister(context, account, password, email, phone, phoneCode, advertisersName, partnerName, "android");
    }

    private void resetPassword(Context context, String account, String oldPassword, String newPwd, String confirmNewPwd) {
        efunResetPassword(context, account, oldPassword, newPwd);
    }

    private void retrievePassword(Context context, String account, String email, String phoneNumber) {
        efunRetrievePassword(context, account, email, phoneNumber);
    }

    /**
     * Reorders the caller's arguments into efunBindMacOrAccount's order and adds the platform
     * "android" and the cached advertiser and partner names.
     */
    private void bindAccount(Context mContext, String thirdPlate, String thirdPlateId, String name, String password, String confirmPassword, String email, String inGame) {
        efunBindMacOrAccount(mContext, thirdPlateId, name, password, email, thirdPlate, "android", advertisersName, partnerName, inGame);
    }

    /**
     * 绑定mac和其他第三方账号
     */
    private void efunBindMacOrAccount(final Context mContext,
                                      final String thirdPlateId, final String name,
                                      final String password, String email, String thirdPlate,
                                      String platForm, String advertisersName,
                                      String partnerName, final String inGame) {
        // On code 1000 it stores the new account and password, resets the MAC login counter to 0,
        // records the bind start type and notifies SdkManager. Other codes show the server
        // message, and a reply with no code shows the network-error toast. Exceptions are only
        // printed.
        EfunBindCmd efunCommon = new EfunBindCmd(mContext, thirdPlateId,
                name, password, email, thirdPlate, platForm, advertisersName, partnerName);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil
                .findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper
                            .StrToLoginParameters(response);
                    if (null != loginParameters
                            && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            // 绑定成功后保存账号密码
                            EfunUiHelper.saveAccountInfo(mContext, name, password);
                            // 绑定成功后将mac登录次数置零
                            EfunUiHelper.setMacLoginTimes(mContext, 0);
                            // 保存本次绑定的类型
                            EfunUiHelper.saveBindStartType(mContext, inGame);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, message,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 重置密码请求
     */
    private void efunResetPassword(final Context mContext, final String userName,
                                   String password, final String newPassword) {
        // On code 1000 the saved credentials switch to the new password. The server message is
        // shown for success and failure alike.
        EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(mContext,
                userName, password, newPassword);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil
                .findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper
                            .StrToLoginParameters(response);
                    if (null != loginParameters
                            && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            // 修改密码成功后保存账号和新密码
                            EfunUiHelper.saveAccountInfo(mContext, userName,
                                    newPassword);
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * efun账号登陆请求
     */
    private void efunLogin(final Context mContext, final String userName,
                           final String password, String advertisersName,
                           String partnerName) {
        // Empty account or password reports failure to the request listener without a network
        // call. On code 1000 isLoginSuccess is set before getUserPicture, so the autoLoginFeedback
        // reached at the end of the avatar lookup reports true. Every failure branch, including
        // exceptions, reports false at once.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext, userName, password, advertisersName, partnerName);
            efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
            efunCommon.setPreferredUrl(preLoginUrl);
            efunCommon.setSparedUrl(spaLoginUrl);
            efunCommon.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand command) {
                    String response;
                    try {
                        response = command.getResponse();
                        LoginParameters loginParameters = EfunUiHelper
                                .StrToLoginParameters(response);
                        if (null != loginParameters
                                && !TextUtils.isEmpty(loginParameters
                                .getCode())) {
                            String code = loginParameters.getCode();
                            String message = loginParameters.getMessage();
                            if ("1000".equals(code)) {
                                loginParameters.setLoginType("efun");
                                isLoginSuccess = true;
                                EfunUiHelper.sendLaunchStatistic(mContext, loginParameters.getUserId() + "", userName, password);//登入数据统计
                                // 存起姓名密码
                                EfunUiHelper.saveAccountInfo(mContext, userName, password);
                                savePlatformInfo(mContext, userName, "efun", loginParameters.getTimestamp() + "", loginParameters.getSign());
                                // appsflyer追踪登录
                                EfunAF.getInstance().addNextDayLoginEvent(mContext);
                                // 获取头像
                                getUserPicture(mContext, loginParameters);
                            } else {
                                Toast.makeText(mContext, message,
                                        Toast.LENGTH_SHORT).show();
                                autoLoginFeedback();
                            }
                        } else {
                            showToastSysError(mContext);
                            autoLoginFeedback();
                        }

                    } catch (Exception e) {
                        autoLoginFeedback();
                        e.printStackTrace();
                    }
                }
            });
            EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
        } else {
            autoLoginFeedback();
        }
    }

    /**
     * 第三方账号登陆请求
     */
    private void efunThirdPlatformLoginOrReg(final Context mContext,
                                             final String thirdPlateId, String advertisersName,
                                             String partnerName, String platForm, final String thirdPlate) {
        // Without an id there is nothing to send, so failure is reported immediately. The last
        // constructor argument is the empty bids value this variant sends.
        if (TextUtils.isEmpty(thirdPlateId)) {
            autoLoginFeedback();
            return;
        }
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate, "");
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (null != loginParameters && loginParameters.getCode() != null && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        // 1000和1006为成功登陆
                        if ("1000".equals(code) || "1006".equals(code)) {
                            isLoginSuccess = true;
                            EfunUiHelper.sendLaunchStatistic(mContext, loginParameters.getUserId() + "", "", "");//登入数据统计
                            // 存起数据
                            savePlatformInfo(mContext, thirdPlateId, thirdPlate, loginParameters.getTimestamp() + "", loginParameters.getSign());
                            loginParameters.setThirdPlateId(thirdPlateId);
                            loginParameters.setLoginType(thirdPlate);
                            // appsflyer追踪登录
                            EfunAF.getInstance().addNextDayLoginEvent(mContext);
                            // 获取头像
                            getUserPicture(mContext, loginParameters);
                        } else if ("1010".equals(code) && "eapp".equals(thirdPlate)) {
                            Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, "toast_platform_app_login_error"), Toast.LENGTH_SHORT).show();
                            autoLoginFeedback();
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            autoLoginFeedback();
                        }
                    } else {
                        showToastSysError(mContext);
                        autoLoginFeedback();
                    }

                } catch (Exception e) {
                    autoLoginFeedback();
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 第三方账号登陆请求2：增加参数bids
     */
    private void efunThirdPlatformLoginOrReg2(final Context mContext, final String thirdPlateId, String advertisersName, String partnerName, String platForm, final String thirdPlate) {
        // Reads the business ids this Facebook variant sends. If either the id or the bids value
        // is empty, failure is reported and no command runs.
        String bids = EfunDatabase.getSimpleString(mContext, "Efun.db", "EFUN_APP_BUSINESS_IDS");
        EfunLogUtil.logD("bid from login cmd: " + bids);

        if (TextUtils.isEmpty(thirdPlateId) || TextUtils.isEmpty(bids)) {
            autoLoginFeedback();
            return;
        }
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate, bids);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (null != loginParameters && loginParameters.getCode() != null && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        // 1000和1006为成功登陆
                        if ("1000".equals(code) || "1006".equals(code)) {
                            isLoginSuccess = true;
                            loginParameters.setThirdPlateId(thirdPlateId);
                            // The third-party id is also stored as the Facebook id, so the
                            // listener receives it in both fields.
                            loginParameters.setFbId(thirdPlateId);
                            loginParameters.setLoginType(thirdPlate);
                            // 存起数据
                            savePlatformInfo(mContext, thirdPlateId, thirdPlate, loginParameters.getTimestamp() + "", loginParameters.getSign());
                            EfunUiHelper.sendLaunchStatistic(mContext, loginParameters.getUserId() + "", "", "");//登入数据统计
                            // appsflyer追踪登录
                            EfunAF.getInstance().addNextDayLoginEvent(mContext);
                            // 获取头像
                            getUserPicture(mContext, loginParameters);
                        } else {
                            // 弹出提示
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            autoLoginFeedback();
                        }
                    } else {
                        showToastSysError(mContext);
                        autoLoginFeedback();
                    }
                } catch (Exception e) {
                    autoLoginFeedback();
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 忘记密码，输入玩家账号、邮箱和手机号码，请求重置密码
     */
    private void efunRetrievePassword(final Context mContext, final String userName,
                                      String email, String phone) {
        // On code 1000 the account is saved with an empty password, so a later automatic account
        // login reports failure through the empty-password check in efunLogin. The server message
        // is shown for both outcomes.
        EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(mContext,
                userName, email, phone);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil
                .findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper
                            .StrToLoginParameters(response);
                    if (null != loginParameters
                            && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            EfunUiHelper.saveAccountInfo(mContext, userName,
                                    "");
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 注册请求
     */
    private void efunRegister(final Context mContext, final String userName,
                              final String password, String email, String phone,
                              String yzm, String advertisersName, String partnerName, String platForm) {
        // On code 1000 the account is stored as an "efun" login, an AppsFlyer registration event
        // is sent and the avatar lookup runs. Other codes only show the message.
        EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(mContext, userName, password, email, advertisersName, partnerName, platForm, phone, yzm);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (null != loginParameters && !TextUtils.isEmpty(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            loginParameters.setLoginType("efun");
                            // 存起数据
                            EfunUiHelper.saveAccountInfo(mContext, userName, password);
                            savePlatformInfo(mContext, userName, "efun", loginParameters.getTimestamp() + "", loginParameters.getSign());
                            EfunLogUtil.logI("appflyer追踪efun注册 ：registration");
                            AppsFlyerLib.sendTrackingWithEvent(mContext, "registration", "");
                            // 获取头像
                            getUserPicture(mContext, loginParameters);
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 绑定邮箱或手机
     */
    private void efunBindPhone(final Context mContext, String userName,
                               String password, String phoneNumber, String email, String authCode) {
        // Sends user name, verification code, phone and email; on code 1000 SdkManager is
        // notified. The server message is shown for both outcomes.
        EfunBindEmailPhoneCmd efunCommon = new EfunBindEmailPhoneCmd(mContext,
                userName, authCode, phoneNumber, email);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil
                .findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper
                            .StrToLoginParameters(response);
                    if (null != loginParameters
                            && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 获取邮箱或手机验证码
     */
    private void efunGetAuthCode(final Context mContext, String userName,
                                 String password, String phoneNumber, String email, String type, String forceCode) {
        // forceCode is placed in the command's listener parameter map rather than in the
        // constructor. On code 1000 the server message appears in createDialog instead of a toast.
        EfunGetVerificationCodeCmd efunCommon = new EfunGetVerificationCodeCmd(mContext, userName, password, phoneNumber, email);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.getListenerParameters().put("forceCode", forceCode);
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (null != loginParameters && !"".equals(loginParameters.getCode())) {
                        String code = loginParameters.getCode();
                        String message = loginParameters.getMessage();
                        if ("1000".equals(code)) {
                            createDialog(mContext, message);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 获取手机注册验证码
     */
    private void efunGetAuthCode(final Context mContext, String phone) {
        // Requests a registration code for one phone number; on code 1000 the message appears in a
        // dialog and SdkManager is notified, otherwise a short toast shows it.
        final EfunLoadCodeCmd cmd = new EfunLoadCodeCmd(mContext, phone);
        cmd.setPreferedUrl(preLoginUrl);
        cmd.setSpareUrl(spaLoginUrl);
        cmd.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        cmd.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                String response;
                try {
                    response = command.getResponse();
                    LoginParameters parameters = EfunUiHelper
                            .StrToLoginParameters(response);
                    if (null != parameters
                            && !"".equals(parameters.getCode())) {
                        String code = parameters.getCode();
                        String message = parameters.getMessage();
                        EfunLogUtil.logI("efunGetAuthCode code --> ", code);
                        EfunLogUtil.logI("efunGetAuthCode message--> ", message);
                        if ("1000".equals(code)) {
                            createDialog(mContext, message);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, cmd);
    }

    /**
     * 存储平台数据
     */
    private void savePlatformInfo(Context mContext, String userName,
                                  String logintype, String timestamp, String sign) {
        // Stores the name or third-party id, the login type, the server timestamp and the sign,
        // and marks that a login has happened. Types 23 to 28 later read this name back through
        // takeUserName.
        EfunUiHelper.saveUserName(mContext, userName);
        EfunUiHelper.saveLoginType(mContext, logintype);
        EfunUiHelper.saveLoginTimeStamp(mContext, timestamp);
        EfunUiHelper.saveLoginSign(mContext, sign);
        EfunUiHelper.saveNotFirstLogin(mContext, true);
    }

    /**
     * 当没有网络或链接超时的时候弹出提示
     *
     * @param mContext
     */
    private void showToastSysError(Context mContext) {
        // Uses the resource-id overload of makeText, so the text follows the device locale.
        Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, "notify_internet_time_out"), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the protocol text from the string resource named efun_protocol.
     */
    @Override
    public String sdkClauseContent(Context mContext) {
        return mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "efun_protocol"));
    }

    /**
     * Builds a white message box sized by orientation and device class. In portrait on a phone, a
     * 1080x1920 screen gives 864x384: 230 px of message, a 1 px line and a 153 px button. This
     * call also overwrites the shared isPortrait and isPhone fields.
     */
    private Dialog createDialog(final Context context, String msg) {
        screenUtil = EfunScreenUtil.getInStance((Activity) context);
        isPortrait = screenUtil.isPortrait((Activity) context);
        isPhone = screenUtil.isPhone(context);

        final Dialog dialog;
        int mWidth;
        int mHight;
        if (isPortrait) {
            if (isPhone) {
                mWidth = (int) ((screenUtil.getPxWidth()) * 0.80);
                mHight = (int) ((screenUtil.getPxHeight()) * 0.200);
            } else {
                mWidth = (int) ((screenUtil.getPxWidth()) * 0.5);
                mHight = (int) ((screenUtil.getPxHeight()) * 0.150);
            }
        } else {
            if (isPhone) {
                mWidth = (int) ((screenUtil.getPxWidth()) * 0.5);
                mHight = (int) ((screenUtil.getPxHeight()) * 0.3);
            } else {
                mWidth = (int) ((screenUtil.getPxWidth()) * 0.4);
                mHight = (int) ((screenUtil.getPxHeight()) * 0.2);
            }
        }

        dialog = new Dialog(context);
        LinearLayout dialogView = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setBackgroundColor(Color.WHITE);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.BLACK);

        // Text is 16 on phones and 20 on other devices; the confirm button stays at 20 on both.
        message.setTextSize(isPhone ? 16 : 20);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams msgP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mHight * 0.6));

        View lineView = new View(context);
        lineView.setBackgroundColor(Color.DKGRAY);
        LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        Button confirm = new Button(context);
        confirm.setText(EfunResourceUtil.findStringByName(context, "hint_confirm"));
        confirm.setTextSize(20);
        confirm.setTextColor(Color.BLUE);
        confirm.setBackgroundColor(Color.WHITE);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams conP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mHight * 0.4));
        LinearLayout.LayoutParams dialogP = new LinearLayout.LayoutParams(mWidth, mHight);
        conP.gravity = Gravity.CENTER_HORIZONTAL;

        dialogView.addView(message, msgP);
        dialogView.addView(lineView, lineP);
        dialogView.addView(confirm, conP);
        // The box is added as content with its own size, so the dialog window wraps the computed
        // width and height.
        dialog.addContentView(dialogView, dialogP);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * Delivers the outcome of the current login attempt to the request listener, if one was given.
     */
    private void autoLoginFeedback() {
        if (null != requestLinstener) {
            requestLinstener.onRequestResult(isLoginSuccess);
        }
        // Reported once: the next login attempt starts as not yet successful.
        isLoginSuccess = false;
    }

    /**
     * 获取用户头像：
     * 1.fb登入且token为空时，优先使用已存储的fb头像地址，没有则请求平台头像
     * 2.token不为空时请求fb头像，失败则请求平台头像，平台头像也没有则使用默认头像
     */
    private void getUserPicture(final Context context, final LoginParameters loginParameters) {
        // Clears the cancel flag from any earlier lookup, then initializes the Facebook SDK before
        // reading the current access token. There are three paths: a Facebook login with no token,
        // any login with a token, and all other cases, which go straight to the platform user
        // info.
        isdialogCancel = false;
        FacebookSdk.sdkInitialize(context);
        String clientToken = "";
        if (AccessToken.getCurrentAccessToken() != null){
            clientToken = AccessToken.getCurrentAccessToken().getToken();
        }
        // Without a token on a Facebook login, a stored avatar URL is used directly and the flow
        // finishes here. Without a stored URL it falls back to the platform user info.
        if (TextUtils.isEmpty(clientToken) && "fb".equals(loginParameters.getLoginType())) {
            //token为空去寻找数据库存储头像
            String picUrl = EfunUiHelper.getFbIconUrl(context);
            if (TextUtils.isEmpty(picUrl)) {
                Log.i("efun login", "fb登入时token为空，没有头像记录，请求平台头像");
                getEfunUserInfo(context, loginParameters);
            } else {
                Log.i("efun login", "fb登入时token为空，使用头像记录  ： " + picUrl);
                loginParameters.setUserIconUrl(picUrl);
                loginCallback(loginParameters);
                autoLoginFeedback();
                sdkNotifyChange();
            }

        } else if (!TextUtils.isEmpty(clientToken)) {
            //token不为空去请求fb头像
            Log.i("efun login", "token null ? " + (TextUtils.isEmpty(clientToken)));
            Log.i("efun login", "logintype : " + (loginParameters.getLoginType()));
            // The progress dialog can be cancelled. Cancelling sets isdialogCancel and starts the
            // platform lookup, and the Facebook callbacks below check that flag so only one path
            // finishes the login.
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {//dialog取消后，选择请求头像
                    isdialogCancel = true;
                    Log.d("efun user info", "fb getMyProfile dialog onCancel 尝试获取efun平台头像");
                    getEfunUserInfo(context, loginParameters);
                }
            });
            dialog.show();

            EfunFacebookProxy proxy = new EfunFacebookProxy(context);
            proxy.getMyProfile((Activity) context, new EfunFacebookProxy.EfunFbLoginCallBack() {
                @Override
                public void onSuccess(EfunFacebookProxy.User user) {
                    // The progress dialog is not dismissed here after a type 20 request has set
                    // isDestroy.
                    if (dialog != null && dialog.isShowing() && !isDestroy) {
                        dialog.dismiss();
                    }
                    if (!isdialogCancel) {
                        if (user != null && user.getPictureUri() != null) {
                            String user_fbid = user.getUserId();
                            String long_picUri_encry = user.getPictureUri().toString();
                            // The stored URL is the 300x300 profile picture for the user id, plus
                            // a hashcode query parameter taken from the returned picture URI, so
                            // the URL changes when that URI changes.
                            String picUri = ImageRequest.getProfilePictureUri(user_fbid, 300, 300).toString() +
                                    "&hashcode=" + user.getPictureUri().toString().hashCode();
                            Log.d("efun user info", "非fb登入获取fb头像成功： " + picUri);
                            Log.d("efun user info", "非fb登入获取fb头像成功,长url： " + long_picUri_encry);
                            EfunUiHelper.saveFbIconUrl(context, picUri);
                            loginParameters.setUserIconUrl(picUri);
                            loginCallback(loginParameters);
                            autoLoginFeedback();
                            sdkNotifyChange();
                        } else {
                            Log.e("efun user info", "fb onSuccess  获取fb头像失败，尝试获取efun平台头像  ");
                            getEfunUserInfo(context, loginParameters);
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // On error or cancel, the platform lookup starts only if the user has not
                    // already cancelled the progress dialog, which has started it once already.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Log.e("efun user info", "获取fb头像失败，尝试获取efun平台头像,错误信息 --> " + errorMessage);
                    if (!isdialogCancel) {
                        getEfunUserInfo(context, loginParameters);
                    }
                }

                @Override
                public void onCancel() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!isdialogCancel) {
                        Log.e("efun user info", "获取fb头像失败，尝试获取efun平台头像");
                        getEfunUserInfo(context, loginParameters);
                    }
                }
            });

        } else {
            Log.i("efun login", "没有获取到token，进行平台头像获取");
            getEfunUserInfo(context, loginParameters);
        }
    }

    /**
     * 请求efun平台用户信息中的头像
     */
    private void getEfunUserInfo(final Context context, final LoginParameters loginParameters) {
        // Asks only for the icon field of the current user; getUserId must be non-null for
        // toString.
        EfunUserInfoCmd cmd = new EfunUserInfoCmd(context, loginParameters.getUserId().toString(), Arrays.asList("icon"));
        cmd.setCommandMsg(context.getString(EfunResourceUtil.findStringIdByName(context, "progress_msg")));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String iconurl = "";
                if (command != null) {
                    String response = command.getResponse();
                    Log.d("efun user info", "efun用户信息： " + response);
                    JSONObject json = null;
                    try {
                        // A reply that is not JSON, or has no icon, leaves iconurl empty and falls
                        // to the default icon resource. A null command also gets the default.
                        json = new JSONObject(response);
                        iconurl = json.optString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //平台头像也请求不到，就用默认头像
                    if (TextUtils.isEmpty(iconurl)) {
                        iconurl = EfunResourceUtil.findStringByName(context, "efun_default_icon_url");
                    }
                    loginParameters.setUserIconUrl(iconurl);
                } else {
                    loginParameters.setUserIconUrl(EfunResourceUtil.findStringByName(context, "efun_default_icon_url"));
                }
                // Every path here completes the login: the listener gets the parameters, the
                // request listener gets the result and SdkManager is notified.
                loginCallback(loginParameters);
                autoLoginFeedback();
                sdkNotifyChange();
            }
        });
        EfunCommandExecute.getInstance().asynExecute(context, cmd);
    }

    /**
     * 当外部请求回调
     *
     * @param loginParameters
     */
    private void loginCallback(LoginParameters loginParameters) {
        // Passes the completed parameters to the login listener; with no listener the result is
        // only logged and otherwise dropped.
        if (getEfunLoginListener() != null) {
            getEfunLoginListener().onFinishLoginProcess(loginParameters);
        } else {
            Log.i("efun login", "getEfunLoginListener is null");
        }
    }
}
