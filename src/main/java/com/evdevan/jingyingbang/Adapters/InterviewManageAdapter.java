/*
 * A concrete interview-management adapter that adds accept and reject buttons to the user row and
 * sends the chosen status to the server. onSetUserInfo shows the buttons based on the role and the
 * item's exBtn, tags each with its position and routes clicks to this class's onClick. onClick
 * looks up the item by that tag and calls onUpdateStatus, which posts the token, id, status and
 * version as JSON. On reply code "0" it sends the local broadcast refresh_manage; otherwise it
 * shows the server message. A second path, from the picker's onCommitTime to updateTime, posts a
 * new date and time range for mID.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.PickerUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 面试管理适配器
 */
public class InterviewManageAdapter extends InterviewListAdapter implements View.OnClickListener, PickerUtil.PickerListener {

    /**
     * Interview id sent by updateTime when a new time is committed.
     */
    private String mID;
    /**
     * A separate field from the base class's protected mCurrRole, set only once in the
     * constructor.
     */
    private int mCurrRole;

    private Context mContext;

    public InterviewManageAdapter(Context context, List<InterviewItemInfo> data) {
        super(context, data);
        mContext = context;
        mCurrRole = AppUtils.getCurrRole(context);
    }

    @Override
    public void onSetUserInfo(UserViewHolder holder, int position, InterviewItemInfo itemInfo) {
        boolean isInterview;

        // 老板端显示接受拒绝
        if (AppUtils.getCurrRole(mContext) == 1) {
            isInterview = EXE_BTN_1.equals(itemInfo.userInfo.exBtn);
        }
        else {
            isInterview = !EXE_BTN_1.equals(itemInfo.userInfo.exBtn);
        }

        int visibility = isInterview ? View.VISIBLE : View.GONE;
        holder.btnAccept.setVisibility(visibility);
        holder.btnCancel.setVisibility(visibility);
        // One listener serves every row; the position tag, set again on each bind because holders
        // are recycled, is how onClick finds the item.
        holder.btnAccept.setOnClickListener(this);
        holder.btnCancel.setOnClickListener(this);
        holder.btnAccept.setTag(position);
        holder.btnCancel.setTag(position);

        holder.btnOfferORInterview.setVisibility(View.GONE);

        holder.tvDesc.setText(itemInfo.date + " " + itemInfo.time);

        holder.tvStatus.setText(itemInfo.userInfo.statusName);
        // This replaces the date and time set just above, so tvDesc ends up showing the item's
        // inverviewDateTime.
        holder.tvDesc.setText(itemInfo.userInfo.inverviewDateTime);
    }

@Override
public void onClick(View v) {
    int id = v.getId();
    // The tag is the Integer position stored by onSetUserInfo, unboxed here.
    int position = (int) v.getTag();
    InterviewItemInfo itemInfo = getData().get(position);
    // 接受
    if (id == R.id.accept) {
        onUpdateStatus(itemInfo.userInfo.id, "22");
    }
    // 拒绝
    else if (id == R.id.cancel) {
        onUpdateStatus(itemInfo.userInfo.id, "21");
    }
}

    private void onUpdateStatus(String id, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppUtils.getUserToken(mContext));
        params.put("id", id);
        params.put("status", status);
        params.put("version", String.valueOf(AppUtils.getVersionCode(mContext)));

        Gson gson = new Gson();
        // All parameters go as one JSON string in the form field "data"; a network error is only
        // printed, with nothing shown to the user.
        OkHttpUtils.post().url(RequestApi.UPD_INTERVIEW_STATUS).addParams("data", gson.toJson(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as a string, so a reply without a code field gives ""
                    // and shows msg; a reply that is not JSON is caught and printed.
                    if (jsonObject.optString("code").equals("0")) {
                        Intent intent = new Intent();
                        intent.setAction("refresh_manage");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }else {
                        Toast.makeText(mContext,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the local action refresh without any network call.
     */
    private void onUpdateTime(String id) {
        Intent intent = new Intent();
        intent.setAction("refresh");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onCommitTime(PopupWindow popupWindow, String date, String time) {
        updateTime(popupWindow, date, time);
    }

    private void showDialog() {
        // Registers this adapter as the picker listener, so the confirmed choice comes back
        // through onCommitTime.
        PickerUtil.initMeetBoss(mContext, this);
    }

    private void updateTime(final PopupWindow popupWindow, String date, String time) {
        // time must have the form start-end, for example "09:00-10:00", which gives startTime
        // "09:00" and endTime "10:00"; without a hyphen, times[1] throws.
        String[] times = time.split("-");

        Map<String, String> params = new HashMap<>();
        params.put("token", AppUtils.getUserToken(mContext));
        params.put("id", mID);
        params.put("interViewDate", date);
        params.put("startTime", times[0]);
        params.put("endTime", times[1]);
        params.put("version", String.valueOf(AppUtils.getVersionCode(mContext)));

        Gson gson = new Gson();
        // Uses the form field "body", unlike onUpdateStatus; any reply counts as success, and the
        // popup stays open on a network error.
        OkHttpUtils.post().addParams("body", gson.toJson(params)).url(RequestApi.UPD_INTERVIEW_DATE).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }
}
