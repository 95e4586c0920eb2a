package cn.zenbedex.mobrisk;

import android.app.Application;

import cn.zenbedex.android.bugly.BuglyContextHolder;
import cn.zenbedex.android.bugly.DelegatingCrashHandler;
import cn.zenbedex.android.bugly.appinfo.AppInfo;
import cn.zenbedex.ecbc.TdEcbc;
import cn.zenbedex.ecbc.env.Urls;
import cn.zenbedex.mobrisk.eventproxy.EventProxy;

import java.lang.reflect.Proxy;

public class TDRisk {

    /** Countries are TdEcbc channels; CN has the default URLs. */
    public static final String COUNTRY_CN = "cn";
    public static final String COUNTRY_US = Urls.CHANNEL_1;
    public static final String COUNTRY_SG = Urls.CHANNEL_2;
    public static final String COUNTRY_IDNA = Urls.CHANNEL_3;
    public static final String COUNTRY_FRA = Urls.CHANNEL_4;

    /**
     * Starts the crash reporter over the app, then TdEcbc with the partner code and the country's
     * channel and its collection, and hands the device's blackbox to the callback. An empty partner
     * code throws from TdEcbc.init, before collection starts.
     */
    public static void initWithOptions(Application application, TDRiskOption option) {
        BuglyContextHolder.setContext(application);
        AppInfo.init(application, application.getPackageName(), option.country);
        // Installed once: a second init must not wrap the handler again, or each crash is written twice.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof DelegatingCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new DelegatingCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }

        TdEcbc.init(application, option.partnerCode, option.country);
        TdEcbc.start();

        if (option.callback != null) {
            // The result goes through EventProxy, which hands only the result call on.
            TDRiskCallback events = (TDRiskCallback) Proxy.newProxyInstance(TDRiskCallback.class.getClassLoader(),
                    new Class<?>[]{TDRiskCallback.class}, new EventProxy(option.callback));
            events.onEvent(TdEcbc.getBlackbox());
        }
    }

    public static String getSDKVersion() {
        return TdEcbc.sdkVersion();
    }
}
