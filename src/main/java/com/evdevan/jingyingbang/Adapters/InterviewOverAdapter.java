/*
 * A finished-interview adapter whose hook shows the mobile number for every role except 1, hides
 * it for role 1, and puts the interview date and time in tvDesc.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.view.View;

import com.evdevan.jingyingbang.Datas.InterviewItemInfo;

import java.util.List;

/**
 * 完成面试适配器
 */
public class InterviewOverAdapter extends InterviewListAdapter {

    public InterviewOverAdapter(Context context, List<InterviewItemInfo> data) {
        super(context, data);
    }

    @Override
    public void onSetUserInfo(UserViewHolder holder, int position, InterviewItemInfo itemInfo) {
        // 老板不显示电话
        if (mCurrRole == 1) {
            holder.tvMobile.setVisibility(View.GONE);
        }
        // 伯乐端才显示电话
        else {
            // The base binding may have hidden tvMobile, so it is filled and shown again here.
            holder.tvMobile.setText(itemInfo.userInfo.mobile);
            holder.tvMobile.setVisibility(View.VISIBLE);
        }
        holder.tvDesc.setText(itemInfo.userInfo.inverviewDateTime);
    }
}
