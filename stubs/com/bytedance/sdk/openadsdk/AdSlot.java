// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be fetched here:
// an ad request. Only the code id and the express size are read by the stand-in.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    float expressWidth;
    float expressHeight;

    private AdSlot() {
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Width and height in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        // Accepted and not used: the stand-in always serves one placeholder ad.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
