/*
 * Static holder shared by the pay code and WXPayEntryActivity: the WeChat app id and a single
 * answer listener.
 */
package com.torbenix.unisdk.ejoypay.helper;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Holds the WeChat app id and the listener that WXPayEntryActivity hands WeChat's pay answers to.
 */
public class WXPayHelper {

    public static String sWXAppId;

    /**
     * Only one slot: setting a listener replaces the previous one, and null clears it.
     */
    private static IWXPayRespListener sListener;

    public interface IWXPayRespListener {
        void onResp(BaseResp resp);
    }

    public static void setWXPayRespListener(IWXPayRespListener listener) {
        sListener = listener;
    }

    public static IWXPayRespListener getWXPayRespListener() {
        return sListener;
    }
}
