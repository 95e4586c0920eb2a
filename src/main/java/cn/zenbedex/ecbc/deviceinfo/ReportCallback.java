package cn.zenbedex.ecbc.deviceinfo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.ecbc.DeviceConfig;
import cn.zenbedex.ecbc.net.ResultCallback;
import cn.zenbedex.ecbc.queue.ReportQueue;
import cn.zenbedex.ecbc.EventLogger;

class ReportCallback implements ResultCallback {

    final DeviceInfoReporter reporter;

    ReportCallback(DeviceInfoReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(String response) {
        EventLogger.logDetail(DeviceInfoReporter.decryptHex("2c1e52384438422e427d106a06691968047e5b645e32", 70), response);
        ReportQueue.getInstance().clearPending();
        // 从服务端获取新的URL
        if (TextUtils.isEmpty(DeviceConfig.getOaid()) && !TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String url = jsonObject.getString(DeviceInfoReporter.decryptHex("271f710a", 67));
                boolean success = jsonObject.getBoolean(DeviceInfoReporter.decryptBase64("Jzw5ADE6KQ=="));
                if (success && !TextUtils.isEmpty(url)) {
                    DeviceConfig.setUrl(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        EventLogger.logDetail(DeviceInfoReporter.decryptHex("2c3e440944145946145800051a004c", 102), msg);
    }
}
