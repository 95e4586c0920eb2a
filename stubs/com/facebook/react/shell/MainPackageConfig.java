// Stand-in for React Native (the JS engine can't run here): settings of the main package.
package com.facebook.react.shell;

public class MainPackageConfig {
}
