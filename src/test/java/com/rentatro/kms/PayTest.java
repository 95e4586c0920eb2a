/*
 * Checks paying in the component view and through an IAP plug-in, and the order calls made through
 * the plug-in. doPay opens the view and hands the order to JS. Results from JS or from
 * IAPWrapper.onPayResult go to the host's IAPActionCallback and, for plug-in results, back to JS.
 * A night-mode configuration change must not start the component again, which would double what
 * each result sends. Plug-ins come from AgentManger's IAP map or its mIAPPlugin field, which the
 * tests set directly.
 */
package com.rentatro.kms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.IAPWrapper;
import com.belsalix.xsdk.InterfaceIAP;
import com.rentatro.kms.component.IAPActionCallback;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static HashMap<String, Object> order() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("orderId", "o1");
        // The amount is an Integer, which the event must keep.
        order.put("amount", 6);
        return order;
    }

    @Test
    public void payInComponentReportsSuccessAndFailureToTheHost() {
        HostApp app = new HostApp();
        app.service.doPay(app.activity, app.callback(IAPActionCallback.class), order());
        assertTrue(app.viewShown());
        HashMap<String, Object> event = app.events("IAP_NATIVE_PAY_IN_KMS").get(0);
        assertEquals("o1", event.get("orderId"));
        // The event keeps the amount as the integer 6.
        assertEquals(6, event.get("amount"));

        app.js.onKMSPaySuccess();
        // JS sends Ret as the Double 3.0; the host gets the int 3.
        app.js.onKMSPayFailed(HostApp.map("Ret", 3.0, "Message", "declined"));
        assertTrue(app.calls.contains("onPaySuccessed"));
        assertTrue(app.calls.contains("onPayFailed[3, declined]"));
    }

    @Test
    public void payInPluginHandsTheOrderOnAndItsResultBack() {
        HostApp app = new HostApp();
        // The proxy records calls such as payForProduct and answers getPluginName with "fuiou".
        InterfaceIAP fuiou = app.plugin("fuiou", InterfaceIAP.class);
        AgentManger.getInstance().getIAPPlugins().put("fuiou", fuiou);
        app.service.doPay(app.activity, app.callback(IAPActionCallback.class), order());

        // The plug-in is looked up by the name JS gives, and its payForProduct gets the order with
        // newbie=false added.
        app.js.payInSDK("fuiou", HostApp.map("orderId", "o1", "amount", "6"));
        assertTrue(app.calls.contains("payForProduct[{newbie=false, orderId=o1, amount=6}]"));
        // The plug-in's result reaches the host as onPayFailed with its code and message, and JS
        // as an event with Msg.
        IAPWrapper.onPayResult(fuiou, 1, "unpaid");
        assertTrue(app.calls.contains("onPayFailed[1, unpaid]"));
        assertEquals("unpaid", app.events("IAP_NATIVE_XSDK_PAY_RESULT").get(0).get("Msg"));

        // Night mode does not start the component again: the next result arrives as often as this one.
        int toGame = Collections.frequency(app.calls, "onPayFailed[1, unpaid]");
        int toJs = app.events("IAP_NATIVE_XSDK_PAY_RESULT").size();
        Configuration night = new Configuration(app.activity.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        // If the configuration change started the component again, each result would be sent more
        // often and the counts below would be more than double.
        app.controller.configurationChange(night);
        IAPWrapper.onPayResult(fuiou, 1, "unpaid");
        // One more result doubles both counts, so this result reached the host and JS the same
        // number of times as the first.
        assertEquals(2 * toGame, Collections.frequency(app.calls, "onPayFailed[1, unpaid]"));
        assertEquals(2 * toJs, app.events("IAP_NATIVE_XSDK_PAY_RESULT").size());

        app.js.payInSDK("alipay", HostApp.map("orderId", "o2"));
        // A name with no registered plug-in fails with 10401001.
        assertTrue(app.calls.contains("onPayFailed[10401001, 未找到对应的支付插件]"));
    }

    @Test
    public void orderStatusAndReplaceOrderAskThePlugin() throws Exception {
        HostApp app = new HostApp();
        app.service.doPay(app.activity, app.callback(IAPActionCallback.class), order());
        // With no IAP plug-in, replaceOrder fails with 10401001 to the host and sends one failure
        // event to JS.
        AgentManger.getInstance().getIAPPlugins().clear();
        app.js.replaceOrder("");
        assertTrue(app.calls.contains("onReplaceOrderFailed[10401001, IAP插件未找到]"));
        assertEquals(1, app.events("USER_NATIVE_REPLACE_ORDER_FAILED").size());

        InterfaceIAP fuiou = app.plugin("fuiou", InterfaceIAP.class);
        // AgentManger reads order status through its single IAP plug-in field, so the proxy is set
        // there as well as in the map.
        HostApp.setPlugin("mIAPPlugin", fuiou);
        AgentManger.getInstance().getIAPPlugins().put("fuiou", fuiou);
        // The status is the "status" entry of the map the proxy returns for the order, "1".
        assertEquals("1", app.js.getOrderstatus("o1"));
        assertTrue(app.calls.contains("getOrderInfoByOrderNo[o1]"));
        app.js.replaceOrder("");
        // The plug-in's replaceOrder gets a map equal to the one the proxy returned for the
        // order's info.
        assertTrue(app.calls.contains("replaceOrder[{status=1}]"));
    }
}
