/*
 * Bridges a React Native JavaScript layer to native services: each method marked with ReactMethod
 * becomes callable from JS under the module name returned by getName. Calls flagged
 * isBlockingSynchronousMethod return their value straight to JS, while the others are
 * fire-and-forget. Most calls go to the ComponentService singleton, and JS also uses the on*
 * methods to report login, token, variant and payment results back to it or to
 * AppManagerController. Plugin-facing calls look up plugins through the AgentManger singleton and
 * call optional plugin features by reflection, but only after the plugin's isSupportFunction check
 * passes. The module holds only the application context itself, so all other state lives in those
 * singletons.
 */
package com.rentatro.kms.component.module;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rentatro.kms.component.AppManagerCallback;
import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.component.IAPActionCallback;
import com.rentatro.kms.component.analytic.AnalyticsService;
import com.rentatro.kms.component.appmanager.AppManagerController;
import com.rentatro.kms.component.appmanager.notice.NoticeService;
import com.rentatro.kms.component.logdog.ComponentAttribute;
import com.rentatro.kms.component.logdog.LogdogProxy;
import com.rentatro.kms.component.logdog.StatisticsEventProxy;
import com.rentatro.kms.logdog.StatisticsEventBuilder;
import com.belsalix.module.util.deviceinfo;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceRiskControl;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.InterfaceVerification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class ComponentReactModule extends ReactContextBaseJavaModule {

    /**
     * Log tag used when reflective attribute lookups fail.
     */
    private static final String TAG = "ComponentReactModule";
    /**
     * Same object as the React application context, kept as a plain Context for the deviceinfo
     * calls, which take one.
     */
    private final Context context;

    public ComponentReactModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    /**
     * JS finds this module by this exact string, so renaming it breaks every JS call site.
     */
    @Override
    public String getName() {
        return "ComponentReactModule";
    }

    /**
     * Blocking synchronous methods run on the JS thread and hand their return value straight back
     * to JS, so slow work here stalls the script.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getFilesDir() {
        // Absolute path of the app's private files directory, taken from the React application
        // context.
        return getReactApplicationContext().getFilesDir().getAbsolutePath();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceId() {
        return ComponentService.getInstance().getDeviceId();
    }

    /**
     * These three device-id getters pass the stored context to the deviceinfo helper and return
     * whatever it produces.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv3() {return  deviceinfo.getInstance().getDeviceIDv3( this.context);}

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDeviceIDv2() {return  deviceinfo.getInstance().getDeviceIDv2( this.context);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOriginalDeviceID() {return  deviceinfo.getInstance().getOriginalDeviceID( this.context);
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSpm(){return ComponentService.getInstance().getSpm();
    }
    /**
     * Fire-and-forget: JS gets no confirmation that the value was stored.
     */
    @ReactMethod
    public void setSpm(String spm){ ComponentService.getInstance().setSpm(spm);
    }
    /**
     * Returns the service's parameter map for the named module as is; a caller must handle
     * whatever the service gives for an unknown name.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getModuleParams(String moduleName){
        return ComponentService.getInstance().getParams(moduleName);
    }
    /**
     * The flag is passed through to the service's login bridge unchanged.
     */
    @ReactMethod
    public void doLogin(boolean isShow){
        ComponentService.getInstance().bridgeDoLogin(isShow);
    }
    /**
     * Sends one named property group to every analytics plugin that reports support for
     * setUserProperties; plugins without that support are skipped silently.
     */
    @ReactMethod
    public void setUserProperties(String propName, String jsonStr)
    {
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        // With no analytics plugins registered, the call does nothing.
        if (plugins.size() > 0)
        {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext())
            {
                Object pluginName = iter.next();
                InterfaceAnalytics ta = plugins.get(pluginName);
                // isSupportFunction only gates the attempt: the method must still be declared on
                // the plugin's own class, or getDeclaredMethod throws and the catch below logs it.
                if (ta.isSupportFunction("setUserProperties"))
                {
                    try {
                        // The JSON is parsed again for each supporting plugin, so malformed input
                        // fails once per plugin, and none of them gets properties.
                        JSONObject data = new JSONObject(jsonStr);

                        Iterator<String> jsonIter = data.keys();
                        Hashtable<String, Object> properties = new Hashtable();

                        while (jsonIter.hasNext())
                        {
                            String key = jsonIter.next();
                            // org.json returns JSONObject.NULL rather than Java null for a JSON
                            // null, so Hashtable.put accepts every value; nested objects and
                            // arrays stay as JSONObject and JSONArray.
                            Object value = data.get(key);
                            properties.put(key, value);
                        }

                        // getDeclaredMethod needs an exact parameter match: a plugin declaring
                        // this with Map instead of Hashtable would not be found.
                        Method method = ta.getClass().getDeclaredMethod("setUserProperties", String.class, Hashtable.class);

                        // The same parsed Hashtable is built fresh for each plugin, so one plugin
                        // cannot change another's copy.
                        method.invoke(ta, propName, properties);
                    } catch (Exception e) {
                        // A failure for one plugin is only printed and does not stop the loop over
                        // the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Returns the service's configuration map directly to JS.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getKmsConfig(){
         return ComponentService.getInstance().getKmsConfig();

    }
    /**
     * Starts the service plugin if one is registered; otherwise it does nothing and JS gets no
     * signal.
     */
    @ReactMethod
    public void doOpenUserService(){
        InterfaceService servicePlugin = AgentManger.getInstance().getServicePlugin();
        if (servicePlugin != null) {
            servicePlugin.start();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isChannelPlatform() {
        return ComponentService.getInstance().isChannelPlatform();
    }

    /**
     * An empty string means no user plugin is registered.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPluginName() {
        InterfaceUser userPlugin = AgentManger.getInstance().getUserPlugin();
        if (userPlugin != null) {
            return userPlugin.getPluginName();
        }
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getChannelPlatform() {
        return ComponentService.getInstance().getChannelPlatform();
    }

    /**
     * Reads the distinct id from the analytics plugin registered under the fixed key used below,
     * by reflection.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDistinctId() {
        try {
            // Only this one analytics plugin is consulted, not the whole set.
            InterfaceAnalytics ta = AgentManger.getInstance().getAnalyticsPlugin("thinkingdata");
            if (ta != null && ta.isSupportFunction("getDistinctId")) {
                Method method = ta.getClass().getDeclaredMethod("getDistinctId");
                // String.valueOf turns a null return into the four-letter text "null", not an
                // empty string.
                return String.valueOf(method.invoke(ta));
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e(TAG, "获取DistinctId失败", e);
            return "";
        }
    }

    /**
     * Resolution order: the configuration value first, then the user plugin, then the keyed
     * analytics plugin, and an empty string if none of them supplies it.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAttributeName() {
        try {
            // Only a non-null, non-empty configuration value stops the search here.
            String kmsConfigParams = ComponentService.getInstance().getKmsConfigParams("AttributeName");
            if (kmsConfigParams != null && !kmsConfigParams.isEmpty()) {
                return kmsConfigParams;
            }

            // Once the user plugin supports the call, its answer is returned even if it is the
            // text "null", so the analytics plugin is never asked.
            InterfaceUser user = AgentManger.getInstance().getUserPlugin();

            if (user != null && user.isSupportFunction("getAttributeName")) {
                Method method = user.getClass().getDeclaredMethod("getAttributeName");
                return String.valueOf(method.invoke(user));
            }

            // Reached only when the user plugin is absent or lacks the feature.
            InterfaceAnalytics ta = AgentManger.getInstance().getAnalyticsPlugin("thinkingdata");

            if (ta != null && ta.isSupportFunction("getAttributeName")) {
                Method method = ta.getClass().getDeclaredMethod("getAttributeName");
                return String.valueOf(method.invoke(ta));
            }
            // Any reflection failure on the way lands in the catch and also yields an empty
            // string.
            return "";
        } catch (Exception e) {
            Log.w(TAG, "获取AttributeName失败", e);
            return "";
        }
    }

    /**
     * Same fallback chain as getAttributeName but without the configuration step: user plugin
     * first, then the keyed analytics plugin.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAttributeChannel() {
        try {
            InterfaceUser user = AgentManger.getInstance().getUserPlugin();
            if (user != null && user.isSupportFunction("getAttributeChannel")) {
                Method method = user.getClass().getDeclaredMethod("getAttributeChannel");
                return String.valueOf(method.invoke(user));
            }
            InterfaceAnalytics ta = AgentManger.getInstance().getAnalyticsPlugin("thinkingdata");
            if (ta != null && ta.isSupportFunction("getAttributeChannel")) {
                Method method = ta.getClass().getDeclaredMethod("getAttributeChannel");
                return String.valueOf(method.invoke(ta));
            }
            return "";
        } catch (Exception e) {
            Log.w(TAG, "获取AttributeChannel失败", e);
            return "";
        }
    }

    /**
     * Like getAttributeChannel, except that a user-plugin result equal to the sentinel below does
     * not end the search.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAttributeDeviceId() {
        try {
            InterfaceUser user = AgentManger.getInstance().getUserPlugin();
            if (user != null && user.isSupportFunction("getAttributeDeviceId")) {
                Method method = user.getClass().getDeclaredMethod("getAttributeDeviceId");
                String deviceId = String.valueOf(method.invoke(user));
                // An all-zero id is treated as unavailable; fall back to the analytics plugin
                if (!"00000000-0000-0000-0000-000000000000".equals(deviceId)) {
                    return deviceId;
                }
            }
            // Also reached when the user plugin is missing or lacks the feature.
            InterfaceAnalytics ta = AgentManger.getInstance().getAnalyticsPlugin("thinkingdata");
            if (ta != null && ta.isSupportFunction("getAttributeDeviceId")) {
                Method method = ta.getClass().getDeclaredMethod("getAttributeDeviceId");
                return String.valueOf(method.invoke(ta));
            }
            return "";
        } catch (Exception e) {
            Log.w(TAG, "获取AttributeDeviceId失败", e);
            return "";
        }
    }

    /**
     * Lists only the registered user plugin names; the order follows Hashtable key iteration,
     * which is unspecified.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getUserPlugins() {
        WritableArray array = Arguments.createArray();
        for (String key : AgentManger.getInstance().getUserPlugins().keySet()) {
            array.pushString(key);
        }
        return array;
    }

    /**
     * Empty string when no risk-control plugin is registered.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getRiskControlResult() {
        InterfaceRiskControl plugin = AgentManger.getInstance().getRiskControlPlugin();
        if (plugin != null) {
            return plugin.getRiskControlResult("");
        }
        return "";
    }

    /**
     * The verification getters below share one rule: without a verification plugin they return
     * false or an empty string.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isSupportVerify() {
        InterfaceVerification v = AgentManger.getInstance().getVerificationPlugin();
        if (v != null) {
            return v.isSupportVerify();
        }
        return false;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isPreLogin() {
        InterfaceVerification v = AgentManger.getInstance().getVerificationPlugin();
        if (v != null) {
            return v.isPreLogin();
        }
        return false;
    }

    /**
     * With no verification plugin this is a silent no-op.
     */
    @ReactMethod
    public void verify() {
        InterfaceVerification v = AgentManger.getInstance().getVerificationPlugin();
        if (v != null) {
            v.verify();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getVerificationToken() {
        InterfaceVerification v = AgentManger.getInstance().getVerificationPlugin();
        if (v != null) {
            return v.getVerificationToken();
        }
        return "";
    }

    /**
     * Copies each device-info entry as a string; "" + value turns a null value into the text
     * "null".
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getDeviceInfo() {
        HashMap<String, String> info = deviceinfo.getDeviceInfo(context);
        WritableMap map = Arguments.createMap();
        for (String key : info.keySet()) {
            map.putString(key, "" + info.get(key));
        }
        return map;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStorageDirectoryPath() {
        return ComponentService.getInstance().getStorageDirectoryPath();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getBackgroundColor() {
        return ComponentService.getInstance().getBackgroundColor();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getScreenWidth() {
        return ComponentService.getInstance().getScreenWidth();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getScreenHeight() {
        return ComponentService.getInstance().getScreenHeight();
    }

    /**
     * Turns the JS map into a component attribute and hands it to the log proxy; nothing is
     * returned.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void log(ReadableMap data) {
        LogdogProxy.log(ComponentAttribute.Builder.newBuilder(data.toHashMap()).build());
    }

    @ReactMethod
    public void setDeviceId(String deviceId) {
        ComponentService.getInstance().setDeviceId(deviceId);
    }

    @ReactMethod
    public void tryExitApp() {
        ComponentService.getInstance().tryExitApp();
    }

    /**
     * A React Native Callback may be invoked only once, so the service must call it at most one
     * time.
     */
    @ReactMethod
    public void showAlertDialog(ReadableMap map, Callback callBack) {
        HashMap<String, Object> mapParams = map.toHashMap();
        ComponentService.getInstance().showAlertDialog(mapParams, callBack);
    }

    /**
     * Unlike the JSON variants, this calls logEvent on every analytics plugin without a support
     * check.
     */
    @ReactMethod
    public void analyticsLogEvent(String eventName) {
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                analytics.logEvent(eventName);
            }
        }
    }

    /**
     * Sends the event name and raw JSON text to plugins that support logEventWithJsonString, using
     * its two-string overload.
     */
    @ReactMethod
    public void analyticsLogEventWithJson(String eventName, String jsonStr) {
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("logEventWithJsonString")) {
                    try {
                        // The support check names no overload, so a plugin declaring only the
                        // three-string form throws NoSuchMethodException here, which is printed
                        // and skipped.
                        Method method = analytics.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class);
                        method.invoke(analytics, eventName, jsonStr);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same support check as above, but looks up the three-string overload that also carries the
     * last viewed page.
     */
    @ReactMethod
    public void analyticsWithJson(String eventName, String jsonStr, String lastviewpage) {
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("logEventWithJsonString")) {
                    try {
                        // A plugin with only the two-string overload fails the lookup here and is
                        // skipped after the stack trace.
                        Method method = analytics.getClass().getDeclaredMethod("logEventWithJsonString", String.class, String.class, String.class);
                        method.invoke(analytics, eventName, jsonStr, lastviewpage);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Converts the JS map once and passes that same HashMap to each plugin that supports
     * registerLogEvent.
     */
    @ReactMethod
    public void analyticsWithRegisterLogEvent(final ReadableMap eventsData ){
        HashMap<String, Object> mapParams = eventsData.toHashMap();
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("registerLogEvent")) {
                    try {
                        // The lookup requires a parameter declared exactly as HashMap.
                        Method method = analytics.getClass().getDeclaredMethod("registerLogEvent", HashMap.class);
                        method.invoke(analytics, mapParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Hashtable rejects null keys and values, so a property that is null in JS is left out.
     */
    @ReactMethod
    public void setAnalyticsDefaultProperties(ReadableMap properties) {
        Hashtable<String,Object> kvValue = new Hashtable<>() ;
        HashMap<String,Object> mapProperties = properties.toHashMap();
        // Removing through the values view deletes the whole entry, so Hashtable.putAll below
        // never sees a null.
        mapProperties.values().removeIf(Objects::isNull);
        kvValue.putAll(mapProperties);
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
           Iterator iter = plugins.keySet().iterator();
           while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("setDefaultProperties")) {
                    try {
                        Method method = analytics.getClass().getDeclaredMethod("setDefaultProperties", Hashtable.class);
                        // Every supporting plugin receives the same Hashtable instance.
                        method.invoke(analytics, kvValue);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
           }
        }
    }
    /**
     * Same flow as the default properties, using setSuperProperties. A null value from JS is also
     * left out here.
     */
    @ReactMethod
    public void setAnalyticsSuperProperties(ReadableMap properties) {
        Hashtable<String,Object> kvValue = new Hashtable<>() ;
        HashMap<String,Object> mapProperties = properties.toHashMap();
        mapProperties.values().removeIf(Objects::isNull);
        kvValue.putAll(mapProperties);
        Hashtable<String,InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
           Iterator iter = plugins.keySet().iterator();
           while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("setSuperProperties")) {
                    try {
                        Method method = analytics.getClass().getDeclaredMethod("setSuperProperties", Hashtable.class);
                        // Same shared instance for each plugin, as with the default properties.
                        method.invoke(analytics,kvValue);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();

                      }
                 }
           }
        }
    }
    /**
     * Same flow as the default and super properties, using setSharedProperties, with null values
     * from JS dropped before the copy into the Hashtable.
     */
    @ReactMethod
    public void setAnalyticsSharedProperties(ReadableMap properties){
        Hashtable<String,Object> kvValue = new Hashtable<>() ;
        HashMap<String,Object> mapProperties = properties.toHashMap();
        // Without this filter, Hashtable.putAll would throw on the first null value.
        mapProperties.values().removeIf(Objects::isNull);
        kvValue.putAll(mapProperties);
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("setSharedProperties")) {
                    try {
                        Method method = analytics.getClass().getDeclaredMethod("setSharedProperties", Hashtable.class);
                        method.invoke(analytics,kvValue);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();

                    }
                }
            }
        }

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppVersion() {
        return ComponentService.getInstance().getAppVersion();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPlatformType() {
        return ComponentService.getInstance().getPlatformType();
    }

    /**
     * Module version and name are constants on ComponentService, not values read at runtime.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModuleVersion() {
        return ComponentService.VERSION;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getModuleName() {
        return ComponentService.MODULE_NAME;
    }

    /**
     * JS reports the variant-info result here, and AppManagerController receives it as a plain
     * map.
     */
    @ReactMethod
    public void onGetVariantInfoSuccess(ReadableMap data) {
        AppManagerController.instance().onGetVariantInfoSuccess(data.toHashMap());
    }

    @ReactMethod
    public void onGetVariantInfoFailed(int errCode, String errMsg) {
        AppManagerController.instance().onGetVariantInfoFailed(errCode, errMsg);
    }

    /**
     * The login, token-refresh and real-name reports below forward JS results to ComponentService,
     * with maps converted by toHashMap.
     */
    @ReactMethod
    public void onLoginSuccess(ReadableMap userInfo) {
        ComponentService.getInstance().onLoginSuccess(userInfo.toHashMap());
    }

    @ReactMethod
    public void onLoginFailed(int errCode, String errMsg) {
        ComponentService.getInstance().onLoginFailed(errCode, errMsg);
    }

    @ReactMethod
    public void onRefreshTokenSuccess(ReadableMap data){
        ComponentService.getInstance().onRefreshTokenSuccess(data.toHashMap());
    }

    @ReactMethod
    public void onRefreshTokenFailed(int errCode, String errMsg){
        ComponentService.getInstance().onRefreshTokenFailed(errCode,errMsg);
    }
    @ReactMethod
    public void tryCloseView() {
        ComponentService.getInstance().tryCloseView();
    }

    @ReactMethod
    public void tryShowView() {
        ComponentService.getInstance().tryShowComponentView();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getOrientation() {
        return ComponentService.getInstance().getOrientation();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getFoldingState() {
        return ComponentService.getInstance().getFoldingState();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getSafeInsetLeft() {
        return ComponentService.getInstance().getSafeInsetLeft();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getSafeInsetRight() {
        return ComponentService.getInstance().getSafeInsetRight();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getSafeInsetTop() {
        return ComponentService.getInstance().getSafeInsetTop();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getSafeInsetBottom() {
        return ComponentService.getInstance().getSafeInsetBottom();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public int getRotationAngle() {
        return ComponentService.getInstance().getRotationAngle();
    }

    /**
     * Normalises "count" and "amount" to int before analytics sees them. For example, the string
     * "12.9" or the Double 12.9 both become 12, because intValue truncates toward zero. A null, or
     * a string that is not a number, is passed on as it is.
     */
    @ReactMethod()
    public void analyticsWithPurchaseLogEvent(ReadableMap purchaseInfo) {
        HashMap<String, Object> data = purchaseInfo.toHashMap();
        // Putting a new value under a key that already exists is not a structural change, so
        // iterating keySet while replacing values is allowed.
        for(String key:data.keySet()){
            if(key.equals("count")||key.equals("amount")){
                Object obj = data.get(key);
                if(obj instanceof String){
                    try {
                        // Parsing through Double lets decimal strings pass, for example "3.0"
                        // becomes 3.
                        data.put(key, Double.valueOf((String) obj).intValue());
                    } catch (NumberFormatException e) {
                        // not a number: passed on as it is
                    }
                }else if(obj instanceof  Integer){
                    // An Integer is written back unchanged.
                    data.put(key, (int) obj);
                }else if(obj instanceof Double){
                    // Reads the value again from the map, which still holds the same Double at
                    // this point.
                    data.put(key, ((Double) data.get(key)).intValue());
                }
            }
        }
        // The normalised map is then sent to each analytics plugin that supports purchaseLogEvent.
        Hashtable<String, InterfaceAnalytics> plugins = AgentManger.getInstance().getAnalyticsPlugins();
        if (plugins.size() > 0) {
            Iterator iter = plugins.keySet().iterator();
            while (iter.hasNext()) {
                Object pluginName = iter.next();
                InterfaceAnalytics analytics = plugins.get(pluginName);
                if (analytics.isSupportFunction("purchaseLogEvent")) {
                    try {
                        // The lookup needs a parameter declared exactly as HashMap.
                        Method method = analytics.getClass().getDeclaredMethod("purchaseLogEvent", HashMap.class);
                        method.invoke(analytics, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts a payment through the IAP plugin registered under channelName, reporting failure
     * through the service's IAP callback.
     */
    @ReactMethod
    public void payInSDK(String channelName, ReadableMap data){
        HashMap<String, Object> infoMap = data.toHashMap();
        // A channel name with no registered plugin gives null here.
        InterfaceIAP iapPlugin = AgentManger.getInstance().getIAPPlugin(channelName);
        if (iapPlugin== null) {//没有找到对应的内购支付插件的支持的话，直接回调在线支付失败
            // The callback may be unset; the failure statistics event below is sent in either
            // case.
            IAPActionCallback iapCallback = ComponentService.getInstance().getIapCallback();
            if (iapCallback != null) {
                iapCallback.onPayFailed(10401001, "未找到对应的支付插件");
            }
            // The statistics error code carries a K prefix, while the callback gets the bare
            // number.
            Map<String, Object> eventsData = new StatisticsEventBuilder()
                    .setLevel("error")
                    .setEventName("RechargeFailed")
                    .setErrorCode("K10401001")
                    .build();
            StatisticsEventProxy.getInstance().sendEvent(eventsData);
            return;
        }
        // When a non-empty payUrl is present the method does nothing further; only calls without
        // one reach the plugin.
        if (!(infoMap.containsKey("payUrl"))||((String) infoMap.get("payUrl")).isEmpty()) {
            Hashtable<String, String> kvValue = new Hashtable<>();
            Iterator iter = infoMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String value = "";
                // Nested maps are serialised to JSON text so that every Hashtable value is a
                // string.
                if (entry.getValue() instanceof Map) {
                    value = new JSONObject((Map<String,Object>)entry.getValue()).toString();
                } else {
                    // Other values, numbers included, use their toString form.
                    value = entry.getValue().toString();
                }
                kvValue.put(entry.getKey().toString(), value);
            }
            // Only the one channel name compared here needs pay_info; for it, a missing pay_info
            // ends the call with an IAP failure and no plugin call.
            if("99bill".equals(channelName)){
                if (!infoMap.containsKey("pay_info")) {//不包含pay_info, 需要告诉UI 支付失败
                    IAPActionCallback iapCallback = ComponentService.getInstance().getIapCallback();
                    if (iapCallback != null) {
                        iapCallback.onPayFailed(10401000, "微服务缺少pay_info信息");
                    }
                    return;
                }
                // The pay_info value is copied under the mpayInfo key, in addition to its own
                // entry.
                kvValue.put("mpayInfo", infoMap.get("pay_info").toString());
            }
            // The newbie flag reaches the plugin as the text "true" or "false".
            String isNewbieUser = String.valueOf(ComponentService.getInstance().isNewBie());
            kvValue.put("newbie", isNewbieUser);
            // The plugin receives only string values, built from the JS map plus the extra keys
            // above.
            iapPlugin.payForProduct(kvValue);
        }
    }

    /**
     * Lists the names of registered IAP plugins, which are the values payInSDK accepts as
     * channelName.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getPaymentInfo(){
        Hashtable<String, InterfaceIAP> iapPlugins = AgentManger.getInstance().getIAPPlugins();
        WritableArray array = Arguments.createArray();
        for (String key : iapPlugins.keySet()) {
            array.pushString(key);
        }
        return array;
    }

    @ReactMethod
    public void openWebLink(String url){
        ComponentService.getInstance().openWebLink(url);
    }

    @ReactMethod
    public void onCheckRealNameSuccess(boolean isDone, ReadableMap data){
        HashMap<String,Object> userInfo = data.toHashMap();
        ComponentService.getInstance().onCheckRealNameSuccess(isDone, userInfo);
    }

    @ReactMethod
    public void tryOpenRealNameView(){
        ComponentService.getInstance().tryOpenRealNameView();
    }

    /**
     * Logs a start-login analytics event, records the start time, then calls login on the default
     * user plugin; without one it does nothing.
     */
    @ReactMethod
    public void doThirdplatformLogin(){
        InterfaceUser user = AgentManger.getInstance().getUserPlugin();
        if(user!=null){
            // A failure while building or sending the analytics event is printed and does not stop
            // the login.
            JSONObject info = new JSONObject();
            try {
                 info.put("xsdk_name", user.getPluginName());
                 AnalyticsService.getInstance().logEventWithJson("xsdk_start_login", info.toString());
            } catch (Exception e) {
                 e.printStackTrace();
            }

            // The start time is recorded before login is called.
            ComponentService.getInstance().setStartThirdLoginTime();
            user.login();

            // For two specific plugin names, compared without case, the component view is closed
            // right after login is called.
            if(user.getPluginName().toLowerCase().equals("bdgamesingle")||user.getPluginName().toLowerCase().equals("txysdk"))
            {
                tryCloseView();
            }
        }
    }

    /**
     * Logs in with the user plugin registered under the given name; a null or empty plugin table,
     * or an unknown name, makes it return without any event.
     */
    @ReactMethod
    public void doThirdplatformLoginWithName(String pluginName){
        Hashtable<String, InterfaceUser> userPlugins = AgentManger.getInstance().getUserPlugins();
        if(userPlugins!=null&&userPlugins.size()>0) {

            InterfaceUser user = userPlugins.get(pluginName);

            // Returning here also skips the analytics event and the start-time record.
            if (user == null) {
                return;
            } else {
                JSONObject info = new JSONObject();
                try {
                    info.put("xsdk_name", pluginName);
                    AnalyticsService.getInstance().logEventWithJson("xsdk_start_login",
                            info.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Looks up the same plugin again by name, so it matches the user checked above.
                InterfaceUser loginuser = userPlugins.get(pluginName);

                ComponentService.getInstance().setStartThirdLoginTime();
                loginuser.login();
            }
        }
    }

    /**
     * Returns true when the auth params are missing, lack the flag key, or hold exactly "false";
     * any other value of the flag gives false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isInstalledWX(){
        WritableMap map = ComponentService.getInstance().getParams("auth");
        if(map!=null&&map.hasKey("supportWechatLoginInApp")){
            // The comparison is on the text, so a value that is not exactly "false" counts as not
            // false.
            return "false".equals(map.getString("supportWechatLoginInApp"))?true:false;
        }
        return true;
    }

    @ReactMethod
    public void onKMSPaySuccess(){
        ComponentService.getInstance().payInKmsSuccessful();
    }

    @ReactMethod
    public void onKMSPayFailed(ReadableMap data){
        HashMap<String, Object> errorInfo = data.toHashMap();
        ComponentService.getInstance().payInKmsFailed(errorInfo);
    }


    @ReactMethod
    public void onCheckedUpdate(ReadableMap assetsUpdateInfo){
        HashMap map = assetsUpdateInfo.toHashMap();
        ComponentService.getInstance().onCheckedUpdate(map);
    }

    @ReactMethod
    public void noticeConfirm(){
        NoticeService.instance().noticeConfirm();
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAdapterInfo(){
        return ComponentService.getInstance().getAdaptiveInfo();
    }

     @ReactMethod
    public void LogoutCallback(){
        ComponentService.getInstance().LogoutCallback();

    }
    /**
     * Returns the status of a stored order, or "-1" when the service has no entries for that id.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOrderstatus(String cpOrderId){
        HashMap<String, String> orderInfo = ComponentService.getInstance().getOrderInfoByOrderId(cpOrderId);
        // If the order map has entries but no status key, the result is null.
        if (orderInfo.size() > 0) {
            return orderInfo.get("status");
        }
        return "-1";
    }

    @ReactMethod
    public void replaceOrder(String paysucInfo){
        ComponentService.getInstance().replaceOrder();
    }

    @ReactMethod
    public void tryCloseUserView(){
        ComponentService.getInstance().tryCloseUserView();
    }

    /**
     * True only when a service plugin is registered.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean hasService(){
       return AgentManger.getInstance().getServicePlugin() != null ? true : false;
    }

    /**
     * Adds the current channel platform to the JS data, replacing any channel entry JS sent, and
     * passes the service the whole map as JSON text.
     */
    @ReactMethod
    public void openService(ReadableMap data){
        HashMap<String, Object> info = data.toHashMap();
        info.put("channel", ComponentService.getInstance().getChannelPlatform());
        ComponentService.getInstance().tryOpenService(new JSONObject(info).toString());
    }

    @ReactMethod
    public void openWebView(ReadableMap data){
        HashMap<String, Object> info = data.toHashMap();
        ComponentService.getInstance().openWebView(info);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getPersonalRecommendationType(){
        return ComponentService.getInstance().getPersonalRecommendationType();
    }

    /**
     * Sends the value as personal_ads_type to the ads plugin, by reflection, when the plugin
     * supports updateAdConfig.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setPersonalRecommendationType(String type){
        InterfaceAds adsPlugin = AgentManger.getInstance().getAdsPlugin();
        if (adsPlugin != null && adsPlugin.isSupportFunction("updateAdConfig")) {
            try {
             Method method = adsPlugin.getClass().getDeclaredMethod("updateAdConfig", Hashtable.class);
             Hashtable<String,Object> value = new Hashtable<>() ;
             // Hashtable rejects null, so a null type throws here and is caught below, and the
             // plugin is not called.
             value.put("personal_ads_type",type);
             method.invoke(adsPlugin,value);
            } catch (Exception e) {
            // Failures are only printed; JS gets no result from this void call.
            e.printStackTrace();
            }
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getOAID(){
        return ComponentService.getInstance().getOAID();
    }

    @ReactMethod
    public void setPlayTimeAndStartTimer(int time){
        ComponentService.getInstance().setPlayTimeAndStartTimer(time);
    }

    @ReactMethod
    public void stopPlayTimeTimer(){
        ComponentService.getInstance().stopPlayTimeTimer();
    }

    @ReactMethod
    public void openMarket(){
        ComponentService.getInstance().openMarket();
    }

    @ReactMethod
    public void startDownloadApk(String apkUrl){
        ComponentService.getInstance().openDownloadView(apkUrl);
    }

    @ReactMethod
    public void initFinished(){
        ComponentService.getInstance().initFinished();
    }

    /**
     * Reports a failed app download: a warning statistics event is sent first, then the
     * app-manager callback if one is set.
     */
    @ReactMethod
    public void downloadFileFailed(int errorCode, String errorMsg){
        AppManagerCallback callback = ComponentService.getInstance().getAppManagerCallback();

        Map<String, Object> eventsData = new StatisticsEventBuilder()
                .setErrorCode("K10709003")
                .setLevel("warning")
                .setEventName("UpdateAppFailed")
                .addEventInfo("error.message", errorMsg)
                .build();

        // The event is sent even when no callback is registered.
        StatisticsEventProxy.getInstance().sendEvent(eventsData);
        if(callback!=null){
            callback.onDownloadFailed(10709003, errorMsg);
        }
    }

    @ReactMethod
    public void setUserId(String accountId){ComponentService.getInstance().setUserId(accountId);}

    /**
     * Turns a JS map into a statistics event, but only when it carries a non-empty errorCode;
     * without one nothing is sent.
     */
    @ReactMethod
    public void sendStatisticsEvent(ReadableMap map){
        HashMap<String, Object> eventInfo = map.toHashMap();

        String eventName = "";
        // A non-empty eventName from JS is used as is.
        if(eventInfo.get("eventName")!=null && !Objects.requireNonNull(eventInfo.get("eventName")).toString().isEmpty()){
            eventName = (String) eventInfo.get("eventName");
        }

        // Example: {errorCode: "E1"} with no eventName or level sends eventName "error.code:E1" at
        // level "info".
        if(eventInfo.get("errorCode") !=null && !Objects.requireNonNull(eventInfo.get("errorCode")).toString().isEmpty()){
            String errorCode = eventInfo.get("errorCode") + "";

            // The generated name applies only when JS gave no event name.
            if(eventName ==null||eventName.isEmpty()){
                eventName = "error.code:" + errorCode;
            }

            // Level defaults to info unless JS supplied a non-empty one.
            String level = "info";
            if(eventInfo.get("level") !=null && !Objects.requireNonNull(eventInfo.get("level")).toString().isEmpty()){
                level = (String) eventInfo.get("level");
            }
            HashMap<String,String> infoParams = new HashMap<>();
            // eventInfo is used only when JS sent it as an object that arrived here as a HashMap;
            // otherwise an empty map is sent.
            if(eventInfo.get("eventInfo") !=null && eventInfo.get("eventInfo") instanceof HashMap){
                infoParams = (HashMap<String, String>) eventInfo.get("eventInfo");
            }

            // The built event goes to the statistics proxy, the same path used by payInSDK and
            // downloadFileFailed.
            Map<String, Object> eventsData = new StatisticsEventBuilder()
                    .setEventName(eventName)
                    .setLevel(level)
                    .setErrorCode(errorCode)
                    .setEventInfo(infoParams).build();
            StatisticsEventProxy.getInstance().sendEvent(eventsData);
        }
    }
}
