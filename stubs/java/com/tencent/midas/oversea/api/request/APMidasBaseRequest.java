/* Stand-in for the Midas billing SDK: what every pay request carries (player, session, offer, goods). */
package com.tencent.midas.oversea.api.request;

public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String country;
    public String currency_type;
    /** The currency icon's drawable; 0: Midas's own. */
    public int resId;
    public MpInfo mpInfo = new MpInfo();

    /** The goods: the pay channel ("" lets the player choose), the product and its DRM info. */
    public static class MpInfo {
        public String payChannel = "";
        public String productid = "";
        public String drmInfo = "";
    }
}
