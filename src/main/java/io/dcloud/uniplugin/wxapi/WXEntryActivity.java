package io.dcloud.uniplugin.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat calls back with its answer. While RequestModule.weiChatLogin has set the
 * "weichatlogin" marker, a SendAuth response is stored as JSON under "responseInfo" in
 * SharedPreferences "userInfo", where weiChatLogin waits for it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id that RequestModule.regToWx registers.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SharedPreferences sp = getSharedPreferences("weichatlogin", Context.MODE_PRIVATE);
        if (resp instanceof SendAuth.Resp && sp.contains("weichatlogin")) {
            SharedPreferences.Editor userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            userInfo.putString("responseInfo", JSON.toJSONString(resp));
            userInfo.commit();
        }
    }
}
