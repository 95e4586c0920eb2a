package com.belsalix.xsdk;

/**
 * Set with PluginWrapper.setInitCallback. onFinish is called once AgentManger.initAllPlugins has
 * built every plug-in in the config. Plug-ins finish their own SDK init later and report it
 * through their result wrappers.
 */
public interface InitCallback {

    void onFinish();
}
