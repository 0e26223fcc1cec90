// Stand-in for the game platform SDK's config service: in-memory, not the real SDK.
package com.torbenix.ejoysdk.export.services;

/**
 * Values set here show in Common.getPkgInfo under "config"; "report_types" (comma-separated)
 * also replaces User's report types.
 */
public class Config {
    /** An empty key is ignored; a null value removes the key. */
    public void setConfig(String key, String value) {
        if (Backend.empty(key)) {
            return;
        }
        if (value == null) {
            Backend.config.remove(key);
        } else {
            Backend.config.put(key, value);
        }
    }
}
