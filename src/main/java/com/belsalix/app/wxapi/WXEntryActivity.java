package com.belsalix.app.wxapi;

import com.belsalix.xsdk.wechat.wxapi.WXEntryBaseActivity;

/**
 * 微信回调入口：微信按 应用包名.wxapi.WXEntryActivity 启动它，处理交给WXEntryBaseActivity。
 */
public class WXEntryActivity extends WXEntryBaseActivity {
}
