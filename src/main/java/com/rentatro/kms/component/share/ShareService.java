package com.rentatro.kms.component.share;

import com.belsalix.xsdk.InterfaceShare;
import com.rentatro.kms.component.ComponentService;

import java.util.Hashtable;

/**
 * Shares through the share plug-ins, keyed by plug-in name. A share plug-in is known once it has
 * reported a result (it reports its init as it loads); its results reach the host through
 * XsdkActionCallback.
 */
public class ShareService {
    private static final ShareService sInstance = new ShareService();
    private final Hashtable<String, InterfaceShare> mPlugins = new Hashtable<>();

    public static ShareService instance() {
        return sInstance;
    }

    public void addPlugin(InterfaceShare plugin) {
        mPlugins.put(plugin.getPluginName(), plugin);
    }

    public boolean isAllowShare() {
        return !mPlugins.isEmpty();
    }

    public void share(String channel, Hashtable<String, Object> shareParams) {
        InterfaceShare plugin = mPlugins.get(channel);
        if (plugin == null) {
            ComponentService.getInstance().onShareFailed(channel, 10801001, "no share plugin for " + channel);
            return;
        }
        plugin.doShare(shareParams);
    }
}
