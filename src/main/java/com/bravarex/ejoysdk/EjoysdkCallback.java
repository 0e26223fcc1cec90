/*
 * Receives named SDK events carrying no payload, a plain string, or JSON text.
 */
package com.bravarex.ejoysdk;

public interface EjoysdkCallback {
    public void OnCallback(String name);
    public void OnCallbackStr(String name, String msg);
    public void OnCallbackJson(String name, String json);
}
