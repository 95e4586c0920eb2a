/*
 * Turns a Bitmap into the byte array that WeChat sharing takes as a thumbnail.
 */
package com.belsalix.xsdk.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享的工具方法。
 */
public class Util {

    /**
     * 把图片压缩为PNG字节数组，作为分享的缩略图
     *
     * @param bmp         图片
     * @param needRecycle 转换后是否回收图片
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, when output already holds the bytes.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
