package com.belsalix.xsdk.chuanshanjia.interstitial;

public final class R {

    private R() {
    }
    
}
