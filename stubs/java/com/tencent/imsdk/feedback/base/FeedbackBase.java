/*
 * Stand-in for the IMSDK framework's feedback channel plug-in base: the role fields, the pages
 * (help centre, FAQ, customer service) and the unread-reply query, each channel's own.
 */
package com.tencent.imsdk.feedback.base;

import android.content.Context;

import com.tencent.imsdk.feedback.api.IMFeedbackListener;

public abstract class FeedbackBase implements IUnreadMessage {

    public abstract void initialize(Context context);

    public abstract void setListener(IMFeedbackListener listener);

    public abstract void setLanguage(String language);

    public abstract void setCharacter(String characterId);

    public abstract void setZone(String zoneId);

    public abstract void setChannel(String channelId);

    public abstract void setLevel(String level);

    public abstract void setRoleId(String roleId);

    public abstract void setServerId(String serverId);

    public abstract void setRoleName(String roleName);

    public abstract void sendFeedBack(String feedbackContent);

    public abstract void showCustomerService(String extraJson);

    public abstract void showFAQ(String extraJson);

    public abstract void showHelpCenter(String extraJson);

    public abstract void showHelpCenter(String savedRoleId, String extraJson);
}
