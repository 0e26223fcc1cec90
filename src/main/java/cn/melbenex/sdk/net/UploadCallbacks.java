/*
 * The two-way callback that Uploader calls exactly once per upload, with an Integer status or an
 * Exception on failure.
 */
package cn.melbenex.sdk.net;

public final class UploadCallbacks {

    private UploadCallbacks() {
    }

    public interface Callback {
        void onFailure(Object err);

        void onSuccess(Object response);
    }
}
