// Stand-in for the SDK's vendor host (outside code): told when a plug-in finished its init.
package com.torbenix.unisdk;

public interface InitListener {
    void onInitSuccess(String sdkName);
}
