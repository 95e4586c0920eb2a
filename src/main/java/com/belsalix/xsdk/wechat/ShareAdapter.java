/*
 * Adapts the plugin framework's share interface to the WeChat open SDK. share and doShare check a
 * key/value map, choose one of five media types, and call a builder. Each builder fills a
 * WXMediaMessage and sends a SendMessageToWX.Req through the API object that SDKWrapper holds. The
 * WeChat-installed check runs on the caller's thread, while map checks and sending run inside
 * PluginWrapper.runOnMainThread. Every outcome goes through the static shareResult, which reports
 * to ShareWrapper with the instance kept in mInstance. Images pass through getImage, which
 * downsamples and then JPEG-compresses them before a square thumbnail is scaled from them.
 */
package com.belsalix.xsdk.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.PluginHelper;
import com.belsalix.xsdk.PluginWrapper;
import com.belsalix.xsdk.ShareWrapper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Objects;

public class ShareAdapter implements InterfaceShare {
    private static final String LOG_TAG = "wechat.ShareAdapter";
    /**
     * Static so the static shareResult can report on behalf of an adapter; each constructor
     * overwrites it, so the most recently built adapter is the one reported.
     */
    private static ShareAdapter mInstance;
    /**
     * Reset to false by each constructor and changed only through setDebugMode.
     */
    private static boolean mDebug;
    private Context mContext;

    /**
     * 构造函数，需要显示的提供Context参数，供InterfaceShare使用
     *
     * @param pContext activity
     */
    public ShareAdapter(Context pContext) {
        // Must be assigned before configDeveloperInfo on the constructor's last line, because that
        // call reports a result through mInstance.
        mInstance = this;
        mContext = pContext;
        mDebug = false;
        configDeveloperInfo(PluginWrapper.getDeveloperInfo());
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        // Reports code 4 with "init success" whatever cpInfo holds; the map is not read here.
        ShareWrapper.onShareResult(mInstance, 4, "init success");
    }

