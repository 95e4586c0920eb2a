// Stand-in for React Native (the JS engine can't run here): a Java module JS can call.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
