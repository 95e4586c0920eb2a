// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// the "why close this ad" menu. Showing it picks its first option at once.
package com.bytedance.sdk.openadsdk;

public final class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private static final String[] OPTIONS = {"Not interested"};

    private final DislikeInteractionCallback callback;

    TTAdDislike(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (callback != null) {
            callback.onShow();
            callback.onSelected(0, OPTIONS[0], false);
        }
    }
}
