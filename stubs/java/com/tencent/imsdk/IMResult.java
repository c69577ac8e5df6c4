/* Stand-in for the IMSDK framework's generic result (JSON-mapped; no field initialisers). */
package com.tencent.imsdk;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMResult extends JsonSerializable {
    @JsonProp(name = "retCode")
    public int retCode;
    @JsonProp(name = "retMsg")
    public String retMsg;
    @JsonProp(name = "imsdkRetCode")
    public int imsdkRetCode;
    @JsonProp(name = "imsdkRetMsg")
    public String imsdkRetMsg;
    @JsonProp(name = "thirdRetCode")
    public int thirdRetCode;
    @JsonProp(name = "thirdRetMsg")
    public String thirdRetMsg;

    public IMResult() {
    }

    public IMResult(int retCode) {
        this(retCode, retCode);
    }

    public IMResult(int retCode, int imsdkRetCode) {
        this.retCode = retCode;
        this.retMsg = IMErrorDef.getErrorString(retCode);
        this.imsdkRetCode = imsdkRetCode;
        this.imsdkRetMsg = IMErrorDef.getErrorString(imsdkRetCode);
    }

    public IMResult(JSONObject object) throws JSONException {
        super(object);
    }

    public IMResult(String json) throws JSONException {
        super(json);
    }
}
