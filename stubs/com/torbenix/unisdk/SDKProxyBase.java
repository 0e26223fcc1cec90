// Stand-in for the SDK's vendor host (outside code): starts a pay plug-in and keeps what it was started with.
package com.torbenix.unisdk;

import android.app.Activity;

import org.json.JSONObject;

public abstract class SDKProxyBase {

    private Activity activity;
    private JSONObject config;
    private InitListener listener;
    private SDKDelegate delegate;

    /** The host starts the plug-in here. */
    public void init(Activity activity, JSONObject config, InitListener listener, SDKDelegate delegate) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        this.delegate = delegate;
        vendorInit(activity, config, listener, delegate);
    }

    public Activity getActivity() {
        return activity;
    }

    protected void onVendorInitSuccess() {
        if (listener != null) {
            listener.onInitSuccess(getSDKName());
        }
    }

    protected abstract void vendorInit(Activity activity, JSONObject config, InitListener listener, SDKDelegate delegate);

    protected abstract void vendorExit(Activity activity);

    public abstract void jsonAsyncCall(String callType, int cbID, String paramsJson, byte[] binData);

    public abstract String jsonSyncCall(String callType, String paramsJson, byte[] binData);

    public abstract String getSDKName();

    public abstract String getSDKVersionName();
}
