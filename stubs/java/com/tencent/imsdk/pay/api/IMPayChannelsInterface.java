/* Stand-in for the IMSDK framework's pay API: the game names its pay channels through this. */
package com.tencent.imsdk.pay.api;

public interface IMPayChannelsInterface {
    String[] setPayChannels();
}
