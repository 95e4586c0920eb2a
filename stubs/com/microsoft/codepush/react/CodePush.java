// Stand-in for React Native's CodePush package (the JS engine can't run here): it keeps its
// deployment key and server URL as given and brings no modules.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;

public class CodePush implements ReactPackage {
    private final String mDeploymentKey;
    private final String mServerUrl;

    public CodePush(String deploymentKey, Context context, boolean isDebugMode, String serverUrl,
                    String appVersion) {
        mDeploymentKey = deploymentKey;
        mServerUrl = serverUrl;
    }
}
