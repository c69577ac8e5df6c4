/* Stand-in for the IMSDK framework's pay request (JSON-mapped; keys as the fields; no initialisers). */
package com.tencent.imsdk.pay.entity;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPayRequestInfo extends JsonSerializable {
    @JsonProp(name = "appId")
    public String appId;
    @JsonProp(name = "openId")
    public String openId;
    @JsonProp(name = "openKey")
    public String openKey;
    @JsonProp(name = "sessionId")
    public String sessionId;
    @JsonProp(name = "sessionType")
    public String sessionType;
    @JsonProp(name = "zoneId")
    public String zoneId;
    /** A drawable's name. */
    @JsonProp(name = "resId")
    public String resId;
    @JsonProp(name = "pf")
    public String pf;
    @JsonProp(name = "pfKey")
    public String pfKey;
    @JsonProp(name = "country")
    public String country;
    @JsonProp(name = "currencyType")
    public String currencyType;
    @JsonProp(name = "productID")
    public String productID;
    @JsonProp(name = "payProductType")
    public String payProductType;
    /** A JSON object's text with the channel's own keys. */
    @JsonProp(name = "extend")
    public String extend;

    public IMPayRequestInfo() {
    }

    public IMPayRequestInfo(JSONObject object) throws JSONException {
        super(object);
    }

    public IMPayRequestInfo(String json) throws JSONException {
        super(json);
    }
}
