// Stand-in for the game platform SDK's parameter map: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordered key/value parameters. Values may be nested SDKParams.
 */
public class SDKParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public SDKParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    Object get(String key) {
        return values.get(key);
    }

    /** The parameters as JSON, nested SDKParams included; null values are left out. */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            try {
                json.put(entry.getKey(), value instanceof SDKParams ? ((SDKParams) value).toJson() : value);
            } catch (JSONException e) {
                // Only a null key or a non-finite number is refused; that entry is left out.
            }
        }
        return json;
    }
}
