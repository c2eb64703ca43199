/*
 * Fetches signalling login data from the server and logs in to Agora's signalling service.
 * requestDynamicKey posts the user token and version code, stores the raw response through
 * AppUtils, and saves the body's signalToken under "Agoratoken" in the "Allapp" preferences. It
 * then reads that token back and, if it is non-empty, logs in with the body's account and the app
 * ID from AppUtils, then sets the signal callback. The two static helpers write and read that one
 * preference entry.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.agora.AgoraAPIOnlySignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @des 请求 信令 网络token  存入 "Allapp"
 */
public class SengwangToken {

    /**
     * 请求 动态token
     */
	public static void requestDynamicKey(final Context context, final String userToken) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Version code from the package info, sent as a string below.
		int versionCode = pi.versionCode;
		Map<String, String> maps = new HashMap<>();
		maps.put("token", userToken);
		maps.put("version", versionCode + "");
		OkHttpUtils
				.post()
				.addParams("data",new Gson().toJson(maps))
				.url(RequestApi.GET_DYNAMIC_KEY)
				.build()
				.execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "token 请求失败", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Stored before parsing, so the raw reply is saved even if parsing
                            // fails afterwards.
                            AppUtils.putAgoraParams(context,response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optJSONObject gives null when "body" is absent; the next call then
                            // throws, and the catch below swallows it.
                            JSONObject jsonBody = jsonObject.optJSONObject("body");
                            jsonBody.optString("appId");
                            // optString returns "" for a missing field, and the empty check below
                            // then skips the login.
                            String signalToken = jsonBody.optString("signalToken");
                            puSharedPreferences(context, signalToken);     // SharedPreferences 存储token
                            jsonBody.optString("channelKey");
                            String account = jsonBody.optString("account");           // 你自己 声网 id
                            // Read back right after the synchronous commit, so it holds the
                            // signalToken just saved.
                            String accounToken = getAgoraSignalToken(context);
                            if (!signalToken.isEmpty()) {
                                String agorAappID = AppUtils.getAgoraAppID(context);
                                AgoraAPIOnlySignal agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(context, agorAappID);
                                agoraAPI.login2(agorAappID, account, accounToken, 0, "", 10, 5);
                                // The callback is set after login2 is called.
                                agoraAPI.callbackSet(new AgoraSignalUtils.SignalCallback());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

	}

	/**
	 * 将token 存储，方便使用
	 */
	public static void puSharedPreferences(final Context mContext, final String keyToken) {
		SharedPreferences sp = mContext.getSharedPreferences("Allapp", Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("Agoratoken", keyToken);
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	/**
	 * agora token
	 */
	public static String getAgoraSignalToken(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("Allapp", Context.MODE_APPEND);
		// Returns "" when no token has been stored yet.
		String token = sp.getString("Agoratoken","");
		return token;
	}
}
