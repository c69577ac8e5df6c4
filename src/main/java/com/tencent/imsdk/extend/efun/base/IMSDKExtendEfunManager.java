/*
 * Wraps the Efun SDK and its Facebook social proxy behind one process-wide singleton, so callers
 * can fetch the Facebook user profile, bind the logged-in account, list and invite Facebook
 * friends, show or hide the cross-promotion platform, check share support, switch channel, send
 * tracking events and forward Activity lifecycle calls. initialize must run first, because it
 * stores the context that every context-using method checks, and many of those methods cast it to
 * Activity. Asynchronous results go to the listener given to setListener, after private helpers
 * convert the partner types into IMSDK result objects. Calls that drive partner UI are posted with
 * runOnUiThread. The two getters that only read local values use one SharedPreferences file.
 */
package com.tencent.imsdk.extend.efun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunChannelType;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.thirdparty.invite.EfunBindFBCallback;
import com.talnora.thirdparty.invite.EfunFBInviteCallback;
import com.talnora.thirdparty.invite.EfunFBSocialProxy;
import com.talnora.thirdparty.invite.EfunUserMes.UserMessage;
import com.facebook.efun.EfunFacebookProxy.EfunFbGetInviteFriendsCallBack;
import com.facebook.efun.InviteFriend;
import com.facebook.efun.InviteFriendPicture;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.extend.efun.api.IMSDKExtendEfunListener;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendProfile;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunFriendResult;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunInviteFriendsResult;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunPlatformEntity;
import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo.IMSDKEfunUserProfile;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于支持efun平台的扩展接口，可支持用户头像获取，用户与Facebook绑定，查询社交关系数据，支持邀请Facebook好友，根据不同发行渠道切换渠道
 * 通过IMSDKExtendEfunManager.getInstance()来获取扩展接口单例引用
 */
public class IMSDKExtendEfunManager {
    
    /**
     * Receives every asynchronous result. The callbacks call it without a null check, so
     * setListener must run before getUserProfile, relate2ThirdAccount, getInvitableFriends or
     * inviteFriends, or the callback throws a NullPointerException.
     */
    private IMSDKExtendEfunListener extendEfunListener;
    /**
     * Stays null until initialize runs. Each method that uses it checks for null first and only
     * logs, except getUserProfile, which still reports an empty profile. Because it lives in a
     * static singleton, the stored Activity is held for as long as this instance exists.
     */
    private Context mContext;
    /**
     * SharedPreferences file that both getFacebookID and getLoginParameter read in private mode.
     * This class only reads from it.
     */
    private String PREF_FILE = "IMSDK_FacebookID.xml";
    /**
     * Key of the stored Facebook ID inside PREF_FILE. If the key is absent, getFacebookID returns
     * an empty string.
     */
    private String PREF_FACEBOOKID_KEY = "IMSDK_FACEBOOK_ID";
    
    /**
     * volatile is needed by the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    public static volatile IMSDKExtendEfunManager instance = null;
    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from creating two instances.
     */
    public static IMSDKExtendEfunManager getInstance() {
        if (instance == null) {
            synchronized (IMSDKExtendEfunManager.class) {
                if (instance == null) {
                    instance = new IMSDKExtendEfunManager();
                }
            }
        }
        return instance;
    }
    
    /**
     *
     * 初始化，保存后续接口使用的上下文，需要在本类其它接口前进行调用
     *
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().initialize(this);
     */
    public void initialize(Context context) {
        IMLogger.d("IMSDKExtendEfunManager initialize begin");
        // Each call replaces the previous context, so the last initialize wins. Pass an Activity,
        // because later calls cast this value to Activity.
        mContext = context;
        IMLogger.d("IMSDKExtendEfunManager initialize end");
    }
    
    /**
     * 设置监听器
     * @param efunListener {@link IMSDKExtendEfunListener} 通过该监听器，业务将接收到各接口的回调信息
     *
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().setListener(m_listener);
     */
    public void setListener(IMSDKExtendEfunListener efunListener) {
        IMLogger.d("IMSDKExtendEfunManager setListener ...");
        // Replaces any earlier listener. Callbacks already running read the field when they fire,
        // so they report to whichever listener is set at that moment.
        extendEfunListener = efunListener;
    }
    
