// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. The message a share request carries.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    /** The content of a message: text, image, music, video or web page. */
    public interface IMediaObject {
        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);

        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    void write(Bundle bundle) {
        bundle.putBoolean("wx_msg", true);
        bundle.putString("wx_msg_title", title);
        bundle.putString("wx_msg_description", description);
        bundle.putByteArray("wx_msg_thumb", thumbData);
        if (mediaObject != null) {
            bundle.putString("wx_media_type", mediaObject.getClass().getSimpleName());
            mediaObject.serialize(bundle);
        }
    }

    /** Null when the bundle holds no message. */
    static WXMediaMessage read(Bundle bundle) {
        if (!bundle.getBoolean("wx_msg")) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = bundle.getString("wx_msg_title");
        msg.description = bundle.getString("wx_msg_description");
        msg.thumbData = bundle.getByteArray("wx_msg_thumb");
        switch (String.valueOf(bundle.getString("wx_media_type"))) {
            case "WXTextObject": msg.mediaObject = new WXTextObject(); break;
            case "WXImageObject": msg.mediaObject = new WXImageObject(); break;
            case "WXMusicObject": msg.mediaObject = new WXMusicObject(); break;
            case "WXVideoObject": msg.mediaObject = new WXVideoObject(); break;
            case "WXWebpageObject": msg.mediaObject = new WXWebpageObject(); break;
            default: return msg;
        }
        msg.mediaObject.unserialize(bundle);
        return msg;
    }
}
