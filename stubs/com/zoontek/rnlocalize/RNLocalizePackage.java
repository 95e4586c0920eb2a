// Stand-in for React Native's react-native-localize package (the JS engine can't run here): it brings no modules.
package com.zoontek.rnlocalize;

import com.facebook.react.ReactPackage;

public class RNLocalizePackage implements ReactPackage {
}
