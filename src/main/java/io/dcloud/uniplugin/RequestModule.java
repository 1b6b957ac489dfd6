/*
 * Bridges JavaScript calls from a Weex page to native code: a WeChat login request, a set of calls
 * into Statistics2MainInit, and a way to open NativePageActivity. Most statistics methods wrap the
 * options in a JSONObject, read named fields, pass them to one Statistics2MainInit method and
 * answer the callback once. That answer has code "1" and a data object holding the device id, the
 * interface name, a flat parameter string, the boolean result and platform "1". appVideoPlay
 * instead answers on every timer tick. Any exception is caught and answered with code "1" and the
 * exception text, so JS tells success from failure by msg or data rather than by code. Shared
 * state is iwxapi, which regToWx sets, and the mTimer/mTimerTask pair, which appVideoPlay replaces
 * on each call and onActivityDestroy cancels.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

public class RequestModule extends WXModule {

    /**
     * Log tag used by the Log.e and Log.d calls in this class.
     */
    String TAG = "TestModule";

    /**
     * Logs the options and, when a callback is given, answers once with {"code":"success"}. The
     * options are not otherwise read, and a null callback means only the log line happens.
     */
    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success");
            callback.invoke(data);
        }
    }

    /**
     * Null until regToWx first runs. Because weiChatLogin calls regToWx on every login, each login
     * replaces the instance.
     */
    private IWXAPI iwxapi;

    /**
     * Runs off the main thread and does not return until the loop below finds a stored response,
     * so the calling thread stays busy for the whole wait. A null callback skips the wait and
     * returns right after the request is sent, with no answer.
     */
    @JSMethod(uiThread = false)
    public void weiChatLogin(JSONObject options, JSCallback callback) {
        // commit writes synchronously, so this marker is stored in the "weichatlogin" preferences
        // before the auth request leaves the app.
        SharedPreferences sp = Applications.context().getSharedPreferences("weichatlogin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("weichatlogin","weichatlogin");
        edit.commit();
        Log.e(TAG, "testAsyncFunc--" + options);
        try {
            // Auth request with the snsapi_userinfo scope and a fixed state string, so every login
            // sends the same state value.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // Must come before sendReq because it is what assigns iwxapi. Without it, the first
            // call would throw NullPointerException, which the catch below would report as msg.
            regToWx();
            iwxapi.sendReq(req);

            // Loop guard. It is set to 0 only after a non-empty responseInfo has been parsed,
            // cleared and delivered.
            int flag=1;
            if (callback != null) {
                // 轮询等待微信回调写入用户信息
                while(flag!=0){
                    // The preferences are fetched again on every pass so a value written elsewhere
                    // becomes visible. getString returns the "" default while the key is absent,
                    // and continue re-reads at once with no pause between passes.
                    SharedPreferences sharedPreferences = Applications.context().getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    String responseInfo = sharedPreferences.getString("responseInfo", "");
                    if(responseInfo==null||responseInfo.length()==0){
                        continue;
                    }
                    Log.d("responseInfo",responseInfo);
                    JSONObject data = new JSONObject();
                    data.put("code", "1");
                    data.put("msg", "初始化成功");
                    // The stored value is parsed so that JS receives a structured object. A value
                    // that is not valid JSON throws, and the catch below answers the exception.
                    data.put("responseInfo", JSON.parse(responseInfo));

                    // clear wipes the whole "userInfo" file, not only responseInfo, and commit
                    // finishes before the callback fires. The next login therefore starts from
                    // empty and cannot pick up this same response again.
                    SharedPreferences.Editor userInfo = Applications.context().getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE).edit();
                    userInfo.clear();
                    userInfo.commit();

                    // invoke is a one-shot answer, which is why the loop ends right after it.
                    callback.invoke(data);
                    flag=0;
                }
            }
        } catch (Exception e) {
            // Reached from regToWx, sendReq or JSON.parse failures. The answer reuses code "1", so
            // msg carrying the exception text is what marks it as a failure.
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Creates the IWXAPI instance that weiChatLogin uses and registers the same app id with it.
     * weiChatLogin calls it before it sends its request.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        String id = "YOUR_WECHAT_APP_ID";
        // A new instance is created on every call, replacing whatever iwxapi held before.
        iwxapi = WXAPIFactory.createWXAPI(Applications.context(), id, false);
        // 将应用的appId注册到微信
        iwxapi.registerApp(id);
        Log.e(TAG, "testAsyncFunctestAsyncFunc--");
    }

    /**
     * Reads channelName, areaId and appVersion as strings; fastjson returns null for a missing
     * key, and that null is passed on as is. The SDK call also receives the application context
     * and the current network type.
     */
    @JSMethod(uiThread = true)
    public void SDKInit(JSONObject options, JSCallback callback) {
        try {
            // Wraps the incoming map so fastjson's typed getters can be used. The same pattern
            // opens every statistics method below.
            JSONObject data = new JSONObject(options);
            String channelName = data.getString("channelName");
            String areaId = data.getString("areaId");
            String appVersion = data.getString("appVersion");

            // The return value of this call is not kept, so the answer cannot report it.
            Statistics2MainInit.SDKInit(Applications.context(), areaId, appVersion, IpAdressUtils.getNetType(), channelName);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计初始化SDK");

                JSONObject requestInfo = new JSONObject();
                // The device id is looked up once here and again inside the parameter string
                // below.
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.SDKInit");
                // The IP address appears only in this echo string and is not passed to the SDK.
                // The network type is read a second time for this string.
                requestInfo.put("requestParameter", "areaId:" + areaId + " deviceId:" + GetDeviceId.getDeviceID(Applications.context()) + " appVersion:" + appVersion + " ip:" + IpAdressUtils.getIpAddress() + " netType:" + IpAdressUtils.getNetType() + " channelName:" + channelName);
                // Fixed to true because the SDKInit result above is not read.
                requestInfo.put("requestResult", true);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);

                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }


    /**
     * operateType arrives as text and goes through Integer.parseInt. For example, "2" becomes 2,
     * while "abc" or a missing key (null) throws NumberFormatException. That happens before
     * appLogin runs, so nothing is logged and the catch answers instead.
     */
    @JSMethod(uiThread = true)
    public void appLogin(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String operateType = data.getString("operateType");


            boolean b = Statistics2MainInit.appLogin(phoneNumber, Integer.parseInt(operateType));

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP用户登录日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.appLogin");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " operateType:" + operateType);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Passes the single channelName field through. A missing key sends null to appStart, and the
     * result is still echoed back.
     */
    @JSMethod(uiThread = false)
    public void appStart(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String channelName = data.getString("channelName");

            boolean b = Statistics2MainInit.appStart(channelName);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP启动统计");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.appStart");
                requestInfo.put("requestParameter", "channelName:" + channelName);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Forwards to Statistics2MainInit.appStop. The msg text is the same as appStart's, so JS must
     * read data.interfaceName to tell the two answers apart.
     */
    @JSMethod(uiThread = false)
    public void appExit(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String startTime = "0";
            String timeLength = "0";
            try {
                startTime = data.getString("startTime");
                timeLength = data.getString("timeLength");
            } catch (Exception e) {
            }


            // Both values go through Integer.parseInt. For example, "1700" and "30" become 1700
            // and 30, while non-integer text such as "12.5" throws NumberFormatException into the
            // outer catch before appStop is called.
            boolean b = Statistics2MainInit.appStop(Integer.parseInt(startTime), Integer.parseInt(timeLength));

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP启动统计");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.appStop");
                requestInfo.put("requestParameter", "startTime:" + startTime + " timeLength:" + timeLength);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Four string fields pass through unchanged. operationType defaults to true and is the only
     * field with a fallback.
     */
    @JSMethod(uiThread = false)
    public void appCollect(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceName = data.getString("sourceName");
            String type = data.getString("type");
            boolean operationType = true;
            try {
                // getBoolean returns a Boolean. On a missing key the null fails to unbox, the
                // inner catch swallows that, and true stays. Example: {"operationType":false}
                // gives false, and no key gives true.
                operationType = data.getBoolean("operationType");
            } catch (Exception e) {
            }


            boolean b = Statistics2MainInit.newsInfoCollect(phoneNumber, sourceId, sourceName, type, operationType);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP收藏日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.newsInfoCollect");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName + " type:" + type + " operationType:" + operationType);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Reads five strings and passes them in the same order to commentaryLog. A missing key becomes
     * null, and the echo string shows it as "null".
     */
    @JSMethod(uiThread = false)
    public void appComment(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceName = data.getString("sourceName");
            String discussContent = data.getString("discussContent");
            String type = data.getString("type");

            boolean b = Statistics2MainInit.commentaryLog(phoneNumber, sourceId, sourceName, discussContent, type);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP评论日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.commentaryLog");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName + " discussContent:" + discussContent + " type:" + type);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * channelId is the only integer and the only field with a fallback. The other four fields are
     * strings.
     */
    @JSMethod(uiThread = false)
    public void appShare(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceName = data.getString("sourceName");
            int channelId = 0;
            try {
                // A missing channelId makes getInteger return null. Unboxing that throws inside
                // the inner try, so channelId stays 0 and the share is still logged.
                channelId = data.getInteger("channelId");
            } catch (Exception e) {
            }
            String type = data.getString("type");

            boolean b = Statistics2MainInit.shareLog(phoneNumber, sourceId, sourceName, channelId, type);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP分享转发日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.shareLog");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName + " channelId:" + channelId + " type:" + type);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Same shape as appShare, with operationType as the integer that falls back to 0.
     */
    @JSMethod(uiThread = false)
    public void appThumbs(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceName = data.getString("sourceName");
            int operationType = 0;
            String type = data.getString("type");
            try {
                // A missing or non-numeric operationType leaves 0. A value of 1 passes 1.
                operationType = data.getInteger("operationType");
            } catch (Exception e) {
            }

            boolean b = Statistics2MainInit.thumbsUpLog(phoneNumber, sourceId, sourceName, operationType, type);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP点赞日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.thumbsUpLog");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName + " operationType:" + operationType + " type:" + type);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Shared by appVideoPlay and onActivityDestroy. appVideoPlay clears both before acting, so
     * this module runs at most one heartbeat at a time.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * isStart == 1 starts a heartbeat for the given video, and any other value stops the current
     * one. Because the old timer is cancelled first in both cases, a second start with new options
     * replaces the running heartbeat.
     */
    @JSMethod(uiThread = false)
    public void appVideoPlay(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            // isStart and contentLen are unboxed from getInteger. A missing key throws into the
            // outer catch, which answers the exception and leaves a running heartbeat running.
            int isStart = data.getInteger("isStart");
            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String programName = data.getString("programName");
            int contentLen = data.getInteger("contentLen");
            String isComplete = data.getString("isComplete");

            // A cancelled Timer or TimerTask cannot be scheduled again (it throws
            // IllegalStateException), so both are cancelled and dropped here and fresh ones are
            // built below.
            if(mTimer!=null){
                mTimer.cancel();
                mTimer = null;
            }

            if(mTimerTask!=null){
                mTimerTask.cancel();
                mTimerTask = null;
            }

            if (isStart == 1) {

                if (mTimer == null) {
                    mTimer = new Timer();
                }

                if (mTimerTask == null) {
                    // The task captures the option values read above, so every tick reports the
                    // same phoneNumber, sourceId, programName, contentLen and isComplete until the
                    // next call replaces the task.
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {

                            // Runs on the Timer's own background thread. isComplete becomes true
                            // only for the text "true", ignoring case; any other text or null
                            // gives false. An exception thrown here is not caught in run and ends
                            // the Timer thread, so no later ticks follow.
                            boolean b = Statistics2MainInit.newsVideoPlay(phoneNumber, sourceId, programName, contentLen, Boolean.parseBoolean(isComplete));

                            if (callback != null) {
                                JSONObject data1 = new JSONObject();
                                data1.put("code", "1");
                                data1.put("msg", "统计APP新闻视频点播播放");

                                JSONObject requestInfo = new JSONObject();
                                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                                requestInfo.put("interfaceName", "Statistics2MainInit.newsVideoPlay");
                                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " programName:" + programName
                                        + " contentLen:" + contentLen + " isComplete:" + isComplete);
                                requestInfo.put("requestResult", b);
                                requestInfo.put("platform", "1");
                                data1.put("data", requestInfo);
                                // invokeAndKeepAlive keeps the callback usable, which lets each
                                // tick deliver its own answer. The one-shot invoke in the outer
                                // catch would end it.
                                callback.invokeAndKeepAlive(data1);
                            }
                        }
                    };
                }

                // 播放期间每分钟上报一次
                if (mTimer != null && mTimerTask != null) {
                    // Delay 0 means the first report goes out immediately. For example, three
                    // minutes of play produce reports at 0, 60, 120 and 180 seconds, four in all.
                    mTimer.schedule(mTimerTask, 0, 60000);
                }
            } else {
                // Stop path. It only has effect when the earlier cancel did not already clear
                // these fields.
                if(mTimer!=null){
                    mTimer.cancel();
                    mTimer = null;
                }

                if(mTimerTask!=null){
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            }

        } catch (Exception e) {
            // Only failures while reading options or scheduling arrive here. Tick failures happen
            // later on the Timer thread.
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Passes phoneNumber and searchKey straight through; a missing key passes null.
     */
    @JSMethod(uiThread = false)
    public void appSearch(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String searchKey = data.getString("searchKey");

            boolean b = Statistics2MainInit.searchLog(phoneNumber, searchKey);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP搜索日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.searchLog");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " searchKey:" + searchKey);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * channelId stays text here, unlike appShare, where it is an integer.
     */
    @JSMethod(uiThread = false)
    public void appTvPlay(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String channelId = data.getString("channelId");
            String channelName = data.getString("channelName");
            int liveType = 0;
            int hbLen = 0;

            // Both reads share one try and run in order. If liveType is absent, its unboxing
            // throws before hbLen is read, so both stay 0; if only hbLen is absent, liveType keeps
            // its value.
            try {
                liveType = data.getInteger("liveType");
                hbLen = data.getInteger("hbLen");
            } catch (Exception e) {
            }

            // The argument order is hbLen before liveType, the reverse of the read order above.
            // Keep this order if either line changes.
            boolean b = Statistics2MainInit.tvPlay(phoneNumber, channelId, channelName, hbLen, liveType);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP电视频道 播放心跳");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.tvPlay");
                requestInfo.put("requestParameter", " phoneNumber:" + phoneNumber + " channelId:" + channelId + " channelName:" + channelName
                        + " hbLen:" + hbLen + " liveType:" + liveType);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Three integer fields fall back to 0, and offtime stays text.
     */
    @JSMethod(uiThread = false)
    public void appLivePlay(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceName = data.getString("sourceName");
            int hbLen = 0;
            int liveType = 0;
            int totalTime = 0;

            // The reads run in order in one try, so the first missing key leaves that field and
            // every later one at 0. For example, with no hbLen, all three stay 0.
            try {
                hbLen = data.getInteger("hbLen");
                liveType = data.getInteger("liveType");
                totalTime = data.getInteger("totalTime");
            } catch (Exception e) {
            }
            // Read outside the try, so a missing offtime passes null rather than throwing.
            String offtime = data.getString("offtime");

            boolean b = Statistics2MainInit.livePlay(phoneNumber, sourceId, sourceName, hbLen, liveType, totalTime, offtime);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP活动直播 播放心跳");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.livePlay");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName
                        + " hbLen:" + hbLen + " liveType:" + liveType + " totalTime:" + totalTime + " offtime:" + offtime);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Five string fields pass to reportLog in read order, each null when missing.
     */
    @JSMethod(uiThread = false)
    public void appReport(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");
            String sourceContent = data.getString("sourceContent");
            String blTitle = data.getString("blTitle");
            String sourceType = data.getString("sourceType");

            boolean b = Statistics2MainInit.reportLog(phoneNumber, sourceId, sourceContent, blTitle, sourceType);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP爆料日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.reportLog");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceContent:" + sourceContent
                        + " blTitle:" + blTitle + " sourceType:" + sourceType);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * Reads ten strings. Only timeLength is converted.
     */
    @JSMethod(uiThread = false)
    public void appNewsInfoVisit(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");

            String sourceName = data.getString("sourceName");
            String sourceTag = data.getString("sourceTag");
            String action = data.getString("action");
            String channelId = data.getString("channelId");
            String timeLength = data.getString("timeLength");
            String sourceType = data.getString("sourceType");
            String offtime = data.getString("offtime");
            String path = data.getString("path");
            String summary = data.getString("summary");

            // Integer.parseInt(timeLength) runs before newsInfoVisit. For example, "45" becomes
            // 45, while non-integer text or a missing key throws and nothing is recorded. The echo
            // string below parses the same text a second time.
            boolean b = Statistics2MainInit.newsInfoVisit(phoneNumber, sourceId, sourceName, sourceTag, action, channelId, Integer.parseInt(timeLength),
                    sourceType, offtime, path, summary);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP新闻详情访问");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.newsInfoVisit");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName
                        + " sourceTag:" + sourceTag + " action:" + action + " channelId:" + channelId + " timeLength:" + Integer.parseInt(timeLength) +
                        " sourceType:" + sourceType + " offtime:" + offtime + " path:" + path + " summary:" + summary);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * This overload takes options and a callback. The no-argument appPageVisit further down only
     * opens the native page.
     */
    @JSMethod(uiThread = false)
    public void appPageVisit(JSONObject options, JSCallback callback) {
        try {
            JSONObject data = new JSONObject(options);

            String phoneNumber = data.getString("phoneNumber");
            String sourceId = data.getString("sourceId");

            String sourceName = data.getString("sourceName");
            String timeLength = data.getString("timeLength");
            String action = data.getString("action");
            String operateType = data.getString("operateType");
            String sourcePage = data.getString("sourcePage");
            String pChannel = data.getString("pChannel");

            // timeLength must be integer text, such as "15" becoming 15; otherwise
            // NumberFormatException reaches the catch before the call. The fifth and sixth
            // arguments are always 1 and 0, and the echo string shows timeLength as the raw text.
            boolean b = Statistics2MainInit.pageInfoVisit(phoneNumber, sourceId, sourceName, Integer.parseInt(timeLength), 1,
                    0, action, operateType, sourcePage, pChannel);

            if (callback != null) {
                JSONObject data1 = new JSONObject();
                data1.put("code", "1");
                data1.put("msg", "统计APP页面访问日志");

                JSONObject requestInfo = new JSONObject();
                requestInfo.put("deviceId", GetDeviceId.getDeviceID(Applications.context()));
                requestInfo.put("interfaceName", "Statistics2MainInit.pageInfoVisit");
                requestInfo.put("requestParameter", "phoneNumber:" + phoneNumber + " sourceId:" + sourceId + " sourceName:" + sourceName
                        + " timeLength:" + timeLength + " action:" + action + " operateType:" + operateType + " sourcePage:" + sourcePage +
                        " pChannel:" + pChannel);
                requestInfo.put("requestResult", b);
                requestInfo.put("platform", "1");
                data1.put("data", requestInfo);
                callback.invoke(data1);
            }
        } catch (Exception e) {
            JSONObject data = new JSONObject();
            data.put("code", "1");
            data.put("msg", e.toString());
            if (callback != null) {
                callback.invoke(data);
            }
        }
    }

    /**
     * The code that both startActivityForResult and onActivityResult use, so a result is
     * recognised only while the two still agree.
     */
    public static int REQUEST_CODE = 1000;


    @Override
    public void onActivityDestroy() {
        // The page is gone, so its video heartbeat stops with it.
        if (mTimer != null) {
            // Timer.cancel discards all of the Timer's scheduled tasks. mTimerTask stays set, but
            // the next appVideoPlay call cancels and replaces it before use.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only results that carry this request code and a "respond" extra, and only logs
        // the text, which is not passed to JS. Every other result goes to the superclass.
        if (requestCode == REQUEST_CODE && data != null && data.hasExtra("respond")) {
            Log.e(TAG, "原生页面返回" + "----" + data.getStringExtra("respond"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @JSMethod(uiThread = true)
    public void gotoNativePage() {
        // startActivityForResult exists only on Activity, so a non-Activity context or a missing
        // instance means nothing happens. No callback reports that.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }


    @JSMethod(uiThread = true)
    public void appPageVisit() {
        // Same body as gotoNativePage, taking no arguments despite sharing its name with the
        // statistics appPageVisit above.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

}
