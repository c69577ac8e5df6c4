/* Stand-in for the IMSDK framework's login result. */
package com.tencent.imsdk.sns.base;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonList;
import com.tencent.imsdk.tool.json.JsonProp;

import java.util.List;

public class IMLoginResult extends IMResult {
    @JsonProp(name = "channelToken")
    public String channelToken;
    @JsonList(type = "java.lang.String")
    @JsonProp(name = "channelPermissions")
    public List<String> channelPermissions;
    @JsonProp(name = "channelTokenExpire")
    public long channelTokenExpire;
    @JsonProp(name = "channel")
    public String channel;
    @JsonProp(name = "channelId")
    public int channelId;
    @JsonProp(name = "channelUserId")
    public String channelUserId;
    @JsonProp(name = "openId")
    public String openId;

    public IMLoginResult() {
    }
}
