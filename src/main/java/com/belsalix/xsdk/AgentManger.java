package com.belsalix.xsdk;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Builds the plug-ins listed in the config (see PluginWrapper) and hands them out by type.
 * <p>
 * Each class is built with its (Context) constructor, given the activity from
 * PluginWrapper.initAllPlugins, so PluginWrapper.initAllPlugins must run first. A plug-in is
 * registered under every Interface* it implements. Analytics, user and payment plug-ins are also
 * keyed by getPluginName. Where one plug-in of a type is asked for, the first one in the config
 * wins. Push and share plug-ins are built but never looked up: they report through their result
 * wrappers. A class that fails to load or to construct is logged and skipped.
 */
public class AgentManger {

    private static final String LOG_TAG = "AgentManger";

    private static AgentManger mInstance = null;

    private final Hashtable<String, InterfaceAnalytics> mAnalyticsPlugins = new Hashtable<>();
    private final Hashtable<String, InterfaceUser> mUserPlugins = new Hashtable<>();
    private final Hashtable<String, InterfaceIAP> mIAPPlugins = new Hashtable<>();
    private InterfaceUser mUserPlugin = null;
    private InterfaceIAP mIAPPlugin = null;
    private InterfaceAds mAdsPlugin = null;
    private InterfaceCrash mCrashPlugin = null;
    private InterfaceRiskControl mRiskControlPlugin = null;
    private InterfaceService mServicePlugin = null;
    private InterfaceVerification mVerificationPlugin = null;

    public static AgentManger getInstance() {
        if (mInstance == null) {
            mInstance = new AgentManger();
        }
        return mInstance;
    }

    /**
     * Builds every plug-in in config order, replacing those of an earlier call, then calls the
     * InitCallback set with PluginWrapper.setInitCallback.
     */
    public void initAllPlugins() {
        mAnalyticsPlugins.clear();
        mUserPlugins.clear();
        mIAPPlugins.clear();
        mUserPlugin = null;
        mIAPPlugin = null;
        mAdsPlugin = null;
        mCrashPlugin = null;
        mRiskControlPlugin = null;
        mServicePlugin = null;
        mVerificationPlugin = null;

        Context context = PluginWrapper.getContext();
        for (String className : PluginWrapper.getPluginClassNames()) {
            Object plugin = createPlugin(context, className);
            if (plugin != null) {
                register(plugin, className);
            }
        }
        PluginWrapper.notifyInitFinished();
    }

    public Hashtable<String, InterfaceAnalytics> getAnalyticsPlugins() {
        return mAnalyticsPlugins;
    }

    public InterfaceAnalytics getAnalyticsPlugin(String name) {
        return name == null ? null : mAnalyticsPlugins.get(name);
    }

    public Hashtable<String, InterfaceUser> getUserPlugins() {
        return mUserPlugins;
    }

    public InterfaceUser getUserPlugin() {
        return mUserPlugin;
    }

    public Hashtable<String, InterfaceIAP> getIAPPlugins() {
        return mIAPPlugins;
    }

    public InterfaceIAP getIAPPlugin() {
        return mIAPPlugin;
    }

    public InterfaceIAP getIAPPlugin(String name) {
        return name == null ? null : mIAPPlugins.get(name);
    }

    public InterfaceAds getAdsPlugin() {
        return mAdsPlugin;
    }

    public InterfaceCrash getCrashPlugin() {
        return mCrashPlugin;
    }

    public InterfaceRiskControl getRiskControlPlugin() {
        return mRiskControlPlugin;
    }

    public InterfaceService getServicePlugin() {
        return mServicePlugin;
    }

    public InterfaceVerification getVerificationPlugin() {
        return mVerificationPlugin;
    }

    private Object createPlugin(Context context, String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (InvocationTargetException e) {
            PluginHelper.logE(LOG_TAG, "plugin " + className + " failed to start", e.getCause());
        } catch (Exception | LinkageError e) {
            PluginHelper.logE(LOG_TAG, "cannot load plugin " + className, e);
        }
        return null;
    }

    private void register(Object plugin, String className) {
        PluginHelper.logD(LOG_TAG, "loaded plugin " + className);
        if (plugin instanceof InterfaceAnalytics) {
            InterfaceAnalytics analytics = (InterfaceAnalytics) plugin;
            mAnalyticsPlugins.put(nameOf(analytics.getPluginName(), className), analytics);
        }
        if (plugin instanceof InterfaceUser) {
            InterfaceUser user = (InterfaceUser) plugin;
            mUserPlugins.put(nameOf(user.getPluginName(), className), user);
            if (mUserPlugin == null) {
                mUserPlugin = user;
            }
        }
        if (plugin instanceof InterfaceIAP) {
            InterfaceIAP iap = (InterfaceIAP) plugin;
            mIAPPlugins.put(nameOf(iap.getPluginName(), className), iap);
            if (mIAPPlugin == null) {
                mIAPPlugin = iap;
            }
        }
        if (plugin instanceof InterfaceAds && mAdsPlugin == null) {
            mAdsPlugin = (InterfaceAds) plugin;
        }
        if (plugin instanceof InterfaceCrash && mCrashPlugin == null) {
            mCrashPlugin = (InterfaceCrash) plugin;
        }
        if (plugin instanceof InterfaceRiskControl && mRiskControlPlugin == null) {
            mRiskControlPlugin = (InterfaceRiskControl) plugin;
        }
        if (plugin instanceof InterfaceService && mServicePlugin == null) {
            mServicePlugin = (InterfaceService) plugin;
        }
        if (plugin instanceof InterfaceVerification && mVerificationPlugin == null) {
            mVerificationPlugin = (InterfaceVerification) plugin;
        }
    }

    /**
     * A plug-in that names itself null is keyed by its class name, since Hashtable takes no null
     * key.
     */
    private static String nameOf(String pluginName, String className) {
        return pluginName != null ? pluginName : className;
    }
}
