/*
 * Declares a one-method callback that receives a boxed Boolean status.
 */
package com.bravarex.ejoysdk;

public interface PrivacyCallback {
    void OnCallback(Boolean status);
}
