// Stand-in for the Fuiou pay SDK (the real SDK can't be had here): payment environments.
package com.fuiou.pay.sdk;

public enum EnvType { DEV, UAT, PRO }
