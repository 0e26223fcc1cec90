// Stand-in for the game platform SDK's generic result callback: not the real SDK.
package com.torbenix.ejoysdk.channel.callback;

/**
 * Answer of EjoySDKAPI.invoke: exactly one of the two methods is called, once.
 */
public interface SdkCallback {
    void onSuccess(Object o);

    void onFail(int code, String message);
}
