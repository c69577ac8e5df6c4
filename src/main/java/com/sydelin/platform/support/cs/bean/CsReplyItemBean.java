/*
 * Holds one customer-service question and its reply from the type 66 list, all as strings with
 * getters only. Being Serializable lets an item be put into an Intent or a Bundle.
 */
package com.sydelin.platform.support.cs.bean;

import java.io.Serializable;

/** A player's customer-service question with the service's reply; modifiedTime in epoch ms. */
public class CsReplyItemBean implements Serializable {
    private String id;
    private String questionsTitle;
    private String questionsContent;
    private String replyContent;
    private String modifiedTime;

    public String getId() {
        return id;
    }

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public String getQuestionsContent() {
        return questionsContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
