// Stand-in for the Pangle ad SDK, which no registry reached here serves: only the members that the app calls.
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for. */
public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int imageWidth;
    private int imageHeight;
    private float expressViewWidth;
    private float expressViewHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
