/*
 * Registers a local broadcast receiver for four refresh actions from onCreate until onDestroy and
 * forwards each received action string to the onRefresh(String) hook. It also gives empty
 * pull-to-refresh listener methods, so subclasses override only the ones they need.
 */
package com.evdevan.jingyingbang.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

/**
 * @name InterviewBaseFragment
 * @description:封装了 广播 刷新
 */

public class InterviewBaseFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnPullRefreshListener {

    /**
     * Created in onCreate and unregistered in onDestroy with the same instance, so both steps must
     * stay paired.
     */
    InterviewBroadCastReceive receive;
    public static final String REFRESH = "refresh";
    public static final String REFRESH_WAIT = "refresh_wait";
    public static final String REFRESH_MANAGE = "refresh_manage";
    public static final String REFRESH_OVER = "refresh_over";
    /**
     * onCreate() 注册InterviewBroadCastReceive
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receive = new InterviewBroadCastReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        intentFilter.addAction(REFRESH_WAIT);
        intentFilter.addAction(REFRESH_MANAGE);
        intentFilter.addAction(REFRESH_OVER);
        // LocalBroadcastManager delivers only broadcasts sent through its own sendBroadcast within
        // this process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receive,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receive);
    }

    /**
     * 子类 写  得到某个 Intent ，刷新
     * @param action
     */
    void onRefresh(String action){}

    private class InterviewBroadCastReceive extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // LocalBroadcastManager dispatches on the main thread, so subclasses may touch views
            // in onRefresh(String).
            onRefresh(action);
        }
    }


    /**
     *
     * 实现 SuperSwipeRefreshLayout.OnPullRefreshListener
     *     复写下来 子类可根据需求去重写
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Empty hook the refresh layout calls while the user pulls.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Empty hook the refresh layout calls when the pull crosses its trigger point.
     */
    @Override
    public void onPullEnable(boolean enable) {

    }
}
