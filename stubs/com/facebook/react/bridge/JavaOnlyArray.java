// Stand-in for React Native (the JS engine can't run here): WritableArray backed by a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override public void pushString(String value) { values.add(value); }
    @Override public ArrayList<Object> toArrayList() { return new ArrayList<>(values); }
}
