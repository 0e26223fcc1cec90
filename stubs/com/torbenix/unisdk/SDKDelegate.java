// Stand-in for the SDK's vendor host (outside code): receives a plug-in's events and async answers.
package com.torbenix.unisdk;

public interface SDKDelegate {
    void onEvent(String sdkName, String event, String json, byte[] bin);

    void onAsyncCallResult(String sdkName, int cbId, String json, byte[] bin);
}
