// Stand-in for React Native (the JS engine can't run here): WritableMap backed by a Java map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public void putString(String key, String value) { values.put(key, value); }
    /**
     * Keeps the int boxed as an Integer, unlike React Native's JavaOnlyMap, which stores it as a
     * Double.
     */
    @Override public void putInt(String key, int value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putNull(String key) { values.put(key, null); }

    @Override public HashMap<String, Object> toHashMap() { return new HashMap<>(values); }

    @Override
    public String toString() { return values.toString(); }
}
