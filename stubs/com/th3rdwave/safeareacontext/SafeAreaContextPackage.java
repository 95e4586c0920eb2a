// Stand-in for React Native's react-native-safe-area-context package (the JS engine can't run here): it brings no modules.
package com.th3rdwave.safeareacontext;

import com.facebook.react.ReactPackage;

public class SafeAreaContextPackage implements ReactPackage {
}
