/* Stand-in for the IMSDK framework's pay response (JSON-mapped; keys as the fields; no initialisers). */
package com.tencent.imsdk.pay.entity;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPayResponseInfo extends JsonSerializable {
    @JsonProp(name = "resultCode")
    public int resultCode;
    @JsonProp(name = "resultInerCode")
    public String resultInerCode;
    @JsonProp(name = "resultMsg")
    public String resultMsg;
    @JsonProp(name = "billno")
    public String billno;
    @JsonProp(name = "realSaveNum")
    public int realSaveNum;
    @JsonProp(name = "payChannel")
    public String payChannel;
    @JsonProp(name = "payState")
    public int payState;
    @JsonProp(name = "provideState")
    public int provideState;
    @JsonProp(name = "extendInfo")
    public String extendInfo;
    @JsonProp(name = "payReserve1")
    public String payReserve1;
    @JsonProp(name = "payReserve2")
    public String payReserve2;
    @JsonProp(name = "payReserve3")
    public String payReserve3;

    public IMPayResponseInfo() {
    }

    public IMPayResponseInfo(JSONObject object) throws JSONException {
        super(object);
    }

    public IMPayResponseInfo(String json) throws JSONException {
        super(json);
    }
}
