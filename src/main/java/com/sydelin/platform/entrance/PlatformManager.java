/*
 * Connects a host game to an in-game floating button platform and keeps play-time statistics for
 * it. startPlatform caches the player identity, then stores session values in
 * GameToPlatformParamsSaveUtil, and then hands three parameter maps to PlatformControlApi.start.
 * When that call reports back through OnFloatInitCompleteListener with permission granted,
 * openFloatButton builds the floating window and sends button clicks to pages or game callbacks.
 * The game's lifecycle calls pauseAndStop, resume, changeAccount and destory pause, restart or
 * tear down the window. They also add elapsed time to the FIRST_TIME and TOTAL_TIME values kept in
 * platform.db.
 */
package com.sydelin.platform.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.sydelin.platform.AndroidScape;
import com.sydelin.platform.analytics.PlatGoogleAnalytics;
import com.sydelin.platform.entrance.impl.OnFloatInitCompleteListener;
import com.talnora.platform.entrance.impl.OnEfunBindPhoneCallBack;
import com.sydelin.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;
import com.sydelin.platform.floate.window.FloatingWindowManager;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.floate.window.listener.EfunFloatCallBackListener;
import com.sydelin.platform.floate.window.listener.EfunPopItemClickListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sydelin.platform.support.Video.FloatVideoPlayer;
import com.sydelin.platform.support.Video.VideoInfoActivity;
import com.sydelin.platform.support.account.bean.User;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.support.person.personFragmentActivity;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.support.utils.EventUtil;
import com.sydelin.platform.support.utils.ToastUtils;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformManager{

    /**
     * Lazily created single instance that holds all platform state; getInstance performs no
     * locking.
     */
    private static PlatformManager instance = null;
    private Context mContext;
    /**
     * uidDec, serverCodeDec and roleIdDec form the cached identity compared in startPlatform; they
     * start empty and become null after destory or changeAccount, and TextUtils.isEmpty treats
     * both the same.
     */
    private String uidDec = "";
    private String serverCodeDec = "";
    private String roleIdDec = "";

    /**
     * Set by pauseAndStop and cleared by resume, so a window built after a pause can be stopped at
     * once.
     */
    private boolean isStop = false;//判断是否执行onStop方法

    private EfunScreenUtil screen;//具体参考 EfunScreenUtil
    private String gameCode;//游戏得ID

    private String vipLevel;//用户得VIP登记
    private String language;//语言
    private String appKey;
    private String noticUid = null;
    private String noticTimeStamp = null;
    private String noticSign = null;
    private String loginType = null;
    /**
     * The floating video player opened from onActivityResult; at most one is kept, and a new one
     * replaces the old.
     */
    FloatVideoPlayer f_Player;
    private String platformType = null;
    private String platformArea = null;

    /**
     * Holds -1 when no vertical fraction was passed; openFloatButton reads this value as "centre
     * the button".
     */
    private float floatBtnPxHeight;//悬浮客服得Y轴百分比的值
    private int floatBtnPxWidth;//浮动描述的 X轴的位置得值   位于左方0  位于右方 == 屏幕宽度

    /**
     * Play time left over from the previous session, in whole minutes, filled by
     * timeStartStatictics.
     */
    private long oldGameOnlineTime;
    private TelephonyManager telephonyManager;

    /**
     * Result from the platform's init callback; startPersionPage only opens the page while it is
     * true.
     */
    private boolean obeyed; //是否具有悬浮按钮权限
    /**
     * Parsed from isNeedSetting; only the string "true", in any letter case, turns immersive mode
     * on in addSetting.
     */
    private boolean isNeedAddSetting=false; //是否隐藏系统栏（沉浸模式）

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static PlatformManager getInstance() {
        if (instance != null){
            return instance;
        } else {
            instance = new PlatformManager();
            return instance;
        }
    }
    private PlatformManager() {
    }

    /**
     * 开始启动 平台系统
     *
     * @param paramsMap 传入的参数
     */
    @SuppressWarnings("deprecation")
    public void startPlatform(Context context, HashMap<String, Object> paramsMap) {

        // Logs every expected parameter key with its value as "params:[key-->value,...]"; the last
        // key closes the bracket, and missing keys print as null.
        Log.d("platform","=====startPlatform()=====");

        Log.e("platform","version:3.2.0.0");
        String params = "params:[";
        for (int i = 0; i < UrlUtils.getAllParamsKeys().length; i++) {
            if (i == UrlUtils.getAllParamsKeys().length - 1) {
                params += UrlUtils.getAllParamsKeys()[i] + "-->" + paramsMap.get(UrlUtils.getAllParamsKeys()[i]) + "]";
            } else {
                params += UrlUtils.getAllParamsKeys()[i] + "-->" + paramsMap.get(UrlUtils.getAllParamsKeys()[i]) + ",";
            }
        }
        Log.d("platform", params);

        // mContext is kept and used as an Activity later for the screen, the window and page
        // launches, so the caller should pass its Activity.
        mContext = context;
        //获取电话管理对象
        telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        //检查参数是否完整
        UrlUtils.checkAllParams(paramsMap);

        // A gameCode passed by the game wins; if it is empty, the value comes from the resource
        // configuration.
        if(EfunStringUtil.isEmpty((String) paramsMap.get("gameCode"))) {
            gameCode = EfunResConfiguration.getGameCode(mContext);
        } else {
            gameCode = (String) paramsMap.get("gameCode");
        }

        // Create global configuration and initialize ImageLoader with this
        // configuration
        initImageLoader();

        AndroidScape.setContext(mContext);

        //此处判断目的是来判断是否悬浮得重新打开 如果多次传入相同参数 不会重新显示
        EfunLogUtil.logI("platform", "uidDec:" + uidDec);
        EfunLogUtil.logI("platform", "serverCodeDec:" + serverCodeDec);
        EfunLogUtil.logI("platform", "roleIdDec:" + roleIdDec);

        // The floating window is rebuilt only when no identity is cached yet or when uid,
        // serverCode or roleId differs from the cached values; calling again with the same three
        // values does nothing, so other changed parameters such as language or vipLevel are
        // ignored until one of the three changes or changeAccount() or destory() clears them.
        if (TextUtils.isEmpty(uidDec) || TextUtils.isEmpty(serverCodeDec) || TextUtils.isEmpty(roleIdDec) || (!uidDec.equals((String) paramsMap.get("uid")) || !serverCodeDec.equals((String) paramsMap.get("serverCode")) || !roleIdDec.equals((String) paramsMap.get("roleId")))) {
            // The six values below are toasted when empty, but the code still goes on and stores
            // them as they are.
            Log.e("platform","=================分割线========================");
            //如果不一样  就直接 将用户信息 保存在本地  用于全局使用
            uidDec = (String) paramsMap.get("uid");
            serverCodeDec = (String) paramsMap.get("serverCode");
            roleIdDec = (String) paramsMap.get("roleId");

            if (EfunStringUtil.isEmpty(uidDec)) {
                EfunLogUtil.efunToast(mContext, "传入参数UID为空");
            }
            if (EfunStringUtil.isEmpty(serverCodeDec)) {
                EfunLogUtil.efunToast(mContext, "传入参数ServerCode为空");
            }
            if (EfunStringUtil.isEmpty(roleIdDec)) {
                EfunLogUtil.efunToast(mContext, "传入参数RoleID为空");
            }

            // Shares the new session values with the rest of the platform through the
            // GameToPlatformParamsSaveUtil singleton.
            GameToPlatformParamsSaveUtil.getInstanse().setUid(uidDec);
            GameToPlatformParamsSaveUtil.getInstanse().setGameCode(gameCode);
            GameToPlatformParamsSaveUtil.getInstanse().setServerCode(serverCodeDec);
            GameToPlatformParamsSaveUtil.getInstanse().setRoleId(roleIdDec);
            GameToPlatformParamsSaveUtil.getInstanse().setRoleLevel((String) paramsMap.get("efunLevel"));//角色等级
            GameToPlatformParamsSaveUtil.getInstanse().setSign((String) paramsMap.get("sign"));//签名
            GameToPlatformParamsSaveUtil.getInstanse().setTimestamp((String) paramsMap.get("timestamp"));//时间戳
            GameToPlatformParamsSaveUtil.getInstanse().setPayFrom((String) paramsMap.get("payFrom"));

            GameToPlatformParamsSaveUtil.getInstanse().setOnEfunFloatBtnItemClickLinstener((OnEfunFloatBtnItemClickLinstener) paramsMap.get("fbButtonCallBack"));//FB呼出的按钮点击事件
            GameToPlatformParamsSaveUtil.getInstanse().setBindPhoneCallBack((OnEfunBindPhoneCallBack) paramsMap.get("limitedActBindPhone"));//限时活动绑定按钮点击事件
            
            // Any floating window already open is closed before a new one is built for the new
            // identity.
            FloatingWindowManager.getInstance().windowManagerFinish();//先关闭窗口

            //获取屏幕框架
            screen = EfunScreenUtil.getInStance((Activity) mContext);

            //需要在这个地方开始进行统计
            timeStartStatictics(mContext);

            //读取上次保存的UID，并保存当前UID
            String oldUid = EfunDatabase.getSimpleString(mContext, "platform.db", "UID");

            // The UID from the last session is read before the new one is saved. On a first run
            // nothing is stored, so the current uid counts as the old one.
            if (EfunStringUtil.isEmpty(oldUid)) {
                oldUid = (String) paramsMap.get("uid");
            }
            EfunLogUtil.logI("platform", "oldUid:" + oldUid);

            EfunDatabase.saveSimpleInfo(mContext, "platform.db", "UID", (String) paramsMap.get("uid"));

            // Builds oldUid_minutes_0-newUid; for example, an old uid u1 with 150000 ms stored and
            // a new uid u2 give "u1_2_0-u2".
            String plateFormOnline = oldUid + "_" + oldGameOnlineTime + "_" + 0
                    + "-" + (String) paramsMap.get("uid");
            EfunLogUtil.logI("platform", "plateFormOnline:" + plateFormOnline);

            /**
             * 获取 SIM 用户标识
             */
            String netFlag = null;
            // getSubscriberId can throw, for example SecurityException without the phone-state
            // permission; the error is swallowed and netFlag stays null in floatMap.
            try {
                netFlag = telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }


            /**
             * 参数进行保存
             */
            language = (String) paramsMap.get("language");
            vipLevel = (String) paramsMap.get("vipLevel");
            appKey = (String) paramsMap.get("appKey");
            noticUid = (String) paramsMap.get("uid");
            noticTimeStamp = (String) paramsMap.get("timestamp");
            noticSign = (String) paramsMap.get("sign");
            loginType = (String) paramsMap.get("loginType");//登录类型

            platformType = (String) paramsMap.get("platformType");
            platformArea = (String) paramsMap.get("area");

            GameToPlatformParamsSaveUtil.getInstanse().setLoginType(loginType);

            // Empty or null language, vipLevel and appKey become "" so later string use does not
            // meet null.
            if (EfunStringUtil.isEmpty(language))
                language = "";
            if (EfunStringUtil.isEmpty(vipLevel))
                vipLevel = "";
            if (EfunStringUtil.isEmpty(appKey))
                appKey = "";
            Log.i("platform","paramsMap.get(ParamsMapKey.KEY_FLOAT_ICON_LOCATION_SCALE):"+paramsMap.get("iconLocationScal"));
            // A non-numeric iconLocationScal makes Float.parseFloat throw NumberFormatException;
            // an empty one leaves the -1 marker.
            if(EfunStringUtil.isEmpty((String) paramsMap.get("iconLocationScal"))) {
                floatBtnPxHeight = -1;
            } else {
                floatBtnPxHeight = Float.parseFloat((String) paramsMap.get("iconLocationScal"));
            }

            // Any non-empty isRight value, "false" included, puts the button at the right edge (x
            // equals the screen width in pixels); an empty value keeps it at x 0.
            if(EfunStringUtil.isEmpty((String) paramsMap.get("isRight"))) {
                floatBtnPxWidth = 0;
            } else {
                floatBtnPxWidth = screen.getPxWidth();
            }
            isNeedAddSetting = Boolean.parseBoolean((String) paramsMap.get("isNeedSetting"));

            //-----------------浮动窗口回调时设置沉浸模式----------
            FloatingWindowManager.getInstance().setFloatCallBackListener(new EfunFloatCallBackListener() {
                @Override
                public void callBack() {
                    addSetting(mContext);
                }
            });

            EfunStringUtil.isEmpty((String) paramsMap.get("iconPScal"));
            EfunStringUtil.isEmpty((String) paramsMap.get("iconLScal"));
            //-----------------此处是整部平台信息的接口通讯----------
            HashMap<String, Object> userMap = new HashMap<String, Object>();
            // userMap carries user parameters plus the completion listener; every key from
            // UrlUtils.getUserKeys() is copied, and absent keys are stored as null.
            userMap.put("fromType", "sdk");

            for (int i = 0; i < UrlUtils.getUserKeys().length; i++) {
                userMap.put(UrlUtils.getUserKeys()[i], paramsMap.get(UrlUtils.getUserKeys()[i]));
            }

            // This callback decides whether the button appears at all. When obeyed is false,
            // nothing is shown, and startPersionPage will refuse to open.
            OnFloatInitCompleteListener onCompleteListener = new OnFloatInitCompleteListener() {
                @Override
                public void obeyed(boolean obeyed, User user,
                                   ArrayList<FloatItemBean> arrayList) {
                    Log.e("platform","onCompleteListener1:"+obeyed);
                    PlatformManager.this.obeyed = obeyed;
                    if (PlatformManager.this.obeyed) {
                        //////////////过滤所需按钮 方法页面显示//////////
                        String[] allButtons = {"newsandactivity",
                                "person", "cs", "video", "fb", "fhide"};
                        ArrayList<FloatItemBean> showButtons = new ArrayList<FloatItemBean>();
                        // Keeps, in the server's order, only the items whose type is one of the
                        // six known types; unknown types are dropped.
                        for (int i = 0; i < arrayList.size(); i++) {
                            for (int j = 0; j < allButtons.length; j++) {
                                if (allButtons[j].equals(arrayList.get(i).getItemType())) {
                                    showButtons.add(arrayList.get(i));
                                }
                            }
                        }
                        openFloatButton(showButtons);
                    }
                }
            };
            // The listener travels inside userMap, so openFloatButton runs only when
            // PlatformControlApi reports back through it.
            userMap.put("listener", onCompleteListener);
            //-----------------此处是整部平台信息的支付通讯----------
            HashMap<String, String> payMap = new HashMap<String, String>();
            // payMap mixes fixed values, device data and the keys from UrlUtils.getPayKeys(); each
            // of those values is cast to String, so a non-String value throws ClassCastException.
            payMap.put("userName", "");//固定参数

            payMap.put("fromType", "app");
            payMap.put("payType", "floatAndro");//支付类型
            payMap.put("time", System.currentTimeMillis() + "");//时间
            payMap.put("simOperator", telephonyManager.getNetworkOperator());
            payMap.put("phoneNumber", "");
            payMap.put("phoneModel", Build.MODEL);
            for (int i = 0; i < UrlUtils.getPayKeys().length; i++) {
                payMap.put(UrlUtils.getPayKeys()[i], (String) paramsMap.get(UrlUtils.getPayKeys()[i]));
            }

            //-----------------此处是整部平台信息的浮层通讯----------
            HashMap<String, String> floatMap = new HashMap<String, String>();
            // floatMap carries the fixed button flag, the app version, the online-time string and
            // the SIM identifier, plus every key from UrlUtils.getFloatKeys().
            floatMap.put("flag", "platformButton");//固定参数
            floatMap.put("versionCode", AppUtils.getAppVersionName(mContext));
            floatMap.put("plateFormOnline", plateFormOnline);
            floatMap.put("netFlag", netFlag);
            floatMap.put("isNew", "1");
            floatMap.put("packageVersion", "3.2.0.0");

            for (int i = 0; i < UrlUtils.getFloatKeys().length; i++) {
                floatMap.put(UrlUtils.getFloatKeys()[i], (String) paramsMap.get(UrlUtils.getFloatKeys()[i]));
            }

            // Hands the three maps to the platform control layer; the floating button appears
            // later, only through the completion listener above.
            PlatformControlApi.start(mContext, floatMap, userMap, payMap);
        }


    }
    /**
     * The last Activity passed to onActivityResult; destory uses it to close the video player.
     */
    Activity activity;
    /**
     * Only result code 201 with a non-empty EEE_VIDEO_PLAY_URL_EXTRA starts playback. A running
     * player is destroyed first, so only one floating player exists at a time.
     */
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        this.activity=activity;
        if (activity != null) {
            if (data != null) {
                if (resultCode == 201) {
                    String url = data
                            .getStringExtra("EEE_VIDEO_PLAY_URL_EXTRA");
                    if (!TextUtils.isEmpty(url)) {
                        if (f_Player != null && !f_Player.isDestroy()) {
                            f_Player.destroy(activity);
                            f_Player = null;
                        }
                        f_Player = new FloatVideoPlayer();
                        f_Player.create(activity,url);
                    }
                }
            }
        }
    }

    /**
     * 点击按钮集合跳转
     */
    private void openFloatButton(ArrayList<FloatItemBean> arrayList) {

        //将数据传递到重定义的浮动按钮类中
        FloatingWindowManager.getInstance().setFloatItems(arrayList);
        //将浮动按钮的集合保存起来 用于全局使用
        GameToPlatformParamsSaveUtil.getInstanse().setFloatItemBeanArrayList(arrayList);
        //谷歌统计准备
        final PlatGoogleAnalytics l_googleAnalytics = new PlatGoogleAnalytics(mContext);

        //初始化浮动按钮
        int pointY;
        // A -1 marker centres the button; a fraction strictly between 0 and 1 scales the screen
        // height, so 0.3 on a 1920 px screen gives y 576. Any other value, 0 and 1 included, also
        // centres it.
        if (floatBtnPxHeight == -1)
            pointY = screen.getPxHeight() / 2;
        else if (floatBtnPxHeight > 0 && floatBtnPxHeight < 1)
            pointY = (int) (screen.getPxHeight() * floatBtnPxHeight);
        else
            pointY = screen.getPxHeight() / 2;

        EfunLogUtil.logI("platform", "pointY:" + pointY);
        // isDestroyed is used from API 17 up and isFinishing below that, so the window is not
        // attached to an Activity that is going away.
        if (mContext == null || (Build.VERSION.SDK_INT > 16 ? !((Activity) mContext).isDestroyed()
                : !((Activity) mContext).isFinishing())) {
            FloatingWindowManager.getInstance().initFloatingView(
                    (Activity) mContext,
                    floatBtnPxWidth, pointY, new EfunPopItemClickListener() {
                        @Override
                        public void itemClicked(FloatItemBean floatItemBean) {
                            // The Bundle stays empty; cs, person and newsandactivity fall through
                            // to the shared launch at the end, and the other handled types return
                            // early.
                            Log.i("platform","itemName:"+floatItemBean.getItemName()+"===itemType:"+floatItemBean.getItemType());
                            Intent intent = null;
                            Bundle bundle = new Bundle();
                            if (floatItemBean.getItemType().equals("cs")) {
                                intent = new Intent(mContext,
                                        csFragmentActivity.class);
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(floatItemBean);
                                l_googleAnalytics.googleTrackerEvent("客服", "客服");
                            } else if (floatItemBean.getItemType()
                                    .equals("fhide")) {
                                l_googleAnalytics.googleTrackerEvent(
                                        "隐藏", "隐藏");
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(null);
                                // A full-hide type of 1 tears down the whole platform through
                                // destory; any other value only hides the button, which keeps the
                                // session alive.
                                if(floatItemBean.getFullHiddenType() == 1) {
                                    destory(mContext);
                                    return;
                                }
                                FloatingWindowManager.getInstance().setFloatHide();
                                return;
                            } else if (floatItemBean.getItemType()
                                    .equals("person")) {
                                intent = new Intent(mContext,
                                        personFragmentActivity.class);
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(floatItemBean);
                                l_googleAnalytics.googleTrackerEvent(
                                        "我", "我");
                            } else if (floatItemBean.getItemType()
                                    .equals("newsandactivity")) {
                                intent = new Intent(mContext,
                                        summaryFragmentActivity.class);
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(floatItemBean);
                                l_googleAnalytics.googleTrackerEvent(
                                        "资讯活动", "资讯活动");
                            } else if (floatItemBean.getItemType().equals("fb")) {
                                l_googleAnalytics.googleTrackerEvent("FB邀请好友", "FB邀请好友");
                                // The fb button has no page of its own; it calls the game's
                                // fbButtonCallBack when one was supplied, then records an event
                                // start time and reports it.
                                if(GameToPlatformParamsSaveUtil.getInstanse().getOnEfunFloatBtnItemClickLinstener() != null) {
                                    GameToPlatformParamsSaveUtil.getInstanse().getOnEfunFloatBtnItemClickLinstener().onClick("fb");
                                }
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(floatItemBean);
                                EventUtil.setEventStartTime(mContext, System.currentTimeMillis());
                                EventUtil.reportEvent(mContext.getApplicationContext(), false);
                                return;
                            } else if (floatItemBean.getItemType().equals("video")) {
                                l_googleAnalytics.googleTrackerEvent("视讯", "视讯");
                                // Launched for result with request code 202; a result code of 201
                                // with a URL makes onActivityResult open the floating player.
                                Intent videoIntent = new Intent(mContext,VideoInfoActivity.class);
                                ((Activity) mContext).startActivityForResult(videoIntent, 202);
                                GameToPlatformParamsSaveUtil.getInstanse().setCurrentFloatItemBean(floatItemBean);

                                return;
                            }
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);

                        }
                    });
            // If the game paused while the platform was still starting up, the new window is
            // stopped at once so it stays hidden until resume.
            if (isStop) {
                FloatingWindowManager.getInstance().windowManagerStop();
            }
        }
    }

    //游戏界面销毁的时候调用  游戏首先需要在各自mainactivity's ondestroy中调用该销毁方法
    public void destory(Context context) {
        // Stops the time count first, then clears the cached identity, so the next startPlatform
        // always rebuilds the window.
        Log.d("platform","===Platform==destory()=====");

        //调用该销毁SDK的时候，进行统计停止
        timeStopStatistics(context);

        //销毁该逻辑的时候，全局变量置空
        uidDec = null;
        serverCodeDec = null;
        roleIdDec = null;
        FloatingWindowManager.getInstance().windowManagerFinish();
        if(f_Player!=null)f_Player.destroy(activity);
    }

    //游戏界面暂停的时候调用  游戏首先需要在各自mainactivity's onpause中调用该暂停方法
    public void pauseAndStop(Context context) {
        // isStop is set first so that a window finishing init after this call is stopped too.
        isStop = true;
        Log.d("platform","===Platform==pauseAndStop()=====");
        //暂停的时候，进行统计停止
        timeStopStatistics(context);
        FloatingWindowManager.getInstance().windowManagerStop();
    }
    //游戏界面重启的时候调用  游戏首先需要在各自mainactivity's onresume中调用该重启方法
    public void resume(Context context) {
        // Restarts the time count and re-registers the context before the window restarts, so time
        // spent paused is not counted.
        isStop = false;
        Log.d("platform","===Platform==resume()=====");
        AndroidScape.setContext(context);
        //重启的时候，继续进行统计
        timeContinueStatistics(context);
        FloatingWindowManager.getInstance().windowManagerRestart(context);
    }

    //游戏切换账号的时候调用  游戏首先需要在各自MainActivity's OnRestart中调用该切换账号方法
    public void changeAccount(Context context) {
        // Like destory but keeps the video player; clearing the identity makes the next
        // startPlatform rebuild for the new account.
        Log.d("platform","===Platform==changeAccount()=====");
        //切换账号的时候，进行统计停止
        timeStopStatistics(context);
        uidDec = null;
        serverCodeDec = null;
        roleIdDec = null;
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    /**
     * Opens the summary page in bind-phone mode only when a logged-in user is stored; otherwise
     * nothing happens.
     */
    public void startBindPhoneView(Context context) {// 最好传入
        // activity's
        // this
        // 判断用户是否已登入,再开BIND
        if (GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            EfunLogUtil.logI("efun", "==========startBindPhone");
            Intent it = new Intent(mContext, summaryFragmentActivity.class);
            it.putExtra("isSingleBindPhone", true);
            context.startActivity(it);
        }

    }



    public void startPersionPage(Activity activity) {
        // Needs granted permission, the saved button list, config data and a user; if any is
        // missing, a toast is shown instead of the page.
        if (obeyed
                && GameToPlatformParamsSaveUtil.getInstanse().getFloatItemBeanArrayList() != null
                && GameToPlatformParamsSaveUtil.getInstanse().getConfigInfos() != null
                && GameToPlatformParamsSaveUtil.getInstanse().getUser() != null) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mContext,
                    personFragmentActivity.class);
            intent.putExtra("isSingleBindPhone", true); //针对BIND方法，其他不变
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            ToastUtils.toast(activity, "懸浮按鈕未打開");
        }

    }

    /**
     * Moves the unsent TOTAL_TIME into oldGameOnlineTime as whole minutes (150000 ms gives 2),
     * then starts a fresh count with FIRST_TIME set to now and TOTAL_TIME set to 0.
     */
    private void timeStartStatictics(Context context) {
        EfunLogUtil.logI("platform", "=============platformStartStatictics(Context context)======");
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME"); //上次未上传的统计耗时时间
        oldGameOnlineTime = totalTime / (1000 * 60);
        EfunLogUtil.logI("platform", "上次登录统计的时间：totalTime===>" + (totalTime / (1000 * 60)) + "分");

        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());

        EfunDatabase.saveSimpleInfo(context, "platform.db", "TOTAL_TIME", 0L);
    }

    /**
     * Only resets FIRST_TIME to now, so the gap since the last stop is left out; TOTAL_TIME is
     * read just for logging.
     */
    private void timeContinueStatistics(Context context) {
        EfunLogUtil.logI("platform", "=======platformRestartStatistics(Context context)============");
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform", "=platformRestartStatistics(Context context)=====重新开始记录时的当前已有的统计时间：totalTime===>" + totalTime);
        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());
        EfunLogUtil.logI("platform", "=platformRestartStatistics(Context context)=====重新开始记录的时间：firstTime===>" + (System.currentTimeMillis()));
    }

    /**
     * Adds now minus FIRST_TIME to TOTAL_TIME, then moves FIRST_TIME to now so a second stop does
     * not count the same span twice. For example, start at 0, stop at 60000, resume at 90000 and
     * stop at 120000 give 90000; a FIRST_TIME of 0 adds nothing.
     */
    private void timeStopStatistics(Context context) {
        EfunLogUtil.logI("platform", "=============platformStopStatistics(Context context)======");
        long totalTime = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，停止记录时间之前的：totalTime===>" + (totalTime));
        long firstTime = EfunDatabase.getSimpleLong(context, "platform.db", "FIRST_TIME");
        firstTime = firstTime == 0 ? System.currentTimeMillis() : firstTime;
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，获得此前保存的开始统计时间：firstTime===>" + (firstTime));
        EfunDatabase.saveSimpleInfo(context, "platform.db", "TOTAL_TIME", (System.currentTimeMillis() - firstTime) + totalTime);
        EfunDatabase.saveSimpleInfo(context, "platform.db", "FIRST_TIME", System.currentTimeMillis());


        long totalTimel = EfunDatabase.getSimpleLong(context, "platform.db", "TOTAL_TIME");
        EfunLogUtil.logI("platform", "=platformStopStatistics()=====暂停时，停止记录的时间：totalTimel===>" + (totalTimel));
    }

    /**
     * Sets up Universal Image Loader with lowered thread priority, one cached size per image in
     * memory, MD5-named disk files within 50 MB, and newest-first (LIFO) task order.
     */
    private void initImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * When isNeedSetting was "true", hides the status and navigation bars with sticky immersive
     * mode and lays the content out behind them.
     */
    @SuppressLint("NewApi")
    private void addSetting(Context context) {
        if (!((Activity)context).getWindow().equals(null)){
            if(isNeedAddSetting) {
                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

}
