// Stand-in for React Native (the JS engine can't run here): the JS event emitter native code sends events through.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
