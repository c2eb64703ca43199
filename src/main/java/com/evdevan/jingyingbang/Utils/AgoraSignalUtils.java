/*
 * Wraps the Agora signaling SDK and two server requests for call credentials.
 * getAgoraSignalInstance must run before queryUserStatus, since it stores the instance and the
 * application Context in static fields; the SignalCallback it installs uses that Context to turn
 * status results into local broadcasts. requestDynamicKey and requestChannelKey post a
 * Gson-encoded "data" form field, store parts of the reply through AppUtils and pass keys to the
 * caller's Handler as what 0 with a Bundle. Network errors and parse failures are only logged, and
 * the handler then gets no message.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.InterviewWaitAdapter;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 声网信令工具：获取信令实例、请求动态key / 频道key、查询对方是否在线
 */
public class AgoraSignalUtils {
    private static final String TAG = "AgoraSignalUtils";

    /**
     * 最近一次取到的信令实例，queryUserStatus 用它查询
     */
    private static AgoraAPIOnlySignal sSignal;
    /**
     * Application Context，SignalCallback 发本地广播时使用
     */
    private static Context sAppContext;

    /**
     * 获取信令实例（每个 appId 一个）。appId 为空时返回 null。
     * 第一次拿到某个实例时给它设置 SignalCallback，这样在线状态的查询结果会变成本地广播。
     */
    public static AgoraAPIOnlySignal getAgoraSignalInstance(Context context, String appId) {
        // Returns before touching the static fields, so an earlier instance and Context are kept.
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        // The application Context is stored instead of the caller's, so the static field does not
        // hold on to an Activity.
        sAppContext = context.getApplicationContext();
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(sAppContext, appId);
        // The callback is set only when the returned instance differs from the stored one; a null
        // result still replaces sSignal, after which queryUserStatus does nothing.
        if (signal != null && signal != sSignal) {
            signal.callbackSet(new SignalCallback());
        }
        sSignal = signal;
        return signal;
    }

    /**
     * 请求动态key。回复原文存入 AppUtils.putAgoraParams，
     * 然后给 handler 发 what 0，Bundle 里是 agora_appId、aogra_signalToken、aogra_channelKey、aogra_account。
     * 回复里没有 body 或 appId 时不发消息。
     */
    public static void requestDynamicKey(final Context context, String token, String channelName, final Handler handler) {
        // Request fields: token, numeric version code and channel name, sent together as one JSON
        // form field "data".
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("version", AppUtils.getVersionCode(context) + "");
        map.put("channelName", channelName);
        OkHttpUtils
                .post()
                .url(RequestApi.GET_DYNAMIC_KEY)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "getDynamicKey failed", e);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG)
                            Log.e("动态key", response);
                        try {
                            // 先存原文，AppUtils.getAgora* 以后从这里读
                            AppUtils.putAgoraParams(context, response);
                            // optJSONObject returns null instead of throwing when "body" is
                            // missing or is not an object.
                            JSONObject body = new JSONObject(response).optJSONObject("body");
                            if (body == null || TextUtils.isEmpty(body.optString("appId"))) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("agora_appId", body.optString("appId"));
                            // Receivers must read these exact keys, including the "aogra_" prefix;
                            // missing fields become empty strings through optString.
                            bundle.putString("aogra_signalToken", body.optString("signalToken"));
                            bundle.putString("aogra_channelKey", body.optString("channelKey"));
                            bundle.putString("aogra_account", body.optString("account"));
                            sendToHandler(handler, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求频道key。成功（code "0"）时给 handler 发 what 0，Bundle 里是 aogra_channelName 和 aogra_channelKey。
     */
    public static void requestChannelKey(final Context context, String token, String channelName, final Handler handler) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("channelName", channelName);
        map.put("version", AppUtils.getVersionCode(context) + "");
        OkHttpUtils
                .post()
                .url(RequestApi.GET_CHANNEL_KEY)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(TAG, "getAgoraChannelKey failed", e);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG)
                            Log.e("频道key", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // optString gives "" when code is missing, so such a reply is dropped
                            // like any code other than "0".
                            if (!"0".equals(jo.optString("code"))) {
                                return;
                            }
                            // getJSONObject throws when body is missing; the catch below then ends
                            // the callback without a message.
                            JSONObject body = jo.getJSONObject("body");
                            String channelKey = body.optString("channelKey");
                            // The channel key is stored through AppUtils before the handler is
                            // told.
                            AppUtils.putAgoraChannelKey_S(context, channelKey);
                            Bundle bundle = new Bundle();
                            bundle.putString("aogra_channelName", body.optString("channelName"));
                            bundle.putString("aogra_channelKey", channelKey);
                            sendToHandler(handler, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询对方是否在线，结果由 SignalCallback 以本地广播 InterviewWaitAdapter.ACTION_IS_ONLINE 发出。
     * 还没有取到信令实例时什么也不做。
     */
    public static void queryUserStatus(String account) {
        // Without an earlier getAgoraSignalInstance call the query is skipped and no broadcast
        // follows.
        if (sSignal != null) {
            sSignal.queryUserStatus(account);
        }
    }

    private static void sendToHandler(Handler handler, Bundle bundle) {
        // With a null handler the reply is still stored through AppUtils, but no message is sent.
        if (handler == null) {
            return;
        }
        // obtainMessage takes a pooled Message with what 0 and this handler as target; the Bundle
        // rides along through setData.
        Message msg = handler.obtainMessage(0);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 信令回调：在线状态查询结果 -> 本地广播，extra "msg" 为 "1"（在线）或 "0"（不在线）
     */
    public static class SignalCallback extends AgoraAPI.CallBack {

        public SignalCallback() {
        }

        @Override
        public void onQueryUserStatusResult(String name, String status) {
            // Without a stored Context, meaning getAgoraSignalInstance has not run, the result is
            // dropped.
            if (sAppContext == null) {
                return;
            }
            Intent intent = new Intent(InterviewWaitAdapter.ACTION_IS_ONLINE);
            // Any status other than exactly "1" is reported as "0"; the queried name is not put
            // into the broadcast.
            intent.putExtra("msg", "1".equals(status) ? "1" : "0");
            LocalBroadcastManager.getInstance(sAppContext).sendBroadcast(intent);
        }
    }
}
