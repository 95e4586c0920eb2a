package cn.zenbedex.mobrisk;

/**
 * Receives the risk result (the device's blackbox) once TDRisk has started.
 */
public interface TDRiskCallback {

    void onEvent(String result);
}
