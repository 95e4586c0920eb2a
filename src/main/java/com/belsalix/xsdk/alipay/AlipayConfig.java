/*
 * Static payment settings: partner and seller ids, private and public key strings, and a notify
 * address.
 */
package com.belsalix.xsdk.alipay;

public class AlipayConfig {
    //合作身份者id
    public static String PARTNER = "";
    // 商户收款帐号
    public static String SELLER_ID = "";
    // 商户私钥
    public static String RSA_PRIVATE = "";
    // 支付宝公钥
    public static String RSA_ALIPAY_PUBLIC = "";

    public static String NOTIFY_URL = "";
}
