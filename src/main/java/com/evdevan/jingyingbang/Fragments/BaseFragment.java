/*
 * Caches the root view so that the subclass hook onBaseCreateView runs once per fragment instance,
 * and later onCreateView calls return the same View. onViewCreated sends the first call to
 * onBaseViewCreated and each later call to onViewCreatedRetry. onDestroyView detaches the cached
 * view from its parent so that it can be attached again. onResume checks the stored role and login
 * state and, if they match, logs the signalling client in with stored credentials or with
 * credentials fetched from the server.
 */
package com.evdevan.jingyingbang.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;

import io.agora.AgoraAPIOnlySignal;

/**
 * @name BaseFragment
 * @description:封装的基类
 * 1.判断容器是否存在、如果存在则不调用子类onBaseCreateView()、
 *        保证视图只被创建一次
 * 2.回调子类方法，子类只需重写 父类的 onBaseCreateView 和 onBaseViewCreated
 * 3.View 销毁时从父容器移除
 */

public abstract class BaseFragment  extends Fragment {

    /**
     * Read once in onCreate, so a role change made while this instance lives is not seen by
     * onResume.
     */
    private int mCurrRole;
    /**
     * Null until the first onCreateView, and onDestroyView reads it.
     */
    private View mContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrRole = AppUtils.getCurrRole(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the view is destroyed and recreated, the same View comes back, so view fields a
        // subclass bound in onBaseViewCreated still point at live widgets.
        if(mContainer == null) {
            mContainer = onBaseCreateView(inflater,container,savedInstanceState);
        }
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is brought online only when the stored role equals 1 and the user is logged
        // in.
        if (mCurrRole == 1) {
            if (AppUtils.isLogin(getActivity())) {
                Context context = getActivity();
                String agoraAppId = AppUtils.getAgoraAppID(context);
                // With a stored app id it logs in directly. Without one it asks the server through
                // requestDynamicKey and logs in from the Handler callback.
                if (!TextUtils.isEmpty(agoraAppId)){
                    AgoraAPIOnlySignal mAgoraAPIOnlySignal = AgoraSignalUtils.getAgoraSignalInstance(context, agoraAppId);
                    String agoraAccount = AppUtils.getAgoraAccount(context);
                    // login2 is called only when isOnline() returns 0 and an account is stored, so
                    // any other value leaves the client as it is.
                    if (mAgoraAPIOnlySignal != null && mAgoraAPIOnlySignal
                            .isOnline() == 0) {
                        if (!TextUtils.isEmpty(agoraAccount)) {
                            mAgoraAPIOnlySignal.login2(agoraAppId, agoraAccount,
                                    AppUtils.getAgoraSignalToken(context), 0, "", 10, 5);
                        }
                    }
                } else {
                    // Created in onResume on the main thread, so the message is handled there. The
                    // Bundle keys are read exactly as spelled.
                    AgoraSignalUtils.requestDynamicKey(getActivity(), AppUtils.getUserToken(getActivity()), "", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Bundle data = msg.getData();
                            String agora_appId = data.getString("agora_appId");
                            String aogra_signalToken = data.getString("aogra_signalToken");
                            String aogra_account = data.getString("aogra_account");
                            AgoraAPIOnlySignal mAgoraAPIOnlySignal = AgoraSignalUtils.getAgoraSignalInstance(getActivity(), agora_appId);
                            if (mAgoraAPIOnlySignal != null && mAgoraAPIOnlySignal
                                    .isOnline() == 0) {
                                if (!TextUtils.isEmpty(aogra_account)) {
                                    mAgoraAPIOnlySignal.login2(agora_appId, aogra_account,
                                            aogra_signalToken, 0, "", 10, 5);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    //给子类重写 创建视图
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Subclasses override this to supply the view. If it returns null, the cache stays empty
        // and the next onCreateView calls it again.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Survives view recreation for as long as the instance lives, unlike the view-bound hooks.
     */
    private boolean isInit = false;
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(isInit){
            onViewCreatedRetry(view,savedInstanceState);
        }else {
            onBaseViewCreated(view,savedInstanceState);
            isInit = true;
        }
    }

    /**
     * 如果需要执行的方法：只会执行一次 请在此处书写
     */
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState){}

    /**
     * 如果需要执行的方法：可以恢复资源 请在此处书写
     */
    public void onViewCreatedRetry(View view, @Nullable Bundle savedInstanceState){}

    /**
     * 把视图从父容器移除
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View that still has a parent cannot be added to another ViewGroup, so the cached view
        // must be detached before the next onCreateView hands it out.
        ViewParent parent = mContainer.getParent();
        if(parent instanceof ViewGroup){
            ((ViewGroup)parent).removeView(mContainer);
        }
    }
}
