// Stand-in for the game platform SDK's billing catalogue service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describes the products asked for; there is no store behind it, so no prices.
 */
public class Pay {
    public interface GetProductInfosCallback {
        void onResult(boolean succ, JSONObject productInfoObj);
    }

    /** productIds: one or more ids separated by commas, semicolons or spaces. */
    public void getProductInfos(String productIds, GetProductInfosCallback cb) {
        JSONArray products = new JSONArray();
        for (String id : productIds == null ? new String[0] : productIds.split("[,;\\s]+")) {
            if (!id.isEmpty()) {
                products.put(Backend.json("product_id", id));
            }
        }
        if (Backend.given((code, msg) -> cb.onResult(false, Backend.json("code", code, "msg", msg)), "product id", products)) {
            cb.onResult(true, Backend.json("products", products, "count", products.length()));
        }
    }
}
