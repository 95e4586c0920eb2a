/*
 * Gathers app and device details into the shared DataStore, then asks a device id service for an
 * id; when a provider answers, the ids go into DeviceConfig and a device report is scheduled.
 * start needs ContextHolder's context and reads DeviceConfig's token and device info once, so
 * later changes to them are not in the stored map. The running flag gates answers, so one arriving
 * after stop is dropped.
 */
package cn.zenbedex.ecbc.collector;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.android.collect.binding.DeviceIdProvider;
import cn.zenbedex.android.collect.binding.ResultCollector;
import cn.zenbedex.android.collect.binding.impl.DeviceIdServiceProxy;
import cn.zenbedex.ecbc.DataStore;
import cn.zenbedex.ecbc.DeviceConfig;
import cn.zenbedex.ecbc.app.ContextHolder;
import cn.zenbedex.ecbc.deviceinfo.DeviceInfoReporter;
import cn.zenbedex.ecbc.deviceinfo.ReportScheduler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the device data into the DataStore and reads the device id; once the id is known, a
 * device report is scheduled. After stop, a late id is ignored.
 */
public class DeviceCollector implements ResultCollector {

    private static final DeviceCollector INSTANCE = new DeviceCollector();

    private volatile boolean running;

    public static DeviceCollector getInstance() {
        return INSTANCE;
    }

    public void start() {
        // Set before the id service starts, so an answer delivered from within start is not
        // dropped.
        running = true;
        Context context = ContextHolder.getContext();
        Map<String, Object> map = new HashMap<>();
        try {
            // The keys DeviceInfoReporter reads the two arrays under.
            map.put(DeviceInfoReporter.decryptHex("227861", 35), new JSONArray().put(appData(context)));
            map.put(DeviceInfoReporter.decryptBase64("MzAo"), new JSONArray().put(deviceData(context)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setMap copies into a new map; if building a JSON object failed, the map is still stored
        // with whichever arrays were put before the error.
        DataStore.getInstance().setMap(map);
        new DeviceIdServiceProxy(context, this).start();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void add(DeviceIdProvider provider) {
        if (!running) {
            return;
        }
        // Prefers the service id; when it is null or empty the provider's getDeviceIdOrFallback
        // value is used instead.
        String deviceId = provider.getServiceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = provider.getDeviceIdOrFallback();
        }
        DeviceConfig.setDeviceIds(deviceId, provider.getAlternateId());
        // Every accepted answer schedules its own report, so a provider that reports twice
        // triggers two reports.
        new ReportScheduler().execute();
    }

    private JSONObject appData(Context context) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("package", context.getPackageName());
        data.put("token", DeviceConfig.getToken());
        data.put("info", DeviceConfig.getDeviceInfo());
        return data;
    }

    private JSONObject deviceData(Context context) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject data = new JSONObject();
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("os", Build.VERSION.RELEASE);
        data.put("sdk", Build.VERSION.SDK_INT);
        data.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        data.put("locale", Locale.getDefault().toString());
        return data;
    }
}
