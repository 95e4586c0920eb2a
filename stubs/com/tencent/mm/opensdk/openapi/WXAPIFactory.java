// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which cannot be fetched for this build:
// a small version holding only what the WeChat plug-in uses. Requests go to the WeChat app as Intent
// extras written by BaseReq.toBundle; answers come back as extras written by BaseResp.toBundle.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Builds an IWXAPI that starts WeChat with the request's toBundle extras and rebuilds answers from
 * the returned extras. Unlike the real SDK, it never checks WeChat's signature, even when
 * checkSignature is true.
 */
public final class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";
    /** Level reported for an installed WeChat: enough for sign-in and timeline share. */
    private static final int INSTALLED_API_LEVEL = 0x21020001;

    private WXAPIFactory() {
    }

    /** checkSignature is accepted and ignored. */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            // This is a fixed value for any installed WeChat, whereas the real SDK reads the level
            // from the installed WeChat app.
            return isWXAppInstalled() ? INSTALLED_API_LEVEL : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            req.toBundle(extras);
            extras.putString("wx_app_id", appId);
            extras.putString("wx_caller_package", context.getPackageName());
            Intent intent = new Intent().setPackage(WX_PACKAGE).putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            if (extras.containsKey("wx_resp_type")) {
                BaseResp resp = newResp(extras.getInt("wx_resp_type"));
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
            if (extras.containsKey("wx_req_type")) {
                BaseReq req = newReq(extras.getInt("wx_req_type"));
                req.fromBundle(extras);
                handler.onReq(req);
                return true;
            }
            return false;
        }

        private static BaseResp newResp(int type) {
            switch (type) {
                case ConstantsAPI.COMMAND_SENDAUTH: return new SendAuth.Resp();
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: return new SendMessageToWX.Resp();
                default: return new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
        }

        private static BaseReq newReq(int type) {
            switch (type) {
                case ConstantsAPI.COMMAND_SENDAUTH: return new SendAuth.Req();
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: return new SendMessageToWX.Req();
                default: return new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
        }
    }
}
