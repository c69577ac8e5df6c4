/*
 * Abstract callback type whose four methods receive the results of the friend-list, profile,
 * account-relating and friend-invite requests; an instance is registered through
 * IMSDKExtendEfun.setListener.
 */
package com.tencent.imsdk.extend.efun.api;

import com.tencent.imsdk.extend.efun.base.IMSDKExtendEfunInfo;

/**
 * Every method is abstract with no default body, so a subclass must implement all four even if it
 * needs only one.
 */
public abstract class IMSDKExtendEfunListener {
    /**
     *  获取Facebook好友列表回调
     *
     * @param friendResult 好友列表结构体
     */
    public abstract void onGetInvitableFriends(IMSDKExtendEfunInfo.IMSDKEfunFriendResult friendResult);

    /**
     * 获取用户Facebook头像回调
     *
     * @param userProfile 用户Facebook头像
     */
    public abstract void onGetUserProfile(IMSDKExtendEfunInfo.IMSDKEfunUserProfile userProfile);

    /**
     * 接口失败返回码
     *
     * @param retCode 失败返回码
     */
    public abstract void onRelate2ThirdAccount(int retCode);

    /**
     *  邀请Facebook好友加入游戏回调
     *
     * @param inviteFriendsList
     */
    public abstract void onInviteFriends(IMSDKExtendEfunInfo.IMSDKEfunInviteFriendsResult inviteFriendsList);
}
