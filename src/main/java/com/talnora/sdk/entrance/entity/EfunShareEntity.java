/*
 * Carries one share request to EfunSDKImpl.efunShare, which routes on shareType. A Facebook share
 * goes to EfunFacebookProxy.fbShare with the link, name, caption, description, web picture and
 * listener. Any other type hands the whole entity to the one EfunShareUtils held by EfunSDKImpl.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.callback.FbFeedCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;

/**
 * One share request: where it goes, what it carries (link, its name and caption, a description,
 * a web or a local picture) and who hears the result.
 */
public class EfunShareEntity {

    /**
     * Picks the route in efunShare; shouldShareWithType can be asked first whether this device can
     * take the type.
     */
    private EfunShareType shareType;
    private String shareLinkUrl;
    private String shareLinkName;
    private String shareCaption;
    private String shareDescrition;
    private String sharePictureUrl;
    /**
     * Read only on the EfunShareUtils route; the Facebook call takes the web picture URL instead.
     */
    private String shareLocalPictureUrl;
    /**
     * On the Facebook route it is passed to fbShare directly; on the other route it travels inside
     * the entity.
     */
    private FbFeedCallback.FbFeedListener efunCallBack;

    public EfunShareType getShareType() {
        return shareType;
    }

    public void setShareType(EfunShareType shareType) {
        this.shareType = shareType;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public String getShareLinkName() {
        return shareLinkName;
    }

    public void setShareLinkName(String shareLinkName) {
        this.shareLinkName = shareLinkName;
    }

    public String getShareCaption() {
        return shareCaption;
    }

    public void setShareCaption(String shareCaption) {
        this.shareCaption = shareCaption;
    }

    public String getShareDescrition() {
        return shareDescrition;
    }

    public void setShareDescrition(String shareDescrition) {
        this.shareDescrition = shareDescrition;
    }

    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    public void setSharePictureUrl(String sharePictureUrl) {
        this.sharePictureUrl = sharePictureUrl;
    }

    public String getShareLocalPictureUrl() {
        return shareLocalPictureUrl;
    }

    public void setShareLocalPictureUrl(String shareLocalPictureUrl) {
        this.shareLocalPictureUrl = shareLocalPictureUrl;
    }

    public FbFeedCallback.FbFeedListener getEfunCallBack() {
        return efunCallBack;
    }

    public void setEfunCallBack(FbFeedCallback.FbFeedListener efunCallBack) {
        this.efunCallBack = efunCallBack;
    }

    @Override
    public String toString() {
        // Lists every field except the listener, for logging.
        return "EfunShareEntity [shareType=" + shareType + ", shareLinkUrl=" + shareLinkUrl
                + ", shareLinkName=" + shareLinkName + ", shareCaption=" + shareCaption
                + ", shareDescrition=" + shareDescrition + ", sharePictureUrl=" + sharePictureUrl
                + ", shareLocalPictureUrl=" + shareLocalPictureUrl + "]";
    }
}
