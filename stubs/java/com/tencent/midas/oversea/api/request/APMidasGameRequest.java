/* Stand-in for the Midas billing SDK: a game-currency pay request; extras: "key=value&..." for the channel. */
package com.tencent.midas.oversea.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public String extras;
}
