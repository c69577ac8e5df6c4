/*
 * Stand-in for the IMSDK framework's feedback API: it keeps the role fields and hands each call to
 * the channel's plug-in com.tencent.imsdk.feedback.<channel lower case>.<Channel>FeedbackHelper,
 * loaded by name (the fields set before are handed to it then). Without a channel the pages and
 * the unread query answer NOPACKAGE.
 */
package com.tencent.imsdk.feedback.api;

import android.content.Context;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMPlugins;
import com.tencent.imsdk.feedback.base.FeedbackBase;
import com.tencent.imsdk.feedback.base.IMFeedbackResult;
import com.tencent.imsdk.feedback.base.IMHelpResult;
import com.tencent.imsdk.feedback.base.IUnreadMessage;
import com.tencent.imsdk.tool.etc.IMLogger;

import java.util.Locale;

public class Feedback {
    private Context context;
    private FeedbackBase plugin;
    private IMFeedbackListener listener;
    private String channel;
    private String language;
    private String zone;
    private String character;
    private String level;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;

    public void initialize(Context ctx) {
        context = ctx;
    }

    /** Loads the channel's plug-in and hands it the listener and the fields set so far. */
    public void setChannel(String name) {
        channel = name;
        plugin = IMPlugins.create("com.tencent.imsdk.feedback." + name.toLowerCase(Locale.US) + "." + name + "FeedbackHelper",
                FeedbackBase.class);
        if (plugin == null) {
            return;
        }
        plugin.initialize(context);
        plugin.setChannel(name);
        setListener(listener);
        setLanguage(language);
        setZone(zone);
        setCharacter(character);
        setLevel(level);
        setServerId(serverId);
        setRoleName(roleName);
        setRoleId(roleId);
    }

    public void setListener(IMFeedbackListener feedbackListener) {
        listener = feedbackListener;
        if (plugin != null && listener != null) {
            plugin.setListener(listener);
        }
    }

    public void setLanguage(String value) {
        language = value;
        if (plugin != null && value != null) {
            plugin.setLanguage(value);
        }
    }

    public void setZone(String value) {
        zone = value;
        if (plugin != null && value != null) {
            plugin.setZone(value);
        }
    }

    public String getZone() {
        return zone;
    }

    public void setCharacter(String value) {
        character = value;
        if (plugin != null && value != null) {
            plugin.setCharacter(value);
        }
    }

    public String getCharacter() {
        return character;
    }

    public void setLevel(String value) {
        level = value;
        if (plugin != null && value != null) {
            plugin.setLevel(value);
        }
    }

    public String getLevel() {
        return level;
    }

    /** Kept here only: no plug-in takes the server's name. */
    public void setServerName(String value) {
        serverName = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerId(String value) {
        serverId = value;
        if (plugin != null && value != null) {
            plugin.setServerId(value);
        }
    }

    public String getServerId() {
        return serverId;
    }

    public void setRoleName(String value) {
        roleName = value;
        if (plugin != null && value != null) {
            plugin.setRoleName(value);
        }
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleId(String value) {
        roleId = value;
        if (plugin != null && value != null) {
            plugin.setRoleId(value);
        }
    }

    public String getRoleId() {
        return roleId;
    }

    public void showHelpCenter() {
        showHelpCenter(channel);
    }

    /** The help centre of this channel (the current one when empty). */
    public void showHelpCenter(String channelName) {
        if (use(channelName)) {
            plugin.showHelpCenter("");
        } else if (listener != null) {
            listener.onShowHelpCenter(new IMHelpResult(IMErrorDef.NOPACKAGE));
        }
    }

    /** The help centre of this channel (the current one when empty) for the role set, with the extra JSON. */
    public void showHelpCenter(String channelName, String extraJson) {
        if (use(channelName)) {
            plugin.showHelpCenter(roleId, extraJson);
        } else if (listener != null) {
            listener.onShowHelpCenter(new IMHelpResult(IMErrorDef.NOPACKAGE));
        }
    }

    public void showFAQ(String extraJson) {
        if (plugin != null) {
            plugin.showFAQ(extraJson);
        } else if (listener != null) {
            listener.onShowFAQ(new IMHelpResult(IMErrorDef.NOPACKAGE));
        }
    }

    public void showCustomerService(String extraJson) {
        if (plugin != null) {
            plugin.showCustomerService(extraJson);
        } else if (listener != null) {
            listener.onShowCustomerService(new IMHelpResult(IMErrorDef.NOPACKAGE));
        }
    }

    public void getLatestFeedback(IUnreadMessage.UnreadMessageListener unreadListener) {
        if (plugin != null) {
            plugin.getLatestFeedback(unreadListener);
        } else {
            unreadListener.getUnreadMessageCount(new IMFeedbackResult(IMErrorDef.NOPACKAGE));
        }
    }

    /** Switches to the named channel if it is another; whether a plug-in is there. */
    private boolean use(String channelName) {
        if (channelName != null && channelName.length() > 0 && !channelName.equals(channel)) {
            setChannel(channelName);
        }
        if (plugin == null) {
            IMLogger.e("feedback: no channel plug-in for " + channel);
        }
        return plugin != null;
    }
}
