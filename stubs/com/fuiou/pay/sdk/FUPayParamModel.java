// Stand-in for the Fuiou pay SDK (the real SDK can't be had here): one order to pay.
package com.fuiou.pay.sdk;

public class FUPayParamModel {
    public String mchntCd;
    public String orderDate;
    public String orderId;
    public long orderAmt;
    public String goodsName;
    public String goodsDetail;
    public String backNotifyUrl;
    public String orderTmStart;
    public String orderTmEnd;
    public String order_token;
}
