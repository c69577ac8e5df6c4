/* Stand-in for the IMSDK framework's bind information: the channel account bound to the IMSDK login. */
package com.tencent.imsdk.sns.base;

public class IMLoginBindResult extends IMLoginResult {
}
