// Stand-in for the Fuiou pay SDK (the real SDK can't be had here): ways to pay.
package com.fuiou.pay.sdk;

public enum FUPayType { WX_MINI_PROGRAM }
