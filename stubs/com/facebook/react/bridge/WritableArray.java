// Stand-in for React Native (the JS engine can't run here): an array native code fills for JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {
    void pushString(String value);

    ArrayList<Object> toArrayList();
}
