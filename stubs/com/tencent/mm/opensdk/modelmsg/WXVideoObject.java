// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. A video link to share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wx_video_url", videoUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        videoUrl = bundle.getString("wx_video_url");
    }

    @Override
    public boolean checkArgs() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
}
