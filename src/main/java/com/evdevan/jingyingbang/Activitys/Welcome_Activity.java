/*
 * Splash screen that shows the welcome layout and, after two seconds, replaces itself with
 * MainActivity through the handler's message 100. During onCreate it initialises push and saves
 * the installed version code. When a mobile number is stored, it also asks for a dynamic
 * signalling key, which comes back on aograHandler as message 0 and leads to loginAogra.
 * checkVersion asks the server for the newest package and stores update details for later reads
 * through AppUtils.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tellarex.push.PushUtil;

import io.agora.AgoraAPIOnlySignal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Welcome_Activity extends BaseActivity {

    private SharedPreferences sp;

    private AgoraAPIOnlySignal mSignal;
    private String mPhoneNum;


    /**
     * Created during construction on the main thread, so message 100 runs there; onDestroy removes
     * the message so a closed splash does not start MainActivity later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                sp = getSharedPreferences("Mianmian",
                        MODE_APPEND);
                sp.getString("isfirst", "1");

                Intent intent = new Intent();
                // Both branches start MainActivity, so the stored token does not change where the
                // app goes.
                if (!AppUtils.getUserToken(Welcome_Activity.this).equals("")
                        && !AppUtils.getUserToken(Welcome_Activity.this).equals("0")) {
                    intent.setClass(Welcome_Activity.this,
                            MainActivity.class);

                } else {
                    intent.setClass(Welcome_Activity.this,
                            MainActivity.class);

                }
                // finish only schedules the close, so the startActivity that follows still runs.
                Welcome_Activity.this.finish();
                startActivity(intent);
            }
        }
    };

    /**
     * 登录声网信令
     */
    private void loginAogra(String agora_appId,String aogra_signalToken,String account) {
        // Creates the signal instance once and reuses it. If it is already online, it logs out
        // first so that login2 always starts a fresh session with the new token.
        if (mSignal == null) {
            mSignal = AgoraSignalUtils.getAgoraSignalInstance(this, agora_appId);
        }
        if (mSignal.isOnline() == 1) {
            mSignal.logout();
        }

        mSignal.login2(agora_appId, account, aogra_signalToken, 0, "", 10, 5);
    }

    /**
     * Receives the result that requestDynamicKey delivers. Only what == 0 is handled, and the
     * bundle keys must match the sender's spelling exactly.
     */
    private Handler aograHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what){
                case 0:
                    Bundle bundle = msg.getData();
                    String agora_appId = bundle.getString("agora_appId");
                    String aogra_signalToken = bundle.getString("aogra_signalToken");
                    bundle.getString("aogra_channelKey");
                    String aogra_account = bundle.getString("aogra_account");
                    loginAogra(agora_appId,aogra_signalToken,aogra_account);
                    break;
            }
        }
    };

    /**
     * 声网信令再次登录 动态token
     */
    private void checkAgoraSignal() {
        // The number is loaded from storage only while the field is empty. With no stored number,
        // no key is requested and no login happens.
        if(TextUtils.isEmpty(mPhoneNum)){
            mPhoneNum = AppUtils.getMobile(this);
        }
        if (!TextUtils.isEmpty(mPhoneNum)) {
            AgoraSignalUtils.requestDynamicKey(this, AppUtils.getUserToken(this), "",aograHandler);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);
        // Queued before the rest of onCreate, so the two-second delay runs in parallel with push
        // setup and the key request.
        handler.sendEmptyMessageDelayed(100, 2000);
        PushUtil.initPush(this, RequestApi.IS_DEBUG);
        //重新登录Agorasignal
        checkAgoraSignal();

        //获取版本号
        PackageManager packageManager = getPackageManager();
        // Looking up the app's own package is expected to succeed; if it threw, packageInfo would
        // stay null and the read below would throw.
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode =packageInfo.versionCode;
        AppUtils.putVersionCode(this,versionCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pressing back within the two seconds drops the pending jump.
        handler.removeMessages(100);
    }


    /**
     * 获取最新版本信息
     */
    private void checkVersion(){
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("version", AppUtils.getVersionCode(this) + "");
        Gson gson = new Gson();
        String objJson = gson.toJson(params);
        OkHttpUtils.post()
                .addParams("data", objJson)
                .url(RequestApi.GET_CURRENT_PACKAGE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if(TextUtils.equals("0", code)){
                                JSONObject body = jsonObject.optJSONObject("body");
                                int updateVersion = body.optInt("version");
                                PackageManager packageManager = getPackageManager();
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                int versionCode =packageInfo.versionCode;
                                AppUtils.putVersionCode(Welcome_Activity.this,versionCode);
                                if(updateVersion > versionCode){//编号为版本号
                                    AppUtils.putUpdateVersion(Welcome_Activity.this,updateVersion);
                                    AppUtils.putApkUrl(Welcome_Activity.this,body.optString("packagePath"));
                                    AppUtils.putUpdateContent(Welcome_Activity.this,body.optString("contents"));
                                }else{//不更新
                                    AppUtils.putUpdateVersion(Welcome_Activity.this,-1);
                                    AppUtils.putApkUrl(Welcome_Activity.this,"");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
