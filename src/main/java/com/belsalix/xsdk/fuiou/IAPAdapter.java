/*
 * Bridges the plugin framework's in-app purchase interface to the Fuiou payment SDK. Construction
 * stores the hosting activity and a static instance, then applies developer settings such as the
 * payment environment. payForProduct turns the caller's string map into a payment model, keeps it
 * in a field and launches PayActivity. PayActivity reads that model back through getInstance() and
 * starts the payment. The payment callback returns through onPayResult, which forwards a numeric
 * result code to IAPWrapper.
 */
package com.belsalix.xsdk.fuiou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fuiou.pay.sdk.EnvType;
import com.fuiou.pay.sdk.FUPayParamModel;
import com.fuiou.pay.sdk.FUPaySDK;
import com.belsalix.xsdk.IAPWrapper;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.PluginWrapper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class IAPAdapter implements InterfaceIAP
{
    /**
     * Holds the most recently constructed adapter. The constructor sets it, and PayActivity and
     * onPayResult read it.
     */
    static IAPAdapter instance = null;
    Activity activity;
    /**
     * Payment model for the current purchase. It is replaced on each payForProduct call and read
     * by PayActivity when it starts.
     */
    FUPayParamModel fuPayParamModel;

    public IAPAdapter(Context context)
    {
        // The context must be an Activity, because payForProduct launches PayActivity from it. Any
        // other Context makes this cast throw ClassCastException.
        activity = (Activity) context;
        instance = this;

        Hashtable<String, String> devInfo = PluginWrapper.getDeveloperInfo();
        // Runs during construction, so the payment environment is set before any payForProduct
        // call.
        configDeveloperInfo(devInfo);
    }
    public static IAPAdapter getInstance(){
        return instance;
    }

    @Override
    public String getOrderInfo()
    {
        return null;
    }

    @Override
    public Vector<HashMap<String, String>> getOrderList(String orderID)
    {
        return null;
    }

    @Override
    public void replaceOrder(HashMap<String, String> orderInfo)
    {

    }

    /**
     * Environment values are matched case-sensitively. "DEV" and "UAT" select those environments,
     * while any other value, such as "dev" or "PROD", or a missing fuiouEnvMode key, selects PRO.
     */
    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo)
    {

        //微信APPID
        if (devInfo.containsKey("WXAppId")){
            FUPaySDK.initWXApi(devInfo.get("WXAppId"));
        }

        //设置环境模式
        if (devInfo.containsKey("fuiouEnvMode")){
            String envMode = devInfo.get("fuiouEnvMode");
            if (envMode.equals("DEV")){
                FUPaySDK.setPayEnvType(EnvType.DEV);
            }else if(envMode.equals("UAT")){
                FUPaySDK.setPayEnvType(EnvType.UAT);
            }else{
                FUPaySDK.setPayEnvType(EnvType.PRO);
            }
        }else{
            FUPaySDK.setPayEnvType(EnvType.PRO);
        }


    }

    /**
     * Keys absent from cpInfo leave the model's fields at their defaults. The exception is goods
     * name and detail: both come from recharge_name or fall back to the literal "goodsName".
     */
    @Override
    public void payForProduct(Hashtable<String, String> cpInfo) {
        FUPayParamModel fuPayParamModel = new FUPayParamModel();
        if (cpInfo.containsKey("mchnt_cd")){
            fuPayParamModel.mchntCd = cpInfo.get("mchnt_cd");
        }
        if (cpInfo.containsKey("order_date")){
            fuPayParamModel.orderDate = cpInfo.get("order_date");
        }
        if (cpInfo.containsKey("order_id")){
            fuPayParamModel.orderId = cpInfo.get("order_id");
        }
        if (cpInfo.containsKey("order_amt")){
            // order_amt must be a whole-number string. "100" becomes 100L, while "1.00" throws
            // NumberFormatException and the payment screen never opens.
            fuPayParamModel.orderAmt = Long.parseLong(Objects.requireNonNull(cpInfo.get("order_amt"))) ;
        }

        if (cpInfo.containsKey("recharge_name")){
            fuPayParamModel.goodsName = cpInfo.get("recharge_name");
        }else {
            fuPayParamModel.goodsName   = "goodsName";
        }

        if (cpInfo.containsKey("call_back_url")){
            fuPayParamModel.backNotifyUrl   = cpInfo.get("call_back_url");
        }
        if (cpInfo.containsKey("recharge_name")){
            fuPayParamModel.goodsDetail = cpInfo.get("recharge_name");
        }else{
            fuPayParamModel.goodsDetail   = "goodsName";
        }
        if (cpInfo.containsKey("order_tm_start")){
            fuPayParamModel.orderTmStart = cpInfo.get("order_tm_start");
        }
        if (cpInfo.containsKey("order_tm_end")){
            fuPayParamModel.orderTmEnd       = cpInfo.get("order_tm_end");
        }
        if (cpInfo.containsKey("order_token")){
            fuPayParamModel.order_token = cpInfo.get("order_token");
        }

        // Stored before the activity starts because PayActivity's onCreate fetches it from this
        // field. A later payForProduct call overwrites it.
        this.fuPayParamModel = fuPayParamModel;


        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivity(intent);


    }

    public FUPayParamModel getFuPayParamModel() {
        return fuPayParamModel;
    }

    @Override
    public void doPayForProduct(Hashtable<String, Object> cpInfo) {

    }

    /**
     * Maps success to code 0 and failure to code 1 for IAPWrapper, passing the message through
     * unchanged.
     */
    public void onPayResult(boolean result, String msg)
    {
        if(result){
            IAPWrapper.onPayResult(instance, 0, msg);
        }else {
            IAPWrapper.onPayResult(instance, 1, msg);
        }

    }

    @Override
    public boolean isSupportFunction(String functionName)
    {
        // Reports every function name as unsupported.
        return false;
    }

    @Override
    public void setDebugMode(boolean bDebug)
    {

    }

    @Override
    public String getSDKVersion()
    {
        return "20240726";
    }

    @Override
    public String getPluginVersion()
    {
        return "0.1.0";
    }

    @Override
    public String getPluginName()
    {
        return "fuiou";
    }

    @Override
    public String getPlatform() {
        return null;
    }

    @Override
    public HashMap<String, Object> getOrderInfoByOrderId(String cpOrderId) {
        return null;
    }

    @Override
    public HashMap<String, String> getOrderInfoByOrderNo(String orderNo) {
        return null;
    }

    @Override
    public void repairOrder(HashMap<String, Object> orderInfo) {

    }

    @Override
    public Vector<HashMap<String, Object>> getOrderLists(String day) {
        return null;
    }

    @Override
    public void getSkuInfo(List skuInfo) {

    }
}
