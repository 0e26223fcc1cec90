// Stand-in for the SDK's JSON helper (outside code).
package com.torbenix.ejoysdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** The parsed object, or an empty one for text that is no JSON object. */
    public static JSONObject toJSONObject(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                LogUtil.e("JsonUtil", "not a JSON object: " + json);
            }
        }
        return new JSONObject();
    }
}
