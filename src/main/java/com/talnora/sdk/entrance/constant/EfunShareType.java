package com.talnora.sdk.entrance.constant;

/**
 * Where a share goes. Callers compare the constants by their toString() values (the names).
 */
public enum EfunShareType {
    /**
     * Facebook shares go through its own proxy; all other types go through EfunShareUtils.
     */
    EFUN_SHARE_FACEBOOK,
    EFUN_SHARE_TWITTER,
    EFUN_SHARE_KAKAO,
    EFUN_SHARE_VK,
    EFUN_SHARE_GOOGLE,
    EFUN_SHARE_WHATSAPP,
    EFUN_SHARE_BAHA,
    EFUN_SHARE_WECHAT,
    EFUN_SHARE_SKYPE,
    EFUN_SHARE_ICQ,
    EFUN_SHARE_ITHOME,
    EFUN_SHARE_LINE,
    EFUN_SHARE_INSTAGRAM
}
