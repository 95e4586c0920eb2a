// Stand-in for React Native's @react-native-async-storage/async-storage package (the JS engine can't run here): it brings no modules.
package com.reactnativecommunity.asyncstorage;

import com.facebook.react.ReactPackage;

public class AsyncStoragePackage implements ReactPackage {
}
