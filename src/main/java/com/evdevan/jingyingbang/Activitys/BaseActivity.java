/*
 * Base activity that reads the current role once in onCreate, registers a local receiver for the
 * "msg" action, and on each resume tries to log the signalling client in when the role is 1 and
 * the user is logged in. If an app ID is already stored, the stored account and token are used
 * directly. Otherwise a dynamic key is requested first, and the login happens in the Handler
 * callback using the values it returns. In both paths login is attempted only while isOnline()
 * returns 0. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;

import io.agora.AgoraAPIOnlySignal;

/**
 * activity基类
 */
public class BaseActivity extends FragmentActivity {

    //角色类型
    private int mCurrRole;
    /**
     * Created in onCreate; the same object must be passed to unregisterReceiver in onDestroy.
     */
    MyBroadcast broadcast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前角色
        mCurrRole = AppUtils.getCurrRole(this);
        // The null check keeps a single receiver object for this activity instance.
        if (broadcast == null) {
            broadcast = new MyBroadcast();
        }
        // Registered with the process-local LocalBroadcastManager, so only Intents sent through
        // that manager with action "msg" reach this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("msg");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to any subclass screen retries
        // the login. mCurrRole is read only in onCreate, so a role change while the activity
        // exists is not seen here.
        if (mCurrRole == 1 && AppUtils.isLogin(this)) {//已经登陆
            //登陆声网信令
            String appId = AppUtils.getAgoraAppID(this);
            if (!TextUtils.isEmpty(appId)) {//不为空,说明已经获取过appId,accId,token
                AgoraAPIOnlySignal agoraAPIOnlySignal = AgoraSignalUtils.getAgoraSignalInstance(this, appId);
                String accId = AppUtils.getAgoraAccount(this);
                //声网信令不为null且处于离线状态时才登陆
                if (agoraAPIOnlySignal != null && agoraAPIOnlySignal.isOnline() == 0) {
                    // When the stored account is empty this branch does nothing, even though an
                    // app ID exists; the token is passed on without an emptiness check.
                    if (!TextUtils.isEmpty(accId)) {
                        String signalToken = AppUtils.getAgoraSignalToken(this);
                        agoraAPIOnlySignal.login2(appId, accId, signalToken, 0, "", 10, 5);
                    }
                }
            } else {//为空,获取appId和token,登陆
                // A Handler created with no Looper binds to the calling thread, so handleMessage
                // runs on the UI thread. It reads the app ID, signal token and account from the
                // Message's data Bundle under the keys below.
                AgoraSignalUtils.requestDynamicKey(this, AppUtils.getUserToken(this), "", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bundle data = msg.getData();
                        String aogra_appId = data.getString("agora_appId");
                        String aogra_signalToken = data.getString("aogra_signalToken");
                        String aogra_account = data.getString("aogra_account");
                        // The instance is looked up with the app ID just returned in the Bundle,
                        // not with a stored one.
                        AgoraAPIOnlySignal agoraSignalInstance = AgoraSignalUtils.getAgoraSignalInstance(BaseActivity.this, aogra_appId);
                        //声网信令已经离线且账号不为空,就进行登陆
                        if (agoraSignalInstance != null && agoraSignalInstance.isOnline() == 0 && !TextUtils.isEmpty(aogra_account)) {
                            agoraSignalInstance.login2(aogra_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                        }
                    }
                });
            }
        }
    }

    //广播接收者
    private class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("msg")) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the manager keeps holding this
        // activity's receiver after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcast);
    }
}