    /**
     *
     * 获取Facebook 用户Profile信息
     *
     * @param kind 未使用
     * @param width  指定下载头像的宽度
     * @param height  指定下载头像的高度
     *
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().getUserProfile(kind, 200, 200);
     *
     * Note: 
     * UserProfile回调函数参见：
     * IMSDKExtendEfunListener#onGetUserProfile(IMSDKEfunUserProfile)
     */
    public void getUserProfile(final int kind, final int width, final int height) {
        IMLogger.d("IMSDKExtendEfunManager getUserProfile begin");
        
        // Unlike the other social calls, this runs synchronously on the caller's thread and is not
        // posted to the UI thread, so the listener is called before this method returns. The kind
        // argument is ignored, and width and height are passed straight to the proxy.
        if (mContext != null) {
            UserMessage userMessage = EfunFBSocialProxy.getInstance().getUserProfile(mContext, width, height);
            // The converter never returns null. A null UserMessage yields a freshly constructed
            // profile, so the listener still gets an object.
            IMSDKEfunUserProfile userProfile = this.changeUserMessageToIMSDKEfunUserProfile(userMessage);            
            extendEfunListener.onGetUserProfile(userProfile);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize first");
            // Without a context the caller still gets one callback, carrying a default profile, so
            // it is not left waiting.
            extendEfunListener.onGetUserProfile(new IMSDKEfunUserProfile());
        }
        
        IMLogger.d("IMSDKExtendEfunManager getUserProfile end");
    }
    
