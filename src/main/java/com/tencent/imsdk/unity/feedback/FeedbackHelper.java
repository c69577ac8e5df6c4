/*
 * Exposes one shared Feedback instance to Unity through static methods: help center, FAQ, customer
 * service, unread-message count and player context fields. initialize must run first because it
 * creates the instance that every other method checks. Until then, setters and show calls only log
 * an error, getters return an empty string, and getUnreadCount replies with a NOPACKAGE error.
 * Calls that carry a callbackTag install a listener from newListener before opening a page. That
 * listener, like getUnreadCount, reports back through UnityPlayer.UnitySendMessage to
 * unityGameObject as the tag, a pipe and JSON text. The unread count is requested on the
 * IMHandlerThread handler, not on the calling thread.
 */
package com.tencent.imsdk.unity.feedback;

import android.content.Context;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMHandlerThread;
import com.tencent.imsdk.feedback.api.Feedback;
import com.tencent.imsdk.feedback.api.IMFeedbackListener;
import com.tencent.imsdk.feedback.base.IMFeedbackResult;
import com.tencent.imsdk.feedback.base.IMHelpResult;
import com.tencent.imsdk.feedback.base.IUnreadMessage;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;

public class FeedbackHelper {
    /**
     * Null until initialize runs. Each later call to initialize replaces it with a new instance.
     */
    protected static Feedback feedbackInstance = null;
    /**
     * Unity's current activity, captured by initialize.
     */
    protected static Context currentContext = null;
    protected static String currentLanguage = null;
    /**
     * Unity object that receives every message sent from this class.
     */
    protected static String unityGameObject = "Tencent.iMSDK.IMFeedback";

    /**
     * The instance is built and initialized even when the activity is null. The false return
     * therefore only reports a missing context; callers that ignore it still pass the null checks
     * in the other methods.
     */
    public static boolean initialize() {
        currentContext = UnityPlayer.currentActivity;
        feedbackInstance = new Feedback();
        feedbackInstance.initialize(currentContext);
        return currentContext != null;
    }

    /**
     * Forwards only when initialized. Otherwise the value is dropped, not kept for a later
     * initialize.
     */
    public static void setChannel(String channel) {
        if (feedbackInstance != null) {
            feedbackInstance.setChannel(channel);
        } else {
            IMLogger.e("feedback helper not initialized, call initialize first !");
        }
    }

