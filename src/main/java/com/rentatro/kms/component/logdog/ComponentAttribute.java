/*
 * Holds one log record's level, SDK version, operation, info and submodule, and turns it into a
 * JSONObject that leaves out empty fields. Builder keeps its values in static fields: a newBuilder
 * call resets them from a level or a map, the setters change them, and build copies whatever they
 * hold into a new ComponentAttribute. A build therefore reads the state left by the latest
 * newBuilder and any setter calls since, whichever Builder they were called on.
 */
package com.rentatro.kms.component.logdog;

import android.util.Log;

import com.rentatro.kms.component.ComponentService;
import com.rentatro.kms.logdog.LogdogLevel;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ComponentAttribute {

    private static final String TAG = "ComponentAttribute";

    private LogdogLevel mLevel = LogdogLevel.LEVELINFO;
    /**
     * Read from ComponentService.VERSION when the object is made; no setter changes it.
     */
    private final String mSdkVersion = ComponentService.VERSION;
    private String mOperation = "";
    private JSONObject mInfo = new JSONObject();
    private String mSubmodule = "";

    public ComponentAttribute(LogdogLevel level) {
        mLevel = level;
    }

    public void setSubmodule(String name) {
        mSubmodule = name;
    }

    public void setOperation(String op) {
        mOperation = op;
    }

    public void setInfo(JSONObject info) {
        // Keeps the given object, not a copy, so later changes to it show up in toJSONObject.
        mInfo = info;
    }

    public LogdogLevel getLevel() {
        return mLevel;
    }


    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();

        try {
            // The level is the enum constant's name in lower case, so LEVELWARNING gives
            // "levelwarning", not "warning". Any exception here, such as from a null operation,
            // info or submodule set directly, is caught and yields an empty object.
            json.put("level", mLevel.name().toLowerCase(Locale.ROOT));
            json.put("sdkVersion", mSdkVersion);

            if (!mOperation.isEmpty()) {
                json.put("operation", mOperation);
            }

            if (mInfo.length() > 0) {
                json.put("info", mInfo);
            }
            if (!mSubmodule.isEmpty()) {
                json.put("submodule", mSubmodule);
            }
        } catch (Exception e) {
            Log.e(TAG, "转换为JSONObject失败", e);
            json = new JSONObject();
        }

        return json;
    }

    public static class Builder {

        /**
         * These fields are static, so every Builder shares one state; each newBuilder starts it
         * afresh, so no value remains from the previous build.
         */
        private static LogdogLevel mLevel = LogdogLevel.LEVELINFO;
        private static String mOperation = "";
        private static JSONObject mInfo = new JSONObject();
        private static String mSubmodule = "";

        public static Builder mBuilder;


        private static LogdogLevel getLevel(String level) {

            LogdogLevel value;

            // Unmatched names, including "verbose", fall to LEVELVERBOSE; "warn" and "warning" are
            // aliases, as are "fatal" and "fault". A null name throws.
            switch (level) {
                case "info":
                    value = LogdogLevel.LEVELINFO;
                    break;
                case "warn":
                case "warning":
                    value = LogdogLevel.LEVELWARNING;
                    break;
                case "debug":
                    value = LogdogLevel.LEVELDEBUG;
                    break;
                case "error":
                    value = LogdogLevel.LEVELERROR;
                    break;
                case "fatal":
                case "fault":
                    value = LogdogLevel.LEVELFAULT;
                    break;
                default:
                    value = LogdogLevel.LEVELVERBOSE;
                    break;
            }

            return value;
        }

        public static Builder newBuilder(HashMap result) {

            String level = "info";
            if (result.containsKey("level")) {
                // Lowercased with Locale.ROOT, so "WARN" maps to LEVELWARNING, and a missing key
                // means info. A key present with a null value throws, as do null operation or
                // submodule values below.
                level = result.get("level").toString().toLowerCase(Locale.ROOT);
            }
            mLevel = getLevel(level);
            mOperation = "";
            mSubmodule = "";

            if (result.containsKey("operation")) {
                mOperation = result.get("operation").toString();
            }

            if (result.containsKey("submodule")) {
                mSubmodule = result.get("submodule").toString();
            }


            // Entries are put into a new info object, so an earlier record's info stays as it was. A
            // missing "info" key resets it to empty.
            if (result.containsKey("info")) {
                mInfo = new JSONObject();
                try {
                    // If info is not a HashMap the cast fails, the error is logged and info stays
                    // empty; a failure partway keeps the entries already put.
                    HashMap<String, Object> info = (HashMap<String, Object>) result.get("info");
                    for (Object s : info.keySet()) {
                        mInfo.put(s.toString(), info.get(s));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "设置属性信息失败", e);
                }
            } else {
                mInfo = new JSONObject();
            }

            // The new builder is also stored in mBuilder, which the setters return.
            return mBuilder = new Builder();
        }

        public static Builder newBuilder(LogdogLevel level) {
            mLevel = level;
            mOperation = "";
            mInfo = new JSONObject();
            mSubmodule = "";
            return mBuilder = new Builder();
        }

        public Builder setSubmodule(String name) {
            mSubmodule = name;
            // Returns the latest builder from newBuilder, which may not be this one; the value
            // goes into the shared static field either way.
            return mBuilder;
        }

        public Builder setOperation(String op) {
            mOperation = op;
            return mBuilder;
        }

        public Builder setInfo(JSONObject info) {
            mInfo = info;
            return mBuilder;
        }

        public ComponentAttribute build() {

            // Null fields are skipped so the attribute keeps its own defaults, an empty string or
            // empty JSON object.
            ComponentAttribute attribute = new ComponentAttribute(mLevel);

            if (mOperation != null) {
                attribute.setOperation(mOperation);
            }
            if (mInfo != null) {
                attribute.setInfo(mInfo);
            }
            if (mSubmodule != null) {
                attribute.setSubmodule((mSubmodule));
            }

            return attribute;
        }
    }
}
