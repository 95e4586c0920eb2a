// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. An image to share.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    /** The image as PNG bytes. */
    public byte[] imageData;

    WXImageObject() {
    }

    /** Encodes the bitmap at once, since callers may recycle it right after. */
    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putByteArray("wx_image_data", imageData);
    }

    @Override
    public void unserialize(Bundle bundle) {
        imageData = bundle.getByteArray("wx_image_data");
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0;
    }
}
