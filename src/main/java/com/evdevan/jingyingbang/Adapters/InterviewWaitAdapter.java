/*
 * Drives the rows of a list of interviews that are waiting for a video chat, on top of the row
 * binding in InterviewListAdapter. While an interview still lies ahead, its row runs a countdown
 * that is kept in countDownMap and shows a cancel button that posts a new status. Once the time
 * has passed, role 2 gets a video button. A video click stores the row's details in adapter
 * fields, starts a signalling login if needed and queries the other user's status. The is_online
 * local broadcast then requests a channel key, and aograHandler opens LiveRoomVideoActivity with
 * the stored details. The picker callback posts a new interview date and time range.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.PickerUtil;
import com.evdevan.jingyingbang.Utils.TimerHandler;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.evdevan.jingyingbang.openlive.ui.LiveRoomVideoActivity;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.agora.AgoraAPIOnlySignal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 等待视频聊天的面试列表
 */
public class InterviewWaitAdapter extends InterviewListAdapter implements PickerUtil.PickerListener {

    /**
     * The action the receiver below listens for. Its "msg" extra decides the case: "1" starts the
     * channel-key request, and any other value, including a missing one, shows the offline toast.
     */
    public static final String ACTION_IS_ONLINE = "is_online";

    private UserStatusReceiver receiver;
    /**
     * Holds the row timers, keyed by the hashCode of each row's tvDesc view. A recycled row keeps
     * its view, so binding it again replaces that row's entry instead of adding one, and the map
     * holds at most one timer per row view.
     */
    private SparseArray<CountDownTimer> countDownMap;
    private Context mContext;
    /**
     * Read once, in the constructor. Role 2 is the only role shown the video button after the
     * interview time has passed.
     */
    private int mCurrRole;

    private String mID;