    /**
     * 将当前登录的Efun帐号关联到第三方帐号
     * @param kind 未使用
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().relate2ThirdAccount(kind);
     *
     * Note: 
     * 回调函数参见：
     * IMSDKExtendEfunListener#onRelate2ThirdAccount(int)
     */
    public void relate2ThirdAccount(final int kind) {
        IMLogger.d("IMSDKExtendEfunManager relate2ThirdAccount begin");
        // The channel user ID is read on the calling thread, before the context check, and
        // captured as final for the posted runnable. IMLogin.getLoginResult() must therefore
        // return a non-null result, meaning the user is logged in.
        final String efunUserId = IMLogin.getLoginResult().channelUserId;
        IMLogger.d("IMSDKExtendEfunManager relate2ThirdAccount efunUserId : " + efunUserId);
        
        if (mContext != null) {            
            ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
                public void run() {                    
                    // The binding call runs on the UI thread because the proxy is handed the
                    // Activity and may show UI. The result arrives later through onCallback, and
                    // this method itself returns immediately.
                    EfunFBSocialProxy.getInstance().relateEfunAccountToThirdAccount((Activity)mContext, efunUserId, new EfunBindFBCallback() {                        
                        @Override
                        public void onCallback(int state) {
                            // map efun bind state (-1, 0, 1) to IMSDK relate state
                            int relate2AccountResult;
                            // Worked mapping: partner state 1 becomes 2 and state 0 becomes 1.
                            // State -1 and any unlisted value, such as 5, both become 0, so the
                            // listener cannot tell a -1 from an unexpected state.
                            if (state == -1) {
                                relate2AccountResult = 0;
                            } else if (state == 0) {
                                relate2AccountResult = 1;
                            } else if (state == 1) {
                                relate2AccountResult = 2;
                            } else {
                                relate2AccountResult = 0;
                            }
                            
                            // The listener is called on whatever thread the partner callback runs
                            // on, not necessarily the UI thread.
                            extendEfunListener.onRelate2ThirdAccount(relate2AccountResult);
                            
                            IMLogger.d("IMSDKExtendEfunManager relate2ThirdAccount with state : " + state);
                        }
                    });
                }
            });            
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize first");
        }
        
        IMLogger.d("IMSDKExtendEfunManager relate2ThirdAccount end");
    }
    
    /**
     * 显示Efun 交叉联盟
     * @param platformEntity 游戏相关的基本信息，如服务器码，角色ID，角色名等等，userId取自当前登录结果
     * 
     * Demo示例：
     * in Java code:
     * IMSDKEfunPlatformEntity platformEntity = new IMSDKEfunPlatformEntity();
     * platformEntity.serverCode = "1111";
     * platformEntity.roleId = "1111";
     * platformEntity.roleName = "roleName";     
     * platformEntity.roleLevel = "44";  
     * platformEntity.remark = "qqqqq";
     * IMSDKExtendEfunManager.getInstance().showPlatform(platformEntity);
     */
    public void showPlatform(IMSDKEfunPlatformEntity platformEntity) {
        IMLogger.d("IMSDKExtendEfunManager showPlatform begin");        
        // The entity is built before the context check, and platformEntity is dereferenced without
        // a null check, so a null argument throws a NullPointerException here even when no context
        // is set.
        final EfunPlatformEntity efunPlatformEntity = new EfunPlatformEntity();
        
        IMLoginResult loginResult = IMLogin.getLoginResult();
        String efunUserId = "";
        // Without a login result, setUserId is never called, and the entity keeps whatever user ID
        // the partner class defaults to. The local efunUserId stays "" and is used only in the log
        // below.
        if (loginResult != null) {
            efunUserId = loginResult.channelUserId;
            efunPlatformEntity.setUserId(efunUserId);
        } else {
            IMLogger.d("IMSDKExtendEfunManager showPlatform loginResult is null, please login first");
        }
        // The game fields are copied as given, so null fields pass through unchanged to the
        // partner entity.
        efunPlatformEntity.setServerCode(platformEntity.serverCode);
        efunPlatformEntity.setRoleId(platformEntity.roleId);
        efunPlatformEntity.setRoleName(platformEntity.roleName);
        efunPlatformEntity.setRoleLevel(platformEntity.roleLevel);
        efunPlatformEntity.setRemark(platformEntity.remark);
        
        IMLogger.d("IMSDKExtendEfunManager showPlatform : " + 
                "efunUserId : " + efunUserId + 
                " serverCode : " + platformEntity.serverCode +
                " roleId : " + platformEntity.roleId + 
                " roleName : " + platformEntity.roleName + 
                " roleLevel : " + platformEntity.roleLevel + 
                " remark : " + platformEntity.remark);        
        
        if (mContext != null) {            
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {                    
                    // The entity was made final above so this runnable can capture it. The partner
                    // call runs later on the UI thread, after showPlatform has returned.
                    EfunSDK.getInstance().efunShowPlatform(mContext, efunPlatformEntity);
                }
            });            
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize first");
        }
        
        IMLogger.d("IMSDKExtendEfunManager showPlatform end");
    }
    
    /**
     * 隐藏Efun 交叉联盟 图标
     * @param isHidePlatform 未使用，调用即隐藏
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().hiddenPlatform(true);
     */
    public void hiddenPlatform(boolean isHidePlatform) {
        IMLogger.d("IMSDKExtendEfunManager hiddenPlatform begin ");
        
        // The isHidePlatform argument is never read. Any call, whether true or false, posts the
        // hide request.
        if (mContext != null) {            
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {                    
                    EfunSDK.getInstance().efunHiddenPlatform(mContext);
                }
            });
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize first");
        }
        
        IMLogger.d("IMSDKExtendEfunManager hiddenPlatform end");
    }
    
    /**
     * 获取当前用户可邀请好友列表
     * @param kind 未使用
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().getInvitableFriends(kind);
     *
     * Note: 
     * 回调函数参见：
     * IMSDKExtendEfunListener#onGetInvitableFriends(IMSDKEfunFriendResult)
     */
    public void getInvitableFriends(final int kind) {        
        IMLogger.d("IMSDKExtendEfunManager getInvitableFriends begin");        
        
        // Without a context nothing is posted and no listener callback follows, so a caller
        // waiting on onGetInvitableFriends gets no answer. The kind argument is ignored.
        if (mContext != null) {
            
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //get facebook friends
                    EfunFBSocialProxy.getInstance().fetchInvitableFriendsdef((Activity)mContext, new EfunFbGetInviteFriendsCallBack() {
                        @Override
                        public void onError() {
                            IMLogger.d("IMSDKExtendEfunManager getInvitableFriends onError");
                            
                            // On failure, both the constructor code and imsdkRetCode are SYSTEM,
                            // and no friend list is set.
                            IMSDKEfunFriendResult friendResult = new IMSDKEfunFriendResult(IMErrorDef.SYSTEM);
                            // The error result is built with SYSTEM, and its IMSDK-level code is
                            // set to SYSTEM as well.
                            friendResult.imsdkRetCode = IMErrorDef.SYSTEM;
                            extendEfunListener.onGetInvitableFriends(friendResult);
                        }                    
                        @Override
                        public void onSuccess(JSONObject jsonObject , List<InviteFriend> inviteFriends) {                                   
                            IMLogger.d("IMSDKExtendEfunManager getInvitableFriends onSuccess");
                            // On success, both codes are SUCCESS. The list is built fresh here, so
                            // an empty partner list yields an empty list, not null.
                            IMSDKEfunFriendResult friendResult = new IMSDKEfunFriendResult();
                            friendResult.retCode = IMErrorDef.SUCCESS;
                            friendResult.imsdkRetCode = IMErrorDef.SUCCESS;
                            //将Efun好友信息转换为IMSDKEfunFriendProfile
                            List<IMSDKEfunFriendProfile> friendList = new ArrayList<IMSDKEfunFriendProfile>();
                            // inviteFriends must be non-null. Each entry is converted one by one,
                            // keeping the partner's order. A null entry becomes a default profile,
                            // but a non-null entry must have a picture object, because the
                            // converter reads it without checking.
                            for (int i=0; i < inviteFriends.size(); i++) {
                                IMSDKEfunFriendProfile efunFriendProfile = changeInviteFriendToIMSDKEfunFriendProfile(inviteFriends.get(i));
                                friendList.add(efunFriendProfile);
                            }
                            friendResult.friendList = friendList;
                            extendEfunListener.onGetInvitableFriends(friendResult);
                        }
                    } );
                }
            }); 
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize first");
        }
        
        IMLogger.d("IMSDKExtendEfunManager getInvitableFriends end");
    }
    
    /**
     * 通过反射设置EfunLogin的isShowNotice标识位
     * @param isShow 设置是否显示通知
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().setShowNotice(true);
     */
    public void setShowNotice(boolean isShow) {
        IMLogger.d("IMSDKExtendEfunManager setShowNotice begin");
        
        // Loads EfunLogin by name, creates an instance with its public no-argument constructor,
        // then writes the public field isShowNotice. getField finds only public fields. For a
        // static field, Field.setBoolean ignores the object argument, so the value then applies to
        // the class as a whole.
        try {
            Class<?> loginClass = Class.forName("com.tencent.imsdk.efun.login.EfunLogin");
            Object loginObj = loginClass.newInstance();
            Field isShowField = loginClass.getField("isShowNotice");
            isShowField.setBoolean(loginObj, isShow);
        } catch (ClassNotFoundException e) {
            IMLogger.w("ClassNotFoundException : " + e.getMessage());
        } catch (IllegalAccessException e) {
            IMLogger.w("IllegalAccessException : " + e.getMessage());
        } catch (InstantiationException e) {
            IMLogger.w("InstantiationException : " + e.getMessage());
        } catch (NoSuchFieldException e) {
            IMLogger.w("NoSuchFieldException : " + e.getMessage());
        } catch (Exception e) {
            IMLogger.w("Exception : " + e.getMessage());
        }
        
        IMLogger.d("IMSDKExtendEfunManager setShowNotice end");
    }
    
    /**
     * 切换渠道
     * @param efunChannelType 设置需要切换到的渠道码：1 Google，2 Efun，3 Longzhong，4 EFD Asus，5 EFD Fetnet，6 Da Ge Da
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().setChannelType(2);
     */
    public void setChannelType(int efunChannelType) {
        IMLogger.d("IMSDKExtendEfunManager setChannelType begin");
        
        if (mContext != null) {
            // The codes match the javadoc. For example, 2 selects CHANNEL_EFUN and 6 selects
            // CHANNEL_DA_GE_DA. A value outside 1 to 6 matches no case and is dropped without any
            // log. The call runs on the caller's thread, not posted to the UI thread.
            switch(efunChannelType) {
              case 2:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_EFUN);
                break;
              case 1:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_GOOGLE);
                break;
              case 3:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_LONGZHONG);
                break;
              case 4:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_EFD_ASUS);
                break;
              case 5:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_EFD_FETNET);
                break;
              case 6:
                EfunSDK.getInstance().efunChannelType(mContext, EfunChannelType.CHANNEL_DA_GE_DA);
                break;
            }
        } else {
            IMLogger.d("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager setChannelType end");
    }
    
    /**
     * 邀请当前帐户下选择的好友列表
     * @param serverCode 服务器码
     * @param roleId 角色ID
     * @param friendProfileList 需要邀请的好友列表
     * 
     * Demo示例：
     * in Java code:
     * IMSDKEfunFriendProfile efunFriendProfile1 = new IMSDKEfunFriendProfile();
     * efunFriendProfile1.userId = "xxxxxx";
     * efunFriendProfile1.userName = "xxxxx";
     * IMSDKEfunFriendProfile efunFriendProfile2 = new IMSDKEfunFriendProfile();
     * efunFriendProfile2.userId = "ooooo";
     * efunFriendProfile2.userName = "oooo";
     *
     * List<IMSDKEfunFriendProfile> efunFriendList = new ArrayList<IMSDKEfunFriendProfile>();
     * efunFriendList.add(efunFriendProfile1);
     * efunFriendList.add(efunFriendProfile2);
     * IMSDKExtendEfunManager.getInstance().inviteFriends(serverCode, roleId, efunFriendList);
     *
     * Note: 
     * inviteFriends回调函数参见：
     * IMSDKExtendEfunListener#onInviteFriends(IMSDKEfunInviteFriendsResult)
     */
    public void inviteFriends(final String serverCode, final String roleId, final List<IMSDKEfunFriendProfile> friendProfileList) {
        IMLogger.d("IMSDKExtendEfunManager inviteFriends begin");
        
        // A null list is only logged. No invite is sent and no listener callback follows.
        if (friendProfileList == null) {
            IMLogger.d("IMSDKExtendEfunManager inviteFriends friendProfileList is null");
        } else {
            
            final List<InviteFriend> inviteFriendList = new ArrayList<InviteFriend>();
            // Read on the calling thread, so a login result must exist before inviting.
            final String userID = IMLogin.getLoginResult().channelUserId;
            
            // This check repeats the outer one and is always true at this point.
            if (friendProfileList != null) {
                // Profiles are converted in list order. A null entry still adds an InviteFriend
                // whose fields were never set. An empty list is passed on as an empty invite list.
                for (int i=0; i < friendProfileList.size(); i++) {
                    IMSDKEfunFriendProfile friendInfo = friendProfileList.get(i);
                    final InviteFriend inviteFriend = changeIMSDKEfunFriendProfileToInviteFriend(friendInfo);
                    inviteFriendList.add(inviteFriend);
                }
                
                if (mContext != null) {
                    
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //invite facebook friends
                            EfunFBSocialProxy.getInstance().inviteFriends((Activity)mContext, inviteFriendList, userID, roleId, serverCode, new EfunFBInviteCallback() {                            
                                @Override
                                public void onFinish(int state, List<String> friendIds) {
                                    
                                    IMLogger.d("EfunFriend invite with efun original state : " + state);
                                    IMSDKEfunInviteFriendsResult inviteFriendsResult = new IMSDKEfunInviteFriendsResult();
                                    
                                    // Only partner state 2 counts as success. It is reported with
                                    // retCode and imsdkRetCode SUCCESS, together with the
                                    // returned friend ids.
                                    if (state == 2) {
                                        inviteFriendsResult.retCode = IMErrorDef.SUCCESS;
                                        inviteFriendsResult.retMsg = "Success";
                                        inviteFriendsResult.imsdkRetCode = IMErrorDef.SUCCESS;
                                        inviteFriendsResult.imsdkRetMsg = "Success";
                                        inviteFriendsResult.friendIds = friendIds;
                                        extendEfunListener.onInviteFriends(inviteFriendsResult);                                
                                        IMLogger.d("EfunFriend invite successful");
                                    } else if (state == 3) {
                                        inviteFriendsResult.retCode = 0;
                                        inviteFriendsResult.retMsg = "Unknown error";
                                        inviteFriendsResult.imsdkRetCode = 0;
                                        inviteFriendsResult.imsdkRetMsg = "Unknown error";
                                        if (friendIds != null) {
                                            inviteFriendsResult.friendIds = friendIds;
                                        }
                                        extendEfunListener.onInviteFriends(inviteFriendsResult);
                                        IMLogger.d("EfunFriend invite failed!");
                                    } else {
                                        inviteFriendsResult.retCode = 0;
                                        inviteFriendsResult.retMsg = "Unknown error";
                                        inviteFriendsResult.imsdkRetCode = 0;
                                        inviteFriendsResult.imsdkRetMsg = "Unknown error";
                                        if (friendIds != null) {
                                            inviteFriendsResult.friendIds = friendIds;
                                        }
                                        extendEfunListener.onInviteFriends(inviteFriendsResult);
                                        IMLogger.d("EfunFriend invite failed !");
                                    }
                                }
                            });
                        }
                    }); 
                } else {
                    IMLogger.w("EfunFriend invite context is null, please check initialize first");
                }
            }
            
            IMLogger.d("IMSDKExtendEfunManager inviteFriends begin");
        }
    }
    
    /**
     * 当前渠道是否支持对应分享类型，如是否可以执行facebook分享
     * @param shareType 检测当前面渠道是否支持分享类型
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().isSupportShareWithType("Facebook");
     */
    public boolean isSupportShareWithType(String shareType) {
        boolean isSupportShareType = false;
        IMLogger.d("IMSDKExtendEfunManager isSupportShareWithType begin with type : " + shareType);
        
        if (mContext != null) {
            
            // Matching ignores case, so "facebook" and "FACEBOOK" both query EFUN_SHARE_FACEBOOK.
            // A null, empty or unlisted name, such as "Tumblr", returns false without asking the
            // SDK. A missing context also returns false.
            if (shareType != null && shareType.length() > 0) {
                if (shareType.equalsIgnoreCase("Facebook")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_FACEBOOK);
                } else if (shareType.equalsIgnoreCase("Twitter")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_TWITTER);
                } else if (shareType.equalsIgnoreCase("Kakao")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_KAKAO);
                } else if (shareType.equalsIgnoreCase("VK")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_VK);                    
                } else if (shareType.equalsIgnoreCase("Google")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_GOOGLE);
                } else if (shareType.equalsIgnoreCase("Whatsapp")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_WHATSAPP);
                } else if (shareType.equalsIgnoreCase("Baha")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_BAHA);
                } else if (shareType.equalsIgnoreCase("Wechat")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_WECHAT);
                } else if (shareType.equalsIgnoreCase("Skype")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_SKYPE);
                } else if (shareType.equalsIgnoreCase("ICQ")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_ICQ);
                } else if (shareType.equalsIgnoreCase("Ithome")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_ITHOME);
                } else if (shareType.equalsIgnoreCase("Line")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_LINE);
                } else if (shareType.equalsIgnoreCase("Instagram")) {
                    isSupportShareType = EfunSDK.getInstance().shouldShareWithType(mContext, EfunShareType.EFUN_SHARE_INSTAGRAM);
                }
            }
        } else {
            IMLogger.d("IMSDKExtendEfunManager context is null, please initialize first");
        }
        
        IMLogger.d("IMSDKExtendEfunManager isSupportShareWithType end " + isSupportShareType);
        return isSupportShareType;
    }
    
    /**
     * 获取本地保存的FacebookID
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().getFacebookID();
     */
    public String getFacebookID() {
        // Returns an empty string, not null, both when there is no context and when the key has
        // never been stored, so callers cannot tell the two cases apart.
        String facebookID = "";
        
        if (mContext != null) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
            facebookID = pref.getString(PREF_FACEBOOKID_KEY, "");
        } else {
            IMLogger.d("IMSDKExtendEfunManager context is null, please check initialize");
        }        
        return facebookID;
    }
    
    /**
     * 获取本地保存的登录参数，存储键为"efun_"加小写的key
     * @param key 参数名称
     * 
     * Demo示例：
     * in Java code:
     * IMSDKExtendEfunManager.getInstance().getLoginParameter(key);
     */
    public String getLoginParameter(String key) {
        String result = "";
                
        // A null or empty key returns "" without touching preferences. A missing context or
        // missing entry also returns "".
        if (key != null && key.length() > 0) {
            if (mContext != null) {
                SharedPreferences pref = mContext.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
                // Worked key: "UserName" is read from "efun_username". Lowercasing follows the
                // device's default locale, so the stored key must be built with the same rule to
                // match.
                result = pref.getString("efun_" + key.toLowerCase(Locale.getDefault()), "");
            } else {
                IMLogger.d("IMSDKExtendEfunManager context is null, please check initialize");
            }
        }
        return result;
    }
    
    /**
     * efun运营统计数据接口
     * @param eventName 事件名称
     * @param params 事件内部属性列表，key为"values"的值按long写入，其余按字符串写入
     * 
     * Demo示例：
     * in Java code:
     * Map<String, String> params = new HashMap<String, String>();
     * params.put("actionName", "inviteFriends");
     * params.put("values", "5");
     * 
     * IMSDKExtendEfunManager.getInstance().trackEvent("actionEvent", params);
     */
    public void trackEvent(String eventName, Map<String, String> params) {
        // A null or empty event name is only logged. Nothing is sent, and the call returns
        // quietly.
        if (eventName != null && eventName.length() > 0) {
            if (mContext != null) {
                EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity();
                trackingEventEntity.setParentEvent(eventName);
                
                // IMLogin.getLoginResult() must be non-null here, meaning the user is logged in,
                // or this line throws.
                trackingEventEntity.setUserId(IMLogin.getLoginResult().channelUserId);
                
                Bundle bundle = new Bundle();
                // params must be non-null, and its keys must be non-null because equalsIgnoreCase
                // is called on each one. The key "values", in any case, is stored as a long, for
                // example "5" becomes 5L, while every other entry stays a string, such as
                // actionName. A non-numeric "values" entry throws NumberFormatException, which
                // propagates to the caller, and the event is not sent.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase("values")) {
                        bundle.putLong(entry.getKey(), Long.parseLong(entry.getValue())); 
                    } else {
                       // Keys are stored exactly as given, so "Values" and "values" are both
                       // parsed as a long but end up under different bundle keys.
                       bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
                trackingEventEntity.setBundle(bundle);
                
                // The tracking call runs synchronously on the caller's thread, not posted to the
                // UI thread.
                EfunSDK.getInstance().efunTrackingEvent(mContext, trackingEventEntity);
            } else {
                IMLogger.d("IMSDKExtendEfunManager context is null, please check initialize");
            }
        } else {
            IMLogger.d("IMSDKExtendEfunManager trackEvent, EventName is null or empty");
        }
    }
    
    /**
     * Activity#onCreate的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * protected void onCreate(Bundle savedInstanceState) {
     *      super.onCreate(savedInstanceState);
     *      IMSDKExtendEfunManager.getInstance().onCreate();
     * }
     */
    public void onCreate() {
        IMLogger.d("IMSDKExtendEfunManager onCreate begin");
        
        if (mContext != null) {
            // onCreate sets up the Facebook proxy that the profile, binding and invite calls use,
            // so it must run before them. The other lifecycle methods forward to EfunSDK instead.
            EfunFBSocialProxy.getInstance().efunFacebookProxyInit((Activity)mContext);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onCreate end");
    }
    
    /**
     * Activity#onResume的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * protected void onResume() {
     *      super.onResume();
     *      IMSDKExtendEfunManager.getInstance().onResume();
     * }
     */
    public void onResume() {
        IMLogger.d("IMSDKExtendEfunManager onResume begin");
        
        if (mContext != null) {
            // Forwards the resume to the partner SDK with the stored Activity, not with the
            // Activity that called this method. The two differ if initialize was given another
            // Activity.
            EfunSDK.getInstance().onResume((Activity)mContext);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onResume end");
    }
    
    /**
     * Activity#onStop的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * protected void onStop() {
     *      super.onStop();
     *      IMSDKExtendEfunManager.getInstance().onStop();
     * }
     */
    public void onStop() {
        IMLogger.d("IMSDKExtendEfunManager onStop begin");
        
        if (mContext != null) {
            // Same rule as onResume: the stored context is cast to Activity and passed on.
            EfunSDK.getInstance().onStop((Activity)mContext);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onStop end");
    }
    
    /**
     * Activity#onPause的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * protected void onPause() {
     *      super.onPause();
     *      IMSDKExtendEfunManager.getInstance().onPause();
     * }
     */
    public void onPause() {
        IMLogger.d("IMSDKExtendEfunManager onPause begin");
        
        if (mContext != null) {
            // Same rule as onResume: the stored context is cast to Activity and passed on.
            EfunSDK.getInstance().onPause((Activity)mContext);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onPause end");
    }
    
    /**
     * Activity#onDestroy的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * protected void onDestroy() {
     *      super.onDestroy();
     *      IMSDKExtendEfunManager.getInstance().onDestroy();
     * }
     */
    public void onDestroy() {
        IMLogger.d("IMSDKExtendEfunManager onDestroy begin");
        
        if (mContext != null) {
            // The stored context is neither cleared nor released here, so it stays held by the
            // singleton after destruction unless initialize replaces it.
            EfunSDK.getInstance().onDestroy((Activity)mContext);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onDestroy end");
    }
    
    /**
     * Activity#onActivityResult的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * public void onActivityResult(int requestCode, int resultCode, Intent data) {
     *      IMSDKExtendEfunManager.getInstance().onActivityResult(requestCode, resultCode, data);
     * }
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IMLogger.d("IMSDKExtendEfunManager onActivityResult begin");
        
        if (mContext != null) {
            // Forwarding this result lets the partner SDK finish flows it started in other
            // Activities, such as the Facebook login or binding screens.
            EfunSDK.getInstance().onActivityResult((Activity)mContext, requestCode, resultCode, data);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onActivityResult end");
    }
    
    /**
     * Activity#onRequestPermissionsResult的回调，需要转发至此
     *
     * Demo示例：
     * in Java code:
     * @Override
     * public void onRequestPermissionsResult(int requestCode, String[] permissions,
     *                                        int[] grantResults) {
     *      IMSDKExtendEfunManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
     * }
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IMLogger.d("IMSDKExtendEfunManager onRequestPermissionsResult begin");
        
        if (mContext != null) {
            // Forwarded to efunRequestPermissionResult, under a different name from the Activity
            // callback.
            EfunSDK.getInstance().efunRequestPermissionResult((Activity)mContext, requestCode, permissions, grantResults);
        } else {
            IMLogger.w("IMSDKExtendEfunManager context is null, please check initialize");
        }
        
        IMLogger.d("IMSDKExtendEfunManager onRequestPermissionsResult end");
    }
    
    //Change Efun Userprofile into IMSDK Profile
    private IMSDKEfunUserProfile changeUserMessageToIMSDKEfunUserProfile(UserMessage userMessage) {
        
        IMLogger.d("IMSDKExtendEfunManager changeUserMessageToIMSDKEfunUserProfile begin");
        
        IMSDKEfunUserProfile userProfile = new IMSDKEfunUserProfile();
        
        IMLogger.d("IMSDKExtendEfunManager changeUserMessageToIMSDKEfunUserProfile new userProfile");
        
        if (userMessage != null) {
            IMLogger.d("IMSDKExtendEfunManager userMessage not null, ok");
            // Null strings are turned into "" so listeners can read loginType, userId, userName
            // and gender without null checks.
            userProfile.loginType = this.convertNullToEmpty(userMessage.loginType);
            userProfile.userId = this.convertNullToEmpty(userMessage.FBuid);
            userProfile.userName = this.convertNullToEmpty(userMessage.FBUserName);
            
            // The icon Uri becomes its string form, or "" when it is absent, so imageUrl is also
            // never null when a message exists.
            Uri imageUri = userMessage.FBiconUri;
            if (imageUri != null) {
                userProfile.imageUrl = imageUri.toString();
            } else {
                userProfile.imageUrl = "";
            }
            userProfile.gender = this.convertNullToEmpty(userMessage.getGender());
        } else {
            IMLogger.d("IMSDKExtendEfunManager userMessage get null");
        }
        
        // With a null message the logged fields are the profile's defaults, and gender is not
        // logged.
        IMLogger.d("IMSDKExtendEfunManager changeUserMessageToIMSDKEfunUserProfile :  loginType : " + userProfile.loginType + " userId : " + userProfile.userId +
                    " userName : " + userProfile.userName + " imageUrl : " + userProfile.imageUrl);
        
        IMLogger.d("IMSDKExtendEfunManager changeUserMessageToIMSDKEfunUserProfile end");
        
        return userProfile;
    }
    
    //convert a null string into an empty one
    private String convertNullToEmpty(String value) {
        // Example: null gives "", and "abc" is returned unchanged.
        String tempStr = "";
        if (value != null) {
            tempStr = value;
        }
        return tempStr;
    }
    
    //Change IMSDKEfunFriendProfile into invite friend
    private InviteFriend changeIMSDKEfunFriendProfileToInviteFriend(IMSDKEfunFriendProfile friendProfile) {
        // A null profile still produces an InviteFriend with nothing set, and inviteFriends adds
        // it to the invite list.
        InviteFriend inviteFriend = new InviteFriend();
        if (friendProfile != null) {
            inviteFriend.setName(friendProfile.userName);
            inviteFriend.setId(friendProfile.userId);
            InviteFriendPicture inviteFriendPicture = new InviteFriendPicture();
            // Height, width, URL and silhouette flag are copied into a new picture object, because
            // the partner type keeps picture data separately from name and ID.
            inviteFriendPicture.setHeight(friendProfile.height);
            inviteFriendPicture.setWidth(friendProfile.width);
            inviteFriendPicture.setUrl(friendProfile.imageUrl);
            inviteFriendPicture.setIs_silhouette(friendProfile.isSilhouette);
            inviteFriend.setInviteFriendPicture(inviteFriendPicture);
        } else {
            IMLogger.d("IMSDKExtendEfunManager changeIMSDKEfunFriendProfileToInviteFriend friendProfile is null");
        }
        return inviteFriend;
    }
    
    /**
     * The reverse of the converter above, used for the friend list. A null friend gives a default
     * profile. For a non-null friend, getInviteFriendPicture() must not return null, because it is
     * read four times without a check.
     */
    private IMSDKEfunFriendProfile changeInviteFriendToIMSDKEfunFriendProfile(InviteFriend inviteFriend) {
        IMSDKEfunFriendProfile friendProfile = new IMSDKEfunFriendProfile();
        if (inviteFriend != null) {
            friendProfile.userId = inviteFriend.getId();
            friendProfile.userName = inviteFriend.getName();
            // Picture height and width are copied as given by the partner, with no scaling or
            // defaults added.
            friendProfile.height = inviteFriend.getInviteFriendPicture().getHeight();
            friendProfile.width = inviteFriend.getInviteFriendPicture().getWidth();
            friendProfile.imageUrl = inviteFriend.getInviteFriendPicture().getUrl();
            friendProfile.isSilhouette = inviteFriend.getInviteFriendPicture().isIs_silhouette();
        } else {
            IMLogger.d("IMSDKExtendEfunManager changeInviteFriendToIMSDKEfunFriendProfile inviteFriend is null");
        }
        
        return friendProfile;
    }
}
