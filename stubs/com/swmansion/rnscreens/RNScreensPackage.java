// Stand-in for React Native's react-native-screens package (the JS engine can't run here): it brings no modules.
package com.swmansion.rnscreens;

import com.facebook.react.ReactPackage;

public class RNScreensPackage implements ReactPackage {
}
