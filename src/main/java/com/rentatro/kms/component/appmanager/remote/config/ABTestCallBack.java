package com.rentatro.kms.component.appmanager.remote.config;

import java.util.HashMap;

/**
 * Receives an A/B test value asked for with ComponentService.getRemoteABTestValue.
 */
public interface ABTestCallBack {
    void onSuccess(HashMap<String, Object> variantInfo);

    void onFailed(int code, String msg);
}
