/*
 * Payment contract; AgentManger hands out the first payment plug-in in config order as the
 * default, and also looks them up by name.
 */
package com.belsalix.xsdk;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Payment plug-in. Results go through IAPWrapper. AgentManger keys payment plug-ins by
 * getPluginName.
 */
public interface InterfaceIAP {

    void configDeveloperInfo(Hashtable<String, String> devInfo);

    void payForProduct(Hashtable<String, String> cpInfo);

    void doPayForProduct(Hashtable<String, Object> cpInfo);

    String getOrderInfo();

    Vector<HashMap<String, String>> getOrderList(String orderID);

    Vector<HashMap<String, Object>> getOrderLists(String day);

    HashMap<String, Object> getOrderInfoByOrderId(String cpOrderId);

    HashMap<String, String> getOrderInfoByOrderNo(String orderNo);

    void replaceOrder(HashMap<String, String> orderInfo);

    void repairOrder(HashMap<String, Object> orderInfo);

    void getSkuInfo(List skuInfo);

    boolean isSupportFunction(String functionName);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    /**
     * Key in AgentManger's payment table; a null name falls back to the class name, and a later
     * plug-in with an equal name replaces the earlier entry while the default stays the first
     * loaded.
     */
    String getPluginName();

    String getPlatform();
}
