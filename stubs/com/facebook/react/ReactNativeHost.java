// Stand-in for React Native (the JS engine can't run here): the application's holder of the React instance.
package com.facebook.react;

public abstract class ReactNativeHost {
}
