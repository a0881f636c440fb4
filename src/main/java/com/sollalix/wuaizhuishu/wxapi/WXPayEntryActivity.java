/*
 * Receives WeChat payment callbacks. Each launch intent is handed to the SDK, which calls onResp
 * with the payment outcome. onResp turns that outcome into a toast and an OperationResult posted
 * through ClientHolder's client, then closes the activity. Intents the SDK rejects close the
 * activity without any report.
 */
package com.sollalix.wuaizhuishu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK reports a payment started by WxpayObserver to this activity (the SDK requires
 * this class name). The outcome is posted as an OperationResult, as for Alipay, and the activity
 * closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused for intents delivered to a running instance through
     * onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent the SDK cannot read reports nothing.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type post nothing, but the activity still closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only success shows a toast here; cancellation and failure are left to whoever
                // receives the posted result.
                ToastUtils.showToast(R.string.prompt_pay_success);
                ClientHolder.getClient().post(OperationResult.success());
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ClientHolder.getClient().post(OperationResult.canceled());
            } else {
                // The SDK's own error text is preferred, and an empty or null errStr falls back to
                // the app's generic failure string.
                String message = TextUtils.isEmpty(resp.errStr) ? getString(R.string.prompt_pay_failure) : resp.errStr;
                ClientHolder.getClient().post(OperationResult.failure(message));
            }
        }
        finish();
    }
}
