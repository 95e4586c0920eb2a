package com.belsalix.xsdk.fuiou;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fuiou.pay.sdk.FUPayCallBack;
import com.fuiou.pay.sdk.FUPaySDK;
import com.fuiou.pay.sdk.FUPayType;

/**
 * Hosts one payment. It needs IAPAdapter to have been built and payForProduct to have stored an
 * order first.
 */
public class PayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);

        // A recreated activity does not start the payment a second time: the first start's
        // callback still reports its result, so the new copy only closes.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        FUPaySDK.startPayType(this, FUPayType.WX_MINI_PROGRAM, IAPAdapter.getInstance().getFuPayParamModel(), new FUPayCallBack() {
            @Override
            public void payResultCallBack(boolean isSuccess, String resultStr, String loginName) {
                IAPAdapter.getInstance().onPayResult(isSuccess,resultStr);
                // Finishes only after the result is forwarded, so every pay attempt reports once
                // and then closes.
                finish();
            }
        });
    }

}
