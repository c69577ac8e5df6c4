package com.talnora.core.beans;

import java.io.Serializable;

/**
 * The invite settings of the dynamic-URL service: the text sent with a Facebook invitation.
 */
public class InviteConfigBean implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor, so it never changes afterwards. Null stays null.
     */
    private final String fbInviteContent;

    public InviteConfigBean(String fbInviteContent) {
        this.fbInviteContent = fbInviteContent;
    }

    public String getFbInviteContent() {
        return fbInviteContent;
    }
}