    @Override
    public void share(Hashtable<String, String> shareMap) {
        // Runs on the caller's thread before anything is posted, so a device without WeChat gets
        // code 7 and no main-thread work is queued.
        if (!SDKWrapper.getInstance().getApi().isWXAppInstalled()) {
            shareResult(7,
                    "WeChat is not installed");
            return;
        }

        PluginWrapper.runOnMainThread(() -> {
            // Both keys are required for every media type; a missing one reports code 6 and sends
            // nothing.
            if (!shareMap.containsKey("scene") || !shareMap.containsKey("media_type")) {
                ShareAdapter.shareResult(6,
                        "scene or media_type is null");
                return;
            }

            // Hashtable holds no null values, so after the containsKey check requireNonNull cannot
            // fail. A non-numeric value makes parseInt throw NumberFormatException, which this
            // lambda does not catch.
            int scene = Integer.parseInt(Objects.requireNonNull(shareMap.get("scene")));
            int type = Integer.parseInt(Objects.requireNonNull(shareMap.get("media_type")));

            // media_type selects the builder: 0 text, 1 image, 2 link, 3 music, 4 video; any other
            // number falls to the final branch and reports code 8.
            if (type == 0) { // 分享文本
                if (!shareMap.containsKey("text")) {
                    ShareAdapter.shareResult(6, "text is null");
                    return;
                }
                ShareText(shareMap.get("text"), scene);
            } else if (type == 1) { // 分享图片
                if (!shareMap.containsKey("thumb_size") || !shareMap.containsKey("image_path")) {
                    ShareAdapter.shareResult(6,
                            "thumb_size or image_path is null");
                    return;
                }
                // thumb_size is already known to be present, so the "1" default is never taken;
                // "120" gives a 120 by 120 thumbnail.
                int size = Integer.parseInt(getOrDefaultByMap(shareMap,
                        "thumb_size", "1").toString());
                // Zero or negative sizes are rejected with code 6 before reaching
                // Bitmap.createScaledBitmap, which requires positive width and height.
                if (size <= 0) {
                    ShareAdapter.shareResult(6,
                            "thumb_size must be > 0");
                    return;
                }
                ShareBitmap(shareMap.get("image_path"), size, scene);
            } else if (type == 2) { // 分享链接
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                // title, text and image_path default to empty strings; an empty image_path makes
                // the builder send the link with no thumbnail.
                ShareWebpage(Objects.requireNonNull(shareMap.get("url")),
                        scene, getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else if (type == 3) { // 分享音频
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                ShareMusic(Objects.requireNonNull(shareMap.get("url")),
                        scene, getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else if (type == 4) { // 分享视频
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                ShareVideo(Objects.requireNonNull(shareMap.get("url")),
                        scene, getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else {
                // Reached for any media_type outside 0 to 4, such as 5 or -1.
                ShareAdapter.shareResult(8,
                        "media_type is not supported");
            }
        });
    }

    /**
     * Same flow and result codes as share, but values are arbitrary objects read through toString,
     * so an Integer 1 and the string "1" behave alike.
     */
    @Override
    public void doShare(Hashtable<String, Object> shareMap) {
        if (!SDKWrapper.getInstance().getApi().isWXAppInstalled()) {
            shareResult(7,
                    "WeChat is not installed");
            return;
        }

        PluginWrapper.runOnMainThread(() -> {
            if (!shareMap.containsKey("scene") || !shareMap.containsKey("media_type")) {
                ShareAdapter.shareResult(6,
                        "scene or media_type is null");
                return;
            }

            // Unlike share, no requireNonNull is used; toString on the stored value gives the text
            // that parseInt reads, e.g. Integer 0 becomes "0".
            int scene = Integer.parseInt(shareMap.get("scene").toString());
            int type = Integer.parseInt(shareMap.get("media_type").toString());

            if (type == 0) { // 分享文本
                if (!shareMap.containsKey("text")) {
                    ShareAdapter.shareResult(6, "text is null");
                    return;
                }
                ShareText(shareMap.get("text").toString(), scene);
            } else if (type == 1) { // 分享图片
                if (!shareMap.containsKey("thumb_size") || !shareMap.containsKey("image_path")) {
                    ShareAdapter.shareResult(6,
                            "thumb_size or image_path is null");
                    return;
                }
                int size = Integer.parseInt(getOrDefaultByMap(shareMap,
                        "thumb_size", "1").toString());
                if (size <= 0) {
                    ShareAdapter.shareResult(6,
                            "thumb_size must be > 0");
                    return;
                }
                ShareBitmap(shareMap.get("image_path").toString(), size, scene);
            } else if (type == 2) { // 分享链接
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                ShareWebpage(shareMap.get("url").toString(), scene,
                        getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else if (type == 3) { // 分享音频
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                ShareMusic(shareMap.get("url").toString(), scene,
                        getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else if (type == 4) { // 分享视频
                if (!shareMap.containsKey("url")) {
                    ShareAdapter.shareResult(6, "url is null");
                    return;
                }
                ShareVideo(shareMap.get("url").toString(), scene,
                        getOrDefaultByMap(shareMap, "title", "").toString(),
                        getOrDefaultByMap(shareMap, "text", "").toString(),
                        getOrDefaultByMap(shareMap, "image_path", "").toString());
            } else {
                ShareAdapter.shareResult(8,
                        "media_type is not supported");
            }
        });
    }

    /**
     * 分享纯文字
     */
    public void ShareText(String text, int scene) {
        // 文本初始化
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // 设置多媒体数据对象
        msg.mediaObject = textObject;
        // The same text is used both as the message body and as its description.
        msg.description = text;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("text");
        // 多媒体数据对象
        req.message = msg;
        // 设置发送场景
        req.scene = scene;
        // 调用api接口，发送数据到微信
        SDKWrapper.getInstance().getApi().sendReq(req);
    }

    /**
     * 分享图片
     */
    public void ShareBitmap(String image_path, int thumb_size, int scene) {
        // 分享图片
        Bitmap bmp = getImage(image_path);
        // An unreadable or undecodable file ends the share with code 1 and no request is sent.
        if (bmp == null) {
            ShareAdapter.shareResult(1, "getImage fail!");
            return;
        }

        WXImageObject imageobj = new WXImageObject(bmp);

        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageobj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumb_size, thumb_size, true);
        // Recycled only after both the image object and the scaled thumbnail have been built from
        // bmp; bmp must not be used after this line.
        bmp.recycle();
        // The thumbnail bytes go into thumbData, which WeChat shows as the preview.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("img");
        req.message = msg;
        // 设置发送场景
        req.scene = scene;
        // 调用api接口，发送数据到微信
        SDKWrapper.getInstance().getApi().sendReq(req);
    }

    /**
     * 根据图片路径获取图片
     */
    private Bitmap getImage(String srcPath) {
        try {
            // Decodes in two passes: the first reads only the dimensions, the second decodes with
            // a sample size chosen from them.
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 只读取图片尺寸
            newOpts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this call returns null and only fills outWidth and
            // outHeight, so its result is ignored.
            BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

            // Cleared before the second decode, otherwise that decode would again return no
            // pixels.
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 800f;// 这里设置高度为800f
            float ww = 480f;// 这里设置宽度为480f
            // 缩放比
            int be = 1;// be=1表示不缩放
            // Landscape images wider than 480 are scaled by width: 1920 by 1080 gives round(1920 /
            // 480) = 4. Portrait images taller than 800 use height: 1080 by 2400 gives round(2400
            // / 800) = 3. Square images match neither branch and keep 1.
            if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                be = Math.round(newOpts.outWidth / ww);
            } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                be = Math.round(newOpts.outHeight / hh);
            }
            // Keeps the sample size at least 1 in any case where the rounding or the dimensions do
            // not produce a positive value.
            if (be <= 0) {
                be = 1;
            }
            // BitmapFactory rounds inSampleSize down to a power of two, so a computed 3 decodes at
            // half size.
            newOpts.inSampleSize = be;// 设置缩放比例

            // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            // decodeFile returns null when the path cannot be read or decoded, and that null is
            // passed on to the caller.
            if (bitmap == null) {
                return null;
            }
            return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes once at full quality to measure the JPEG size.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means the loop runs only at 101 KB or more: 103423 bytes gives 100 and
        // stops, 103424 gives 101 and continues.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            // 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 分享音频
     */
    public void ShareMusic(String music_url, int scene, String title, String text,
                           String image_path) {
        // 音频对象初始化
        WXMusicObject music = new WXMusicObject();
        // 设置音频连接
        music.musicUrl = music_url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        // title and description come from the map and may be empty strings.
        msg.title = title;
        msg.description = text;

        // 设置缩略图
        if (!image_path.isEmpty()) {
            // 分享图片
            Bitmap bmp = getImage(image_path);
            if (bmp == null) {
                ShareAdapter.shareResult(1,
                        "getImage fail!");
                return;
            }
            // Music, video and link shares use a fixed 50 by 50 thumbnail, unlike image shares,
            // which take thumb_size from the map.
            int thumb_size = 50;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumb_size, thumb_size, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("music");
        req.message = msg;
        // 设置发送场景
        req.scene = scene;
        // 调用api接口，发送数据到微信
        SDKWrapper.getInstance().getApi().sendReq(req);
    }

    /**
     * 分享视频
     */
    public void ShareVideo(String video_url, int scene, String title, String text,
                           String image_path) {
        // 视频对象初始化
        WXVideoObject video = new WXVideoObject();
        // 设置视频连接
        video.videoUrl = video_url;
        // Passing the video object to the constructor sets it as the message's media object, like
        // the explicit assignment in ShareMusic.
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = text;

        // 设置缩略图
        if (!image_path.isEmpty()) {
            // 分享图片
            Bitmap bmp = getImage(image_path);
            if (bmp == null) {
                ShareAdapter.shareResult(1, "getImage fail!");
                return;
            }
            int thumb_size = 50;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumb_size, thumb_size, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("video");
        req.message = msg;
        // 设置发送场景
        req.scene = scene;
        // 调用api接口，发送数据到微信
        SDKWrapper.getInstance().getApi().sendReq(req);
    }

    /**
     * 分享链接
     */
    public void ShareWebpage(String webpage_url, int scene, String title, String text,
                             String image_path) {
        // 链接对象初始化
        WXWebpageObject webpage = new WXWebpageObject();
        // 设置链接内容
        webpage.webpageUrl = webpage_url;
        // Built the same way as the video message, with the webpage object set through the
        // constructor.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;

        // 设置缩略图
        if (!image_path.isEmpty()) {
            // 分享图片
            Bitmap bmp = getImage(image_path);
            // A failed thumbnail load stops the link share with code 1 rather than sending it
            // without a preview.
            if (bmp == null) {
                ShareAdapter.shareResult(1, "getImage fail!");
                return;
            }
            int thumb_size = 50;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumb_size, thumb_size, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction字段用于唯一标识一个请求
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 设置发送场景
        req.scene = scene;
        // 调用api接口，发送数据到微信
        SDKWrapper.getInstance().getApi().sendReq(req);
    }

    /**
     * 输出错误信息，插件开发时使用
     *
     * @param msg 自定义内容
     * @param e   异常
     */
    protected static void logE(String msg, Exception e) {
        PluginHelper.logE(LOG_TAG, msg, e);
    }

    /**
     * 开发时在log中打印调试信息
     *
     * @param msg 要输出的内容
     */
    protected static void logD(String msg) {
        PluginHelper.logD(LOG_TAG, msg);
    }

    private String buildTransaction(final String type) {
        // The ternary binds as type plus the current millisecond count, so "img" yields "img"
        // followed by that number; a null type yields the number alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    /**
     * 设置调试模式
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        mDebug = debugMode;
    }

    /**
     * 获取SDK版本号
     */
    @Override
    public String getSDKVersion() {
        return SDKWrapper.getInstance().getSDKVersion();
    }

    /**
     * 这个接口用于返回分享结果
     *
     * @param resultCode 结果码
     * @param msg        对应于resultCode的提示信息
     */
    public static void shareResult(int resultCode, String msg) {
        // Every result is logged before it is passed on.
        logD("Share result : " + resultCode + " msg : " + msg);
        // If no ShareAdapter has been constructed, mInstance is still null and is passed on as
        // null.
        ShareWrapper.onShareResult(mInstance, resultCode, msg);
    }

    /**
     * 获取插件版本号
     */
    @Override
    public String getPluginVersion() {
        return SDKWrapper.getInstance().getPluginVersion();
    }

    /**
     * 获取插件类型名称，这个方法为内部接口，开发时无需关注这个方法
     */
    @Override
    public String getPluginName() {
        return SDKWrapper.getInstance().getPluginName();
    }

    /**
     * 检查本类是否实现了某个方法，开发时无需关注这个方法
     */
    @Override
    public boolean isSupportFunction(String functionName) {
        // getMethods lists every public method, including those inherited from Object, so
        // "toString" also returns true; only the name is compared, not the parameters.
        Class<?> adapterClass = ShareAdapter.class;
        Method[] allMethods = adapterClass.getMethods();
        for (Method method : allMethods) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a raw Hashtable so both the String and Object maps can use it; a present key returns
     * its stored value, otherwise defaultValue.
     */
    private Object getOrDefaultByMap(Hashtable map, String key, Object defaultValue) {
        Object a;
        if (map.containsKey(key)) {
            a = map.get(key);
            return a;
        }
        return defaultValue;
    }
}