    public InterviewWaitAdapter(Context context, List<InterviewItemInfo> data) {
        super(context, data);
        mContext = context;
        countDownMap = new SparseArray<>();
        mCurrRole = AppUtils.getCurrRole(context);

        // The receiver stays registered for the adapter's whole life. The owner must call
        // unRegisterReceiver when it is done, or LocalBroadcastManager keeps the receiver and,
        // through it, this adapter.
        receiver = new UserStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_IS_ONLINE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    private class UserStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_IS_ONLINE)) {
                String status = intent.getStringExtra("msg");
                // 对方在线
                if ("1".equals(status)) {
                    // Uses the channelName stored by the last video-button click. The key reply
                    // goes to aograHandler, which opens the video room.
                    AgoraSignalUtils.requestChannelKey(mContext, AppUtils.getUserToken(mContext), channelName, aograHandler);
                } else {
                    Toast.makeText(mContext, "对方不在线", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Cancels every stored timer but keeps the entries; startAllTimers() binds the rows again,
     * which gives each shown row a new timer.
     */
    public void cancelAllTimers() {
        if (countDownMap != null) {
            int length = countDownMap.size();
            for (int i = 0; i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

    /**
     * CountDownTimer.start() counts from the full length given at construction, not from where
     * cancel() stopped it, so the rows are bound again: each countdown starts anew from the time
     * its last tick left to the interview.
     */
    public void startAllTimers() {
        if (countDownMap != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSetUserInfo(final UserViewHolder holder, final int position,
                              final InterviewItemInfo itemInfo) {
        // Runs on every bind. The accept, status and offer views are hidden first, so a reused row
        // starts clean before the countdown or the video state is shown.
        holder.btnAccept.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);

        holder.btnOfferORInterview.setVisibility(View.GONE);

        // A recycled holder may still be running the timer of the row it showed before. Cancelling
        // it stops two timers from writing into the same tvDesc.
        if (holder.countDownTimer != null){
            holder.countDownTimer.cancel();
        }

        //时差
        long time = itemInfo.userInfo.interviewTimestamp - itemInfo.userInfo.systemTimestamp;
        // A positive difference means the interview is still ahead: a countdown starts with this
        // difference and a step of 1000L, and the video button stays hidden. Zero or a negative
        // value falls through to the else branch.
        if (time > 0) {
            holder.countDownTimer = new TimerHandler(holder.tvDesc, holder.btnInterviewVideo, itemInfo, time, 1000L).start();
            countDownMap.put(holder.tvDesc.hashCode(), holder.countDownTimer);

            holder.btnInterviewVideo.setVisibility(View.GONE);
            // This button sends status "23" through onUpdateStatus. On success, that triggers the
            // refresh_wait broadcast.
            holder.btnCancel.setText("放弃聊天");
            holder.btnCancel.setVisibility(View.VISIBLE);
        } else {
            // After the interview time, role 2 gets an empty description and the video button.
            // Every other role sees the waiting text and no button.
            boolean isBoss = (mCurrRole == 2 ? true : false);
            holder.tvDesc.setText(isBoss ? "" : "等待精英发起视频聊天");
            holder.btnInterviewVideo.setVisibility(isBoss ? View.VISIBLE : View.GONE);
            holder.btnCancel.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind, so a reused button always acts on the
        // itemInfo of the row it now shows.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateStatus(itemInfo.userInfo.id, "23");
            }
        });

        holder.btnInterviewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the row's ids, name, image and channel into adapter fields. The receiver
                // and aograHandler read these fields later, so clicking another row before the
                // reply arrives makes the room open with that other row's details.
                interviewUserId = itemInfo.userInfo.interviewUserId;
                interviewId = itemInfo.userInfo.id;

                name = itemInfo.userInfo.shortName;
                header = itemInfo.userInfo.imageUrl;

                channelName = itemInfo.userInfo.channelName;

                // The status query runs only when loginSignal returns true. Otherwise the user has
                // to tap again after the key reply has logged in.
                if (loginSignal()) {
                    AgoraSignalUtils.queryUserStatus(interviewUserId);
                }
            }
        });
    }

    /**
     * These fields are shared between the click handler, the broadcast receiver, aograHandler and
     * startVideo. Each new click overwrites them.
     */
    String interviewUserId;
    String interviewId;

    String name;
    String header;
    String channelName;

    /**
     * A true result only means an app id is stored and login2 was started if it was needed; it
     * does not mean the login has finished. With no stored app id, the keys are fetched
     * asynchronously, login happens when the reply arrives, the retry toast is shown and the
     * result is false.
     */
    private boolean loginSignal() {
        boolean isSuccess = false;
        String agora_appId = AppUtils.getAgoraAppID(mContext);
        if (!TextUtils.isEmpty(agora_appId)) {
            AgoraAPIOnlySignal m_agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, agora_appId);
            if (m_agoraAPI != null) {
                // login2 runs only when isOnline() returns 0. Any other value skips it, so
                // repeated taps do not log in again.
                if (m_agoraAPI.isOnline() == 0) {
                    String aogra_account = AppUtils.getAgoraAccount(mContext);
                    String aogra_signalToken = AppUtils.getAgoraSignalToken(mContext);
                    m_agoraAPI.login2(agora_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                }
            }
            isSuccess = true;
        } else {
            // This Handler is created on the calling thread's Looper, so the reply is handled on
            // that thread after this method has already returned false.
            AgoraSignalUtils.requestDynamicKey(mContext, AppUtils.getUserToken(mContext), "", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle data = msg.getData();
                    String agora_appId = data.getString("agora_appId");
                    String aogra_signalToken = data.getString("aogra_signalToken");
                    String aogra_account = data.getString("aogra_account");
                    AgoraAPIOnlySignal m_agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, agora_appId);
                    if (m_agoraAPI != null) {
                        if (m_agoraAPI.isOnline() == 0) {
                            m_agoraAPI.login2(agora_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                        }
                    }
                }
            });
            Toast.makeText(mContext, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return isSuccess;
    }

    /**
     * Created when the adapter is built, so it runs on the Looper of the thread that built it.
     * Only what 0 is handled; any other message is ignored.
     */
    private Handler aograHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The login is checked again before the room opens. If it fails, the retry
                    // toast is shown and no activity starts.
                    if (loginSignal()) {
                        Bundle data2 = msg.getData();
                        String aogra_channelName = data2.getString("aogra_channelName");
                        startVideo(aogra_channelName);
                    } else {
                        Toast.makeText(mContext, "请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * The channel comes from the key reply, while the other extras come from the fields set by the
     * last click. C_Role is always 1 here.
     */
    private void startVideo(String channelName) {
        Intent intent = new Intent(mContext, LiveRoomVideoActivity.class);
        intent.putExtra("ecHANEL", channelName);
        intent.putExtra("uSERnAme", interviewUserId);
        intent.putExtra("interview_id", interviewId);
        intent.putExtra("name", name);
        intent.putExtra("header", header);
        intent.putExtra("C_Role", 1);
        mContext.startActivity(intent);
    }

    /**
     * 修改面试的状态
     * <p>
     * 入参
     * id 面试的ID
     * status 新状态
     */
    private void onUpdateStatus(String id, String status) {
        // The parameters are serialised into a single JSON string and posted as the form field
        // "data".
        Map<String, String> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(mContext));
        map.put("id", id);
        map.put("status", status);
        map.put("version", "" + AppUtils.getVersionCode(mContext));
        Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url(RequestApi.UPD_INTERVIEW_STATUS)
                .addParams("data", gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request is only printed. No toast is shown and the row stays as
                        // it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" when code is missing, so anything other than
                            // "0" shows the server's msg as a toast.
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                Intent intent = new Intent();
                                // A local broadcast for any receiver registered for refresh_wait.
                                // This adapter does not handle it itself.
                                intent.setAction("refresh_wait");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                            } else {
                                Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCommitTime(PopupWindow popupWindow, String date, String time) {
        // Called back by PickerUtil with the chosen date and time range, and passes the popup
        // through so it can be closed on success.
        updateTime(popupWindow, date, time);
    }

    private void showDialog() {
        PickerUtil.initMeetBoss(mContext, this);
    }

    private void updateTime(final PopupWindow popupWindow, String date, String time) {
        // time must contain a dash, as in "start-end": times[0] becomes startTime and times[1]
        // becomes endTime. Without a dash, times[1] throws ArrayIndexOutOfBoundsException.
        String[] times = time.split("-");
        Map<String, String> map = new HashMap<>();

        map.put("token", AppUtils.getUserToken(mContext));
        map.put("id", mID);
        map.put("interViewDate", date);
        map.put("startTime", times[0]);
        map.put("endTime", times[1]);
        map.put("version", "" + AppUtils.getVersionCode(mContext));

        Gson gson = new Gson();

        // Posted as the form field "body", unlike the "data" field used by onUpdateStatus.
        OkHttpUtils
                .post()
                .addParams("body", gson.toJson(map))
                .url(RequestApi.UPD_INTERVIEW_DATE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response body is not inspected. Any HTTP response shows the success
                        // toast and closes the picker, and only onError shows the failure toast
                        // and leaves the picker open.
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
                    }
                });
    }
}
