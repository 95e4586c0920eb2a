package com.belsalix.xsdk.chuanshanjia.rewardvideo;

public final class R {

    private R() {
    }
    
}
