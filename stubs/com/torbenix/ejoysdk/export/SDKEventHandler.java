// Stand-in for the game platform SDK's event listener: not the real SDK.
package com.torbenix.ejoysdk.export;

import java.util.Map;

/**
 * Receives SDK events by code; the map's content depends on the code.
 */
public interface SDKEventHandler {
    void onEvent(int eventCode, Map map);
}
