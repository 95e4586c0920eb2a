// Stand-in for React Native's react-native-fs package (the JS engine can't run here): it brings no modules.
package com.rnfs;

import com.facebook.react.ReactPackage;

public class RNFSPackage implements ReactPackage {
}
