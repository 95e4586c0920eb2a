// Stand-in for React Native (the JS engine can't run here): a JS function native code calls back.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
