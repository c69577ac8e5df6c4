/* Stand-in for the Midas billing SDK's tools: "a=1&b=2" to a map; nothing for an empty text. */
package com.tencent.midas.oversea.comm;

import java.util.HashMap;

public class APTools {
    public static HashMap<String, String> keyvalues2Map(String keyValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (keyValues != null && keyValues.length() > 0) {
            for (String pair : keyValues.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}
