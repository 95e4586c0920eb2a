// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. A text to share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wx_text", text);
    }

    @Override
    public void unserialize(Bundle bundle) {
        text = bundle.getString("wx_text");
    }

    @Override
    public boolean checkArgs() {
        return text != null && !text.isEmpty();
    }
}
