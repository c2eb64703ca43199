/*
 * Registers and unregisters this device for push with the app server. Registration reads the JPush
 * registration ID and, only when it is non-empty, posts it with a fresh random UUID, the user
 * token, device model and version name. Its callbacks ignore the result. Unregistration posts the
 * device type, a new UUID, the token and the version code. It shows a toast on a network error and
 * logs the reply only when debugging is on.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushRegister {

    public static void devicedRegister(final Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().getUserAgentString();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        String registID = JPushInterface.getRegistrationID(context);
        // With no JPush ID yet, nothing is sent.
        if (!TextUtils.isEmpty(registID)) {
            Map<String, String> map = new HashMap<>();
            map.put("device", "R");
            map.put("regId", registID);
            // A new random UUID is made on every call, so this value differs between requests.
            map.put("dt", UUID.randomUUID().toString());
            map.put("pt", "O");
            map.put("token", AppUtils.getUserToken(context));
            map.put("deviceModel", SystemUtil.getSystemModel());
            map.put("version", versionName);
            OkHttpUtils
                    .post()
                    .url(RequestApi.DEVICE_REGISTER)
                    .addParams("data", new Gson().toJson(map))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });
        }
    }

    /**
     * 设备解除注册
     */
    public static void deviceDestory(final Context context) {
        // A raw Map takes values of any type, so the version value is stored as AppUtils returns
        // it, not turned into a string as in registration.
        Map map = new HashMap<>();
        map.put("device", "R");
        map.put("dt", UUID.randomUUID().toString());
        map.put("token", AppUtils.getUserToken(context));
        map.put("version", AppUtils.getVersionCode(context));
        OkHttpUtils
                .post()
                .url(RequestApi.DEVICE_RESTORY)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is only logged, and only when the debug flag is set.
                        if (RequestApi.IS_DEBUG) {
                            Log.e("极光解绑", response);
                        }
                    }
                });
    }
}
