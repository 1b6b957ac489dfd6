/*
 * Stand-in for the WeChat app, which can't be had here (test side: it needs Robolectric). It answers
 * the SendAuth request that the Open SDK's sendReq started, as the app does after the user agrees:
 * a SendAuth.Resp with the request's state, a code made afresh and errCode 0, sent through the SDK's
 * own MMessageActV2 to the caller's WXEntryActivity, which it then starts.
 */
package com.tencent.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;

import java.util.UUID;

public class WeChatApp {

    /**
     * Answers the next activity that the app started, if it is a request to WeChat.
     */
    public static void answer(Application app) throws ClassNotFoundException {
        Intent request = shadowOf(app).peekNextStartedActivity();
        if (request == null || !MMessageActV2.MM_ENTRY_PACKAGE_NAME.equals(request.getComponent().getPackageName())) {
            return;
        }
        shadowOf(app).clearNextStartedActivities();
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.code = UUID.randomUUID().toString().replace("-", "");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.targetClassName = args.targetPkgName + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = bundle;
        MMessageActV2.send(app, args);

        Intent answer = shadowOf(app).peekNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class),
                answer).setup();
    }
}
