/*
 * Feedback backend that opens the Efun SDK's customer-service screen. The setLevel, setRoleId,
 * setServerId and setRoleName setters store role details in fields. Each show method then builds a
 * fresh EfunCustomerServiceEntity from the current login's channelUserId, those fields and, where
 * read, a "remark" taken from extraJson. It then posts efunCustomerService to the UI thread of the
 * stored context. initialize must run first, because with no context nothing is opened and no
 * error is raised. The other interface methods only log that they are unsupported.
 */
package com.tencent.imsdk.feedback.efun;

import android.app.Activity;
import android.content.Context;

import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.feedback.api.IMFeedbackListener;
import com.tencent.imsdk.feedback.base.FeedbackBase;
import com.tencent.imsdk.feedback.base.IUnreadMessage;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role fields start as empty strings rather than null, so an entity built before any setter runs
 * still gets non-null values.
 */
public class EfunFeedbackHelper extends FeedbackBase {

    /**
     * Must be an Activity, because the show methods cast it to Activity to reach runOnUiThread;
     * any other Context type throws ClassCastException there.
     */
    private Context mContext;
    /**
     * Stored but never called back; the show methods only test it for null in order to log.
     */
    private IMFeedbackListener feedbackListener;
    private String serverId = "";
    private String roleId = "";
    private String level = "";
    private String roleName = "";
    /**
     * Keeps its value across calls: once an extraJson sets a remark, later calls whose extraJson
     * lacks the key, is empty or fails to parse send the same remark again.
     */
    private String remark = "";

    @Override
    public void initialize(Context context) {
        IMLogger.d("EfunFeedbackHelper initialize begin");
        // The context is kept as given, with no type or null check at this point.
        mContext = context;
        IMLogger.d("EfunFeedbackHelper initialize end");
    }

    @Override
    public void setListener(IMFeedbackListener listener) {
        IMLogger.d("EfunFeedbackHelper setListener...");
        feedbackListener = listener;
    }

    @Override
    public void setLanguage(String language) {
        IMLogger.d("EfunFeedbackHelper not support setLanguage");
    }

    @Override
    public void setCharacter(String characterId) {
        IMLogger.d("EfunFeedbackHelper not support setCharacter");
    }

    @Override
    public void setZone(String zoneId) {
        IMLogger.d("EfunFeedbackHelper not support setZone");
    }

    @Override
    public void setChannel(String channelId) {
    }

    @Override
    public void setLevel(String level) {
        // The value is read only when a show method next builds an entity, so setters must run
        // before the show call for their values to be sent.
        this.level = level;
        IMLogger.d("EfunFeedbackHelper setLevel with level : " + level);
    }

    @Override
    public void setRoleId(String roleId) {
        this.roleId = roleId;
        IMLogger.d("EfunFeedbackHelper setRoleId with roleId : " + roleId);
    }

    @Override
    public void setServerId(String serverId) {
        this.serverId = serverId;
        IMLogger.d("EfunFeedbackHelper setServerId with serverId : " + serverId);
    }

    @Override
    public void setRoleName(String roleName) {
        this.roleName = roleName;
        IMLogger.d("EfunFeedbackHelper setRoleId with roleId : " + roleName);
    }

    @Override
    public void sendFeedBack(String feedbackContent) {
       // Drops the content after logging; nothing is sent and no callback is fired.
       IMLogger.d("EfunFeedbackHelper not support sendFeedBack");
    }

