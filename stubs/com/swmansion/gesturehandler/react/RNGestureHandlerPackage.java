// Stand-in for React Native's react-native-gesture-handler package (the JS engine can't run here): it brings no modules.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
