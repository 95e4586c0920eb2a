package com.rentatro.kms.component.appmanager.remote.config;

/**
 * Receives an A/B test value asked for with ComponentService.getRemoteABTestValue.
 */
public interface ABTestCallBack {
}