    /**
     * Opens the customer-service screen; a missing or failed login does not stop it, the entity
     * just goes out without a user id.
     */
    @Override
    public void showCustomerService(String extraJson) {
        // A null result here is treated as not logged in.
        IMLoginResult result = IMLogin.getLoginResult();
        final EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity();
        if (result != null) {
            // A login counts as valid when either retCode or imsdkRetCode is SUCCESS.
            if (result.retCode == IMErrorDef.SUCCESS || result.imsdkRetCode == IMErrorDef.SUCCESS) {

                // The channel user id becomes the entity's user id; when it is null the user id is
                // simply left unset on the entity.
                String efunUserId = result.channelUserId;
                if (efunUserId != null) {
                    IMLogger.d("EfunFeedbackHelper efunUserId is : " + efunUserId);
                    customerServiceEntity.setUserId(efunUserId);
                } else {
                    IMLogger.d("EfunFeedbackHelper efunUserId is null");
                }
            } else {
                IMLogger.d("EfunFeedbackHelper loginResult is error, please login first");
            }
        } else {
            IMLogger.d("EfunFeedbackHelper loginResult is null, please login first");
        }

        // Only the "remark" key is read and other keys are ignored. For example, {"remark":"vip"}
        // sets remark to "vip", while malformed JSON is logged and leaves the earlier remark in
        // place.
        if (extraJson != null && extraJson.length() > 0) {
            JSONObject extraJsonObj = null;
            try {
                extraJsonObj = new JSONObject(extraJson);
                if (extraJsonObj != null && extraJsonObj.has("remark")) {
                    remark = extraJsonObj.getString("remark");
                }
            }catch (JSONException e) {
                IMLogger.d("EfunFeedbackHelper : " + e.getMessage());
            }
        }

        // All five values come from fields, so they reflect the last setter calls and the last
        // remark parsed on this instance.
        customerServiceEntity.setServerCode(serverId);
        customerServiceEntity.setRoleId(roleId);
        customerServiceEntity.setRoleLevel(level);
        customerServiceEntity.setRoleName(roleName);
        customerServiceEntity.setRemark(remark);

        IMLogger.d("EfunFeedbackHelper serverId : " + serverId + " roleId : " + roleId + " level : " + level + " roleName : " + roleName + " remark : " + remark);

        // The entity is final so the anonymous Runnable can capture it. It is built on the calling
        // thread, and the SDK call then runs on the Activity's UI thread.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EfunSDK.getInstance().efunCustomerService(mContext, customerServiceEntity);
                }
            });
        }

        // The listener, if set, is not notified; only a log line is written.
        if (feedbackListener != null) {
            IMLogger.d("EfunFeedbackHelper showFAQ not need callback");
        }
    }

    /**
     * Same steps as showCustomerService and the same efunCustomerService entry point, so it opens
     * the same screen with the same entity contents.
     */
    @Override
    public void showFAQ(String extraJson) {
        IMLoginResult result = IMLogin.getLoginResult();
        final EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity();
        if (result != null) {
            if (result.retCode == IMErrorDef.SUCCESS || result.imsdkRetCode == IMErrorDef.SUCCESS) {

                String efunUserId = result.channelUserId;
                if (efunUserId != null) {
                    IMLogger.d("EfunFeedbackHelper efunUserId is : " + efunUserId);
                    customerServiceEntity.setUserId(efunUserId);
                } else {
                    IMLogger.d("EfunFeedbackHelper efunUserId is null");
                }
            } else {
                IMLogger.d("EfunFeedbackHelper loginResult is error, please login first");
            }
        } else {
            IMLogger.d("EfunFeedbackHelper loginResult is null, please login first");
        }

        if (extraJson != null && extraJson.length() > 0) {
            JSONObject extraJsonObj = null;
            try {
                extraJsonObj = new JSONObject(extraJson);
                if (extraJsonObj != null && extraJsonObj.has("remark")) {
                    remark = extraJsonObj.getString("remark");
                }
            }catch (JSONException e) {
                IMLogger.d("EfunFeedbackHelper : " + e.getMessage());
            }
        }

        customerServiceEntity.setServerCode(serverId);
        customerServiceEntity.setRoleId(roleId);
        customerServiceEntity.setRoleLevel(level);
        customerServiceEntity.setRoleName(roleName);
        customerServiceEntity.setRemark(remark);

        IMLogger.d("EfunFeedbackHelper serverId : " + serverId + " roleId : " + roleId + " level : " + level + " roleName : " + roleName + " remark : " + remark);

        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EfunSDK.getInstance().efunCustomerService(mContext, customerServiceEntity);
                }
            });
        }

        if (feedbackListener != null) {
            IMLogger.d("EfunFeedbackHelper showFAQ not need callback");
        }
    }

    /**
     * Unlike the other show methods it does not read extraJson and sets no remark on the entity,
     * though the remark field keeps its value for later calls.
     */
    @Override
    public void showHelpCenter(String extraJson) {

        IMLoginResult result = IMLogin.getLoginResult();
        final EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity();
        if (result != null) {
            if (result.retCode == IMErrorDef.SUCCESS || result.imsdkRetCode == IMErrorDef.SUCCESS) {

                String efunUserId = result.channelUserId;
                if (efunUserId != null) {
                    IMLogger.d("EfunFeedbackHelper efunUserId is : " + efunUserId);
                    customerServiceEntity.setUserId(efunUserId);
                } else {
                    IMLogger.d("EfunFeedbackHelper efunUserId is null");
                }
            } else {
                IMLogger.d("EfunFeedbackHelper loginResult is error, please login first");
            }
        } else {
            IMLogger.d("EfunFeedbackHelper loginResult is null, please login first");
        }

        customerServiceEntity.setServerCode(serverId);
        customerServiceEntity.setRoleId(roleId);
        customerServiceEntity.setRoleLevel(level);
        customerServiceEntity.setRoleName(roleName);

        IMLogger.d("EfunFeedbackHelper serverId : " + serverId + " roleId : " + roleId + " level : " + level + " roleName : " + roleName);

        // With a null context nothing is opened and, unlike the other show methods, no listener
        // log is written either.
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EfunSDK.getInstance().efunCustomerService(mContext, customerServiceEntity);
                }
            });
        }
    }

    /**
     * Builds the entity exactly as showCustomerService does, including the remark parsing, and
     * takes the role id from the field set by setRoleId.
     */
    @Override
    public void showHelpCenter(String savedroleId, String extraJson) {
        IMLoginResult result = IMLogin.getLoginResult();
        final EfunCustomerServiceEntity customerServiceEntity = new EfunCustomerServiceEntity();
        if (result != null) {
            if (result.retCode == IMErrorDef.SUCCESS || result.imsdkRetCode == IMErrorDef.SUCCESS) {

                String efunUserId = result.channelUserId;
                if (efunUserId != null) {
                    IMLogger.d("EfunFeedbackHelper efunUserId is : " + efunUserId);
                    customerServiceEntity.setUserId(efunUserId);
                } else {
                    IMLogger.d("EfunFeedbackHelper efunUserId is null");
                }
            } else {
                IMLogger.d("EfunFeedbackHelper loginResult is error, please login first");
            }
        } else {
            IMLogger.d("EfunFeedbackHelper loginResult is null, please login first");
        }

        if (extraJson != null && extraJson.length() > 0) {
            JSONObject extraJsonObj = null;
            try {
                extraJsonObj = new JSONObject(extraJson);
                if (extraJsonObj != null && extraJsonObj.has("remark")) {
                    remark = extraJsonObj.getString("remark");
                }
            }catch (JSONException e) {
                IMLogger.d("EfunFeedbackHelper : " + e.getMessage());
            }
        }

        customerServiceEntity.setServerCode(serverId);
        customerServiceEntity.setRoleId(roleId);
        customerServiceEntity.setRoleLevel(level);
        customerServiceEntity.setRoleName(roleName);
        customerServiceEntity.setRemark(remark);

        IMLogger.d("EfunFeedbackHelper serverId : " + serverId + " roleId : " + roleId + " level : " + level + " roleName : " + roleName + " remark : " + remark);

        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EfunSDK.getInstance().efunCustomerService(mContext, customerServiceEntity);
                }
            });
        }

        // As in the other show methods, no callback is made; the listener check exists only to
        // log.
        if (feedbackListener != null) {
            IMLogger.d("EfunFeedbackHelper showHelpCenter not need callback");
        }
    }

    @Override
    public void getLatestFeedback(IUnreadMessage.UnreadMessageListener listener) {
        // The given listener is never called, so callers waiting for unread messages get no answer
        // from this backend.
        IMLogger.d("EfunFeedbackHelper not support getLatestFeedback");
    }
}