    public static void setLanguage(final String language) {
        if (feedbackInstance != null) {
            feedbackInstance.setLanguage(language);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Unlike the no-argument showHelpCenter, exceptions thrown by the SDK are caught and logged
     * here.
     */
    public static void show(String channel) {
        try {
            if (feedbackInstance != null) {
                feedbackInstance.showHelpCenter(channel);
            } else {
                IMLogger.e("feedback instance is null, call initialize first !");
            }
        } catch (Exception e) {
            IMLogger.e("show help center error : " + e.getMessage());
        }
    }

    /**
     * Always answers through the fixed Unity method OnGetNewMessageCount rather than a
     * caller-given name, with the tag, a pipe and JSON. Without an instance, the error reply is
     * sent at once on the calling thread.
     */
    public static void getUnreadCount(final int callbackTag) {
        if (null != feedbackInstance) {
            // The request is posted to the shared handler thread. The thread the listener later
            // runs on is decided by the SDK.
            IMHandlerThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    feedbackInstance
                            .getLatestFeedback(new IUnreadMessage.UnreadMessageListener() {
                                @Override
                                public void getUnreadMessageCount(
                                        IMFeedbackResult feedbackResult) {
                                    try {
                                        // retMsg is rebuilt from retCode, replacing whatever
                                        // message text the result carried.
                                        feedbackResult.retMsg = IMErrorDef
                                                .getErrorString(feedbackResult.retCode);

                                        // Negative counts are reported as zero, for example -1
                                        // becomes 0, so Unity never sees a negative unread count.
                                        if (0 > feedbackResult.count) {
                                            feedbackResult.count = 0;
                                        }

                                        // The reply is the tag, a pipe and the result's JSON, for
                                        // example tag 4 gives "4|{...}".
                                        UnityPlayer
                                                .UnitySendMessage(
                                                        unityGameObject,
                                                        "OnGetNewMessageCount",
                                                        callbackTag
                                                                + "|"
                                                                + feedbackResult.toUnityString());
                                    } catch (JSONException ex) {
                                        // If encoding fails, Unity still gets a reply for the tag,
                                        // carrying the SYSTEM code and its message plus a fixed
                                        // suffix.
                                        UnityPlayer
                                                .UnitySendMessage(
                                                        unityGameObject,
                                                        "OnGetNewMessageCount",
                                                        callbackTag
                                                                + "|"
                                                                + "{\"retCode\" : "
                                                                + IMErrorDef.SYSTEM
                                                                + ", "
                                                                + "\"retMsg\" : \""
                                                                + IMErrorDef
                                                                        .getErrorString(IMErrorDef.SYSTEM)
                                                                + ":encode to json string error\"}");
                                    }
                                }
                            });
                }
            });
        } else {
            // Sent synchronously with the NOPACKAGE code. For example, tag 5 gives "5|{...}" with
            // a retMsg ending in ":not initialized !".
            UnityPlayer.UnitySendMessage(unityGameObject, "OnGetNewMessageCount",
                    callbackTag + "|" + "{\"retCode\" : " + IMErrorDef.NOPACKAGE
                            + ", " + "\"retMsg\" : \""
                            + IMErrorDef.getErrorString(IMErrorDef.NOPACKAGE)
                            + ":not initialized !\"}");
        }
    }

    /**
     * The setters for zone, character, level, server name, server id, role name and role id all
     * follow this pattern: forward to the instance, or log and drop the value.
     */
    public static void setZone(String zone) {
        if (feedbackInstance != null) {
            feedbackInstance.setZone(zone);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Returns "" before initialize, so on its own an empty string cannot tell Unity whether the
     * zone is unset or the helper is uninitialized.
     */
    public static String getZone() {
        String zone = "";
        if (feedbackInstance != null) {
            zone = feedbackInstance.getZone();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return zone;
    }

    public static void setCharacter(String character) {
        if (feedbackInstance != null) {
            feedbackInstance.setCharacter(character);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone: "" when not initialized.
     */
    public static String getCharacter() {
        String character = "";

        if (feedbackInstance != null) {
            character = feedbackInstance.getCharacter();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return character;
    }

    public static void setLevel(String level) {
        if (feedbackInstance != null) {
            feedbackInstance.setLevel(level);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone.
     */
    public static String getLevel() {
        String level = "";

        if (feedbackInstance != null) {
            level = feedbackInstance.getLevel();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return level;
    }

    public static void setServerName(String name) {
        if (feedbackInstance != null) {
            feedbackInstance.setServerName(name);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone.
     */
    public static String getServerName() {
        String serverName = "";
        if (feedbackInstance != null) {
            serverName = feedbackInstance.getServerName();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return serverName;
    }

    public static void setServerId(String id) {
        if (feedbackInstance != null) {
            feedbackInstance.setServerId(id);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone.
     */
    public static String getServerId() {
        String serverId = "";

        if (feedbackInstance != null) {
            serverId = feedbackInstance.getServerId();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return serverId;
    }

    public static void setRoleName(String name) {
        if (feedbackInstance != null) {
            feedbackInstance.setRoleName(name);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone.
     */
    public static String getRoleName() {
        String roleName = "";
        if (feedbackInstance != null) {
            roleName = feedbackInstance.getRoleName();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return roleName;
    }

    public static void setRoleId(String id) {
        if (feedbackInstance != null) {
            feedbackInstance.setRoleId(id);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same fallback as getZone.
     */
    public static String getRoleId() {
        String roleId = "";
        if (feedbackInstance != null) {
            roleId = feedbackInstance.getRoleId();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }

        return roleId;
    }

    /**
     * Opens the help center without installing a listener, so no reply is sent to Unity.
     * Exceptions are not caught.
     */
    public static void showHelpCenter() {
        if (feedbackInstance != null) {
            feedbackInstance.showHelpCenter();
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Installs a listener bound to this tag and Unity method before opening the page, so the
     * result callback has a receiver when it fires. channel and extra are forwarded unchanged.
     */
    public static void showHelpCenter(final int callbackTag,
            final String callFunction, String channel, String extra) {
        if (feedbackInstance != null) {
            IMLogger.d("in unity showHelpCenter");
            IMFeedbackListener listener = newListener(callbackTag,
                    callFunction);
            // Must precede the show call below; otherwise the page could report back before this
            // request's tag and method name are in place.
            feedbackInstance.setListener(listener);
            feedbackInstance.showHelpCenter(channel, extra);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same flow as the four-argument showHelpCenter, but opens the FAQ with only the extra string.
     * The result comes back through onShowFAQ.
     */
    public static void showFAQ(final int callbackTag,
            final String callFunction, String extra) {
        if (feedbackInstance != null) {
            IMLogger.d("in unity showFAQ");
            IMFeedbackListener listener = newListener(callbackTag,
                    callFunction);
            feedbackInstance.setListener(listener);
            feedbackInstance.showFAQ(extra);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Same flow again, opening customer service. The result comes back through
     * onShowCustomerService.
     */
    public static void showCustomerService(final int callbackTag,
            final String callFunction, String extra) {
        if (feedbackInstance != null) {
            IMFeedbackListener listener = newListener(callbackTag,
                    callFunction);
            feedbackInstance.setListener(listener);
            feedbackInstance.showCustomerService(extra);
        } else {
            IMLogger.e("feedback instance is null, call initialize first !");
        }
    }

    /**
     * Builds one listener per request, capturing callbackTag and functionName. All three callbacks
     * share one format: the tag, a pipe, then the result's JSON. When encoding fails they send an
     * error object with the SYSTEM code instead, so Unity always gets a reply on the method it
     * named.
     */
    protected static IMFeedbackListener newListener(final int callbackTag,
            final String functionName) {
        return new IMFeedbackListener() {
            @Override
            public void onShowHelpCenter(IMHelpResult result) {
                IMLogger.d("in onShowHelpCenter : " + result.retCode);
                try {
                    IMLogger.d("send unity message : "
                            + result.toUnityString());
                    // toUnityString runs twice, once for the log and once for the message. A
                    // failure in the first call skips the send and goes straight to the fallback.
                    UnityPlayer.UnitySendMessage(unityGameObject, functionName,
                            callbackTag + "|" + result.toUnityString());
                } catch (JSONException e) {
                    // The fallback mirrors the normal payload's shape, with retCode and retMsg
                    // keys, so the Unity side can parse both the same way.
                    UnityPlayer
                            .UnitySendMessage(unityGameObject, functionName,
                                    callbackTag
                                            + "|"
                                            + "{\"retCode\" : "
                                            + IMErrorDef.SYSTEM
                                            + ", "
                                            + "\"retMsg\": \""
                                            + IMErrorDef
                                                    .getErrorString(IMErrorDef.SYSTEM)
                                            + ":encode to json string error\"}");
                }
            }
            // Same reply format and fallback as onShowHelpCenter, used for FAQ results.
            @Override
            public void onShowFAQ(IMHelpResult result) {
                IMLogger.d("in onShowFAQ : " + result.retCode);
                try {
                    IMLogger.d("send unity message : "
                            + result.toUnityString());
                    UnityPlayer.UnitySendMessage(unityGameObject, functionName,
                            callbackTag + "|" + result.toUnityString());
                } catch (JSONException e) {
                    UnityPlayer
                            .UnitySendMessage(unityGameObject, functionName,
                                    callbackTag
                                            + "|"
                                            + "{\"retCode\" : "
                                            + IMErrorDef.SYSTEM
                                            + ", "
                                            + "\"retMsg\": \""
                                            + IMErrorDef
                                                    .getErrorString(IMErrorDef.SYSTEM)
                                            + ":encode to json string error\"}");
                }
            }

            // Same reply format and fallback, used for customer-service results.
            @Override
            public void onShowCustomerService(IMHelpResult result) {

                IMLogger.d("in onShowCustomerService : " + result.retCode);
                try {
                    IMLogger.d("send unity message : "
                            + result.toUnityString());
                    UnityPlayer.UnitySendMessage(unityGameObject, functionName,
                            callbackTag + "|" + result.toUnityString());
                } catch (JSONException e) {
                    UnityPlayer
                            .UnitySendMessage(unityGameObject, functionName,
                                    callbackTag
                                            + "|"
                                            + "{\"retCode\" : "
                                            + IMErrorDef.SYSTEM
                                            + ", "
                                            + "\"retMsg\": \""
                                            + IMErrorDef
                                                    .getErrorString(IMErrorDef.SYSTEM)
                                            + ":encode to json string error\"}");
                }
            }
        };
    }
}
