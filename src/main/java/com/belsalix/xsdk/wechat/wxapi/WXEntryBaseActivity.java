/*
 * Activity that the WeChat app opens to deliver login and share results. onCreate builds the
 * IWXAPI with the app id from SDKWrapper and passes it the launching intent, and onNewIntent does
 * the same for later intents; the API then calls back onReq or onResp. onResp reports each result
 * to SDKWrapper for login or ShareAdapter for share, then closes the activity.
 */
package com.belsalix.xsdk.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belsalix.xsdk.wechat.SDKWrapper;
import com.belsalix.xsdk.wechat.ShareAdapter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "wechat.wxapi.WXEntryActivity";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    
    private IWXAPI mApi;
    BaseResp mResp = null;
    
    public WXEntryBaseActivity() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "App Id: " + SDKWrapper.getInstance().getAppId());
        mApi = WXAPIFactory.createWXAPI(this, SDKWrapper.getInstance().getAppId(), false);
        mApi.handleIntent(getIntent(), this);
        
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        
        // Replacing the stored intent keeps later getIntent calls current; mApi was already built
        // in onCreate, before any new intent arrives.
        setIntent(intent);
        mApi.handleIntent(intent, this);
	}

    @Override
    public void onReq(BaseReq req) {
        // Every request type falls through to a no-op, so incoming requests are only consumed.
        switch (req.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
            break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
            break;
        default:
            break;
        }
    }

    // Login status codes: 2 = success, 5 = failed, 6 = cancelled/denied.
    // Share status codes: 0 = success, 1 = failed, 2 = cancelled.
    @Override
    public void onResp(BaseResp resp) {
    	// errCode picks the outcome and the COMMAND_SENDAUTH type separates login from share; for
    	// example, a cancelled login reaches loginResult(6, "login cancel").
    	switch(resp.errCode){
    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
    		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
    			SDKWrapper.getInstance().loginResult(6, "login denied");
    		else
    			ShareAdapter.shareResult(1, "[" + resp.errCode + "]" + resp.errStr);
    		break;
    	case BaseResp.ErrCode.ERR_USER_CANCEL:
    		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
    			SDKWrapper.getInstance().loginResult(6, "login cancel"); 			
    		else
    			ShareAdapter.shareResult(2, "share cancel"); 			
    		Log.d("ERR_USER_CANCEL:", "取消");		
    		break; 		
    	case BaseResp.ErrCode.ERR_OK: 			
    		// Only a SendAuth.Resp carries an auth code, which becomes the login payload; any
    		// other successful response is reported as a share success.
    		if(resp instanceof SendAuth.Resp) {
    			if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
    				SDKWrapper.getInstance().loginResult(2, ((SendAuth.Resp) resp).code); 			
    			else
    				ShareAdapter.shareResult(0, "share success"); 			
    			Log.i("ErrCode.ERR_OK:", "成功");		
    		}else{
    			ShareAdapter.shareResult(0, "share success"); 			
    		}
    		break;
    	// Any other code fails with "[errCode]errStr", so errCode -3 with errStr "x" gives
    	// "[-3]x".
    	default:
    		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
    			SDKWrapper.getInstance().loginResult(5, "[" + resp.errCode + "]" + resp.errStr); 			
    		else
    			ShareAdapter.shareResult(1, "[" + resp.errCode + "]" + resp.errStr); 			
    		Log.d("ERR_AUTH_FAIL:", "失败"); 			
    		break; 		
		} 		
    	// The activity finishes after every response, whatever its outcome.
    	finish();
    }
}
