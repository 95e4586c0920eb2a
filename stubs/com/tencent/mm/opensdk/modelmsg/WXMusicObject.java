// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. A music link to share.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wx_music_url", musicUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        musicUrl = bundle.getString("wx_music_url");
    }

    @Override
    public boolean checkArgs() {
        return musicUrl != null && !musicUrl.isEmpty();
    }
}
