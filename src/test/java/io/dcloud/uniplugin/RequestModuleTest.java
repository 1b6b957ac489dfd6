/*
 * Runs each JS method of RequestModule through ExampleHost.call, which finds the method by
 * reflection, runs it on its own thread unless it is marked uiThread, and gathers every callback
 * answer in host.answers. The tests then check the JSON of those answers: the data block that
 * describes the statistics event, the code and msg of a failure, the log line that the native
 * page's result leaves, and the WeChat response. answers is cleared before each call, so the first
 * answer in the list belongs to that call.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Each of RequestModule's JS methods, called as the example host calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestModuleTest {

    private final ExampleHost host = new ExampleHost();

    @Before
    public void setUp() {
        host.setUp();
    }

    /**
     * call waits for a method that runs off the UI thread to finish, so an answer sent during the
     * call is already in the list here. A method that answers nothing leaves the list empty, and
     * get(0) throws IndexOutOfBoundsException.
     */
    private JSONObject answer(String line) throws Exception {
        host.answers.clear();
        host.call(line);
        return host.answers.get(0);
    }

    /**
     * requestResult is the SDK's boolean return. The statistics stub returns true only after
     * SDKInit has run, so a test that uses this check calls init() first.
     */
    private static void assertRecorded(JSONObject answer, String interfaceName, String requestParameter) {
        JSONObject data = answer.getJSONObject("data");
        assertEquals("Statistics2MainInit." + interfaceName, data.getString("interfaceName"));
        assertEquals(requestParameter, data.getString("requestParameter"));
        assertEquals(true, data.getBoolean("requestResult"));
    }

    /**
     * The stub keeps these values, and after that every event call returns true.
     */
    private JSONObject init() throws Exception {
        return answer("SDKInit {\"channelName\":\"store\",\"areaId\":\"12\",\"appVersion\":\"1.0\"}");
    }

    @Test
    public void testAsyncFuncAnswersSuccess() throws Exception {
        // Only the code comes back; the option {"a":1} does not appear in the answer.
        assertEquals("{\"code\":\"success\"}", answer("testAsyncFunc {\"a\":1}").toJSONString());
    }

    @Test
    public void sdkInitAndEachEventAreRecorded() throws Exception {
        JSONObject init = init();
        // The device id comes from ANDROID_ID or a UUID stored once in preferences, so appLogin
        // must report the same id that SDKInit did.
        String deviceId = init.getJSONObject("data").getString("deviceId");
        assertEquals("Statistics2MainInit.SDKInit", init.getJSONObject("data").getString("interfaceName"));
        // ip matches \S+, so a missing address that prints as "null" still passes. netType:0 is
        // ConnectivityManager.TYPE_MOBILE, the type this test expects Robolectric's active network
        // to report.
        assertTrue(init.getJSONObject("data").getString("requestParameter").matches(
                "areaId:12 deviceId:" + deviceId + " appVersion:1.0 ip:\\S+ netType:0 channelName:store"));

        JSONObject login = answer("appLogin {\"phoneNumber\":\"138\",\"operateType\":\"2\"}");
        assertRecorded(login, "appLogin", "phoneNumber:138 operateType:2");
        assertEquals(deviceId, login.getJSONObject("data").getString("deviceId"));

        // Each row holds the JS call, the SDK method it should reach (appExit becomes appStop,
        // appCollect becomes newsInfoCollect) and the exact parameter text. The tvPlay text begins
        // with a space and puts hbLen before liveType, and it must match as written.
        String[][] calls = {
                {"appStart {\"channelName\":\"store\"}", "appStart", "channelName:store"},
                {"appExit {\"startTime\":\"1700\",\"timeLength\":\"30\"}", "appStop", "startTime:1700 timeLength:30"},
                {"appCollect {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"type\":\"news\",\"operationType\":false}",
                        "newsInfoCollect", "phoneNumber:138 sourceId:s1 sourceName:n type:news operationType:false"},
                {"appComment {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"discussContent\":\"good\",\"type\":\"news\"}",
                        "commentaryLog", "phoneNumber:138 sourceId:s1 sourceName:n discussContent:good type:news"},
                {"appShare {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"channelId\":3,\"type\":\"news\"}",
                        "shareLog", "phoneNumber:138 sourceId:s1 sourceName:n channelId:3 type:news"},
                {"appThumbs {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"operationType\":1,\"type\":\"news\"}",
                        "thumbsUpLog", "phoneNumber:138 sourceId:s1 sourceName:n operationType:1 type:news"},
                {"appSearch {\"phoneNumber\":\"138\",\"searchKey\":\"rain\"}", "searchLog", "phoneNumber:138 searchKey:rain"},
                {"appTvPlay {\"phoneNumber\":\"138\",\"channelId\":\"c1\",\"channelName\":\"tv\",\"liveType\":2,\"hbLen\":60}",
                        "tvPlay", " phoneNumber:138 channelId:c1 channelName:tv hbLen:60 liveType:2"},
                {"appLivePlay {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"hbLen\":60,\"liveType\":1,\"totalTime\":600,\"offtime\":\"0\"}",
                        "livePlay", "phoneNumber:138 sourceId:s1 sourceName:n hbLen:60 liveType:1 totalTime:600 offtime:0"},
                {"appReport {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceContent\":\"fire\",\"blTitle\":\"t\",\"sourceType\":\"1\"}",
                        "reportLog", "phoneNumber:138 sourceId:s1 sourceContent:fire blTitle:t sourceType:1"},
                {"appNewsInfoVisit {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"sourceTag\":\"g\",\"action\":\"open\","
                        + "\"channelId\":\"c1\",\"timeLength\":\"30\",\"sourceType\":\"1\",\"offtime\":\"0\",\"path\":\"/a\",\"summary\":\"s\"}",
                        "newsInfoVisit", "phoneNumber:138 sourceId:s1 sourceName:n sourceTag:g action:open channelId:c1 timeLength:30"
                        + " sourceType:1 offtime:0 path:/a summary:s"},
                {"appPageVisit {\"phoneNumber\":\"138\",\"sourceId\":\"s1\",\"sourceName\":\"n\",\"timeLength\":\"30\",\"action\":\"open\","
                        + "\"operateType\":\"1\",\"sourcePage\":\"home\",\"pChannel\":\"p\"}",
                        "pageInfoVisit", "phoneNumber:138 sourceId:s1 sourceName:n timeLength:30 action:open operateType:1"
                        + " sourcePage:home pChannel:p"},
        };
        for (String[] call : calls) {
            assertRecorded(answer(call[0]), call[1], call[2]);
        }
    }

    @Test
    public void failingCallAnswersTheExceptionWithoutData() throws Exception {
        // operateType is missing, so the call fails with a NumberFormatException.
        JSONObject answer = answer("appLogin {\"phoneNumber\":\"138\"}");
        assertEquals("1", answer.getString("code"));
        assertTrue(answer.getString("msg").startsWith("java.lang.NumberFormatException"));
        assertFalse(answer.containsKey("data"));
    }

    /**
     * Starting playback answers from a timer and not during the call itself. For that reason the
     * loop polls for up to 500 × 10 ms = 5 s. After that, a call with isStart 0 must set mTimer
     * back to null.
     */
    @Test
    public void videoPlayReportsFromItsTimerUntilStopped() throws Exception {
        init();
        host.answers.clear();
        // Only isStart differs between the two calls, so both share the tail of the options.
        String play = "\"phoneNumber\":\"138\",\"sourceId\":\"v1\",\"programName\":\"news\",\"contentLen\":90,\"isComplete\":\"false\"}";
        host.call("appVideoPlay {\"isStart\":1," + play);
        for (int i = 0; i < 500 && host.answers.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertRecorded(host.answers.get(0), "newsVideoPlay",
                "phoneNumber:138 sourceId:v1 programName:news contentLen:90 isComplete:false");
        host.call("appVideoPlay {\"isStart\":0," + play);
        assertNull(host.module.mTimer);
    }

    @Test
    public void nativePageAnswerReachesOnActivityResult() throws Exception {
        // The host opens NativePageActivity, taps its button and passes the result to
        // onActivityResult. finish supplies the "respond" text that the last TestModule log line
        // must end with.
        host.call("gotoNativePage");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TestModule");
        assertEquals("原生页面返回----原生页面已关闭", logs.get(logs.size() - 1).msg);
        // A result without an Intent, as the system delivers for a page that is gone, is passed on.
        host.module.onActivityResult(RequestModule.REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void weiChatLoginAnswersWeChatsResponse() throws Exception {
        // weiChatLogin runs off the UI thread while the host's main thread calls WeChatApp.answer.
        // That answer carries the request's state, errCode 0 (ERR_OK) and a new non-empty code.
        JSONObject answer = answer("weiChatLogin {}");
        assertEquals("1", answer.getString("code"));
        JSONObject response = answer.getJSONObject("responseInfo");
        assertEquals("wechat_sdk_demo_test", response.getString("state"));
        assertEquals(0, response.getIntValue("errCode"));
        assertFalse(response.getString("code").isEmpty());
        // The stored response must be removed once it has been read, so that a later login does
        // not see it.
        assertTrue(Applications.context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());

        // A stored response that is not JSON is answered as the error.
        Applications.context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("responseInfo", "{\"errCode\":").commit();
        host.answers.clear();
        // This is a direct call on the test thread, and no WeChat answer follows it. The truncated
        // JSON stored above is therefore what the call reads, and fastjson's parse error becomes
        // the answer's msg.
        host.module.weiChatLogin(new JSONObject(), data -> host.answers.add((JSONObject) data));
        assertTrue(host.answers.get(0).getString("msg").startsWith("com.alibaba.fastjson.JSONException"));
    }
}
