/*
 * Stand-in for the vendor statistics SDK of the same name, which no registry serves and whose
 * server can't be had here: only the members RequestModule calls. SDKInit keeps what it is given;
 * each event call returns false until SDKInit has run, and otherwise records the event in one log
 * line, in place of the upload, and returns true.
 */
package com.example.sdk2.statisticssdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Statistics2MainInit {

    private static final String TAG = "Statistics2MainInit";
    private static volatile String init;

    public static void SDKInit(Context context, String areaId, String appVersion, int netType, String channelName) {
        init = "package:" + context.getPackageName() + " areaId:" + areaId + " appVersion:" + appVersion
                + " netType:" + netType + " channelName:" + channelName;
    }

    private static boolean record(String event, Object... values) {
        if (init == null) {
            return false;
        }
        Log.i(TAG, event + " " + Arrays.toString(values) + " SDKInit " + init);
        return true;
    }

    public static boolean appLogin(String phoneNumber, int operateType) {
        return record("appLogin", phoneNumber, operateType);
    }

    public static boolean appStart(String channelName) {
        return record("appStart", channelName);
    }

    public static boolean appStop(int startTime, int timeLength) {
        return record("appStop", startTime, timeLength);
    }

    public static boolean newsInfoCollect(String phoneNumber, String sourceId, String sourceName, String type,
                                          boolean operationType) {
        return record("newsInfoCollect", phoneNumber, sourceId, sourceName, type, operationType);
    }

    public static boolean commentaryLog(String phoneNumber, String sourceId, String sourceName,
                                        String discussContent, String type) {
        return record("commentaryLog", phoneNumber, sourceId, sourceName, discussContent, type);
    }

    public static boolean shareLog(String phoneNumber, String sourceId, String sourceName, int channelId,
                                   String type) {
        return record("shareLog", phoneNumber, sourceId, sourceName, channelId, type);
    }

    public static boolean thumbsUpLog(String phoneNumber, String sourceId, String sourceName, int operationType,
                                      String type) {
        return record("thumbsUpLog", phoneNumber, sourceId, sourceName, operationType, type);
    }

    public static boolean newsVideoPlay(String phoneNumber, String sourceId, String programName, int contentLen,
                                        boolean isComplete) {
        return record("newsVideoPlay", phoneNumber, sourceId, programName, contentLen, isComplete);
    }

    public static boolean searchLog(String phoneNumber, String searchKey) {
        return record("searchLog", phoneNumber, searchKey);
    }

    public static boolean tvPlay(String phoneNumber, String channelId, String channelName, int hbLen, int liveType) {
        return record("tvPlay", phoneNumber, channelId, channelName, hbLen, liveType);
    }

    public static boolean livePlay(String phoneNumber, String sourceId, String sourceName, int hbLen, int liveType,
                                   int totalTime, String offtime) {
        return record("livePlay", phoneNumber, sourceId, sourceName, hbLen, liveType, totalTime, offtime);
    }

    public static boolean reportLog(String phoneNumber, String sourceId, String sourceContent, String blTitle,
                                    String sourceType) {
        return record("reportLog", phoneNumber, sourceId, sourceContent, blTitle, sourceType);
    }

    public static boolean newsInfoVisit(String phoneNumber, String sourceId, String sourceName, String sourceTag,
                                        String action, String channelId, int timeLength, String sourceType,
                                        String offtime, String path, String summary) {
        return record("newsInfoVisit", phoneNumber, sourceId, sourceName, sourceTag, action, channelId, timeLength,
                sourceType, offtime, path, summary);
    }

    public static boolean pageInfoVisit(String phoneNumber, String sourceId, String sourceName, int timeLength,
                                        int arg5, int arg6, String action, String operateType, String sourcePage,
                                        String pChannel) {
        return record("pageInfoVisit", phoneNumber, sourceId, sourceName, timeLength, arg5, arg6, action,
                operateType, sourcePage, pChannel);
    }
}
