// Stand-in for React Native's react-native-webview package (the JS engine can't run here): it brings no modules.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {
}
