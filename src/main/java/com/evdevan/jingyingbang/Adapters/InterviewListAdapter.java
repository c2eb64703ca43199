/*
 * An abstract RecyclerView adapter that draws one flat list of InterviewItemInfo, where each
 * item's type field picks one of three rows: a date header, a time header or a user row.
 * getItemViewType reads that field, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the row to setDate, setTime or setUserInfo. setUserInfo fills the shared
 * user-row views and then calls the abstract onSetUserInfo, so subclasses get the last word on
 * that row. The current role is cached in mCurrRole and read again from AppUtils on each data
 * change. None of the data methods calls a notify method, so callers must tell the RecyclerView
 * about changes.
 */
package com.evdevan.jingyingbang.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.CustomView.CircularImageView;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class InterviewListAdapter extends RecyclerView.Adapter {

    /**
     * Values compared against the item's userInfo.exBtn string; InterviewManageAdapter uses
     * EXE_BTN_1 to decide which rows get accept and reject buttons.
     */
    public static final String EXE_BTN_1 = "1";
    public static final String EXE_BTN_2 = "2";


    /**
     * Held by reference, not copied, so appendData and clearData also change the list the caller
     * passed in.
     */
    private List<InterviewItemInfo> mData;
    /**
     * Protected so that subclasses such as InterviewOverAdapter can branch on it without calling
     * AppUtils themselves.
     */
    protected int mCurrRole;
    private Context mContext;

    public InterviewListAdapter(Context context, List<InterviewItemInfo> data) {
        mData = data;
        mContext = context;
        mCurrRole = AppUtils.getCurrRole(context);
    }

    public List<InterviewItemInfo> getData() {
        return mData;
    }

    /**
     * Swaps in the new list; a null list is allowed and makes getItemCount return 0.
     */
    public void setData(List<InterviewItemInfo> data) {
        mData = data;
        mCurrRole = AppUtils.getCurrRole(mContext);
    }

    /**
     * Adds at the end of the current list; unlike the indexed overload it does not create a list,
     * so it fails with a NullPointerException when mData is null.
     */
    public void appendData(List<InterviewItemInfo> data) {
        mData.addAll(data);
        mCurrRole = AppUtils.getCurrRole(mContext);
    }

    /**
     * A null data argument does nothing; a missing list is created first, and index must lie
     * between 0 and the current size, so on a newly created list only 0 works.
     */
    public void appendData(int index, List<InterviewItemInfo> data) {
        if (data != null) {
            if (mData == null)
                mData = new ArrayList<>();
            mData.addAll(index, data);
            mCurrRole = AppUtils.getCurrRole(mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be one of the three ITEM_VIEW_TYPE constants; any other value leaves
        // onCreateViewHolder with a null holder.
        return mData.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case InterviewItemInfo.ITEM_VIEW_TYPE_DATE:// 日期
                holder = new DateViewHolder(View.inflate(mContext, R.layout.item_interview_date, null));
                break;
            case InterviewItemInfo.ITEM_VIEW_TYPE_TIME:// 时间
                holder = new TimeViewHolder(View.inflate(mContext, R.layout.item_interview_time, null));
                break;
            case InterviewItemInfo.ITEM_VIEW_TYPE_USER:// 用户信息
                holder = new UserViewHolder(View.inflate(mContext, R.layout.item_interview_user, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type from the data again, so the casts in setDate, setTime and setUserInfo
        // work only if the item's type has not changed since its holder was created.
        int type = getItemViewType(position);

        switch (type) {
            case InterviewItemInfo.ITEM_VIEW_TYPE_DATE:// 日期
                setDate(holder, position);
                break;
            case InterviewItemInfo.ITEM_VIEW_TYPE_TIME:// 时间
                setTime(holder, position);
                break;
            case InterviewItemInfo.ITEM_VIEW_TYPE_USER:// 用户信息
                setUserInfo(holder, position);
                break;
        }
    }

    /**
     * 设置日期
     */
    private void setDate(RecyclerView.ViewHolder holder, int position) {
        DateViewHolder viewHolder = (DateViewHolder) holder;
        InterviewItemInfo itemInfo = mData.get(position);

        // The date is passed as the format argument of the date_tag string resource, so the
        // resource decides the text around it.
        viewHolder.tvDate.setText(mContext.getString(R.string.date_tag, itemInfo.date));
    }

    /**
     * 设置时间
     */
    private void setTime(RecyclerView.ViewHolder holder, int position) {
        TimeViewHolder viewHolder = (TimeViewHolder) holder;
        InterviewItemInfo itemInfo = mData.get(position);

        viewHolder.tvTime.setText(itemInfo.time);
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder viewHolder = (UserViewHolder) holder;
        // Final so that the call listener below can read this row's mobile number when clicked;
        // user rows need a non-null userInfo.
        final InterviewItemInfo itemInfo = mData.get(position);

        viewHolder.tvUserName.setText(itemInfo.userInfo.shortName);
        viewHolder.tvPay.setText("#" + itemInfo.userInfo.salaryTagName);
        viewHolder.tvPushJobName.setText("#" + itemInfo.userInfo.pushJobName);
        viewHolder.tvStatus.setText(itemInfo.userInfo.statusName);

        Glide.with(mContext).load(itemInfo.userInfo.userLogo).into(viewHolder.imgHeader);



        viewHolder.tvMobile.setText(itemInfo.userInfo.mobile);
        // Holders are recycled, so both buttons are hidden first; otherwise a button shown for an
        // earlier row would stay visible on this one.
        viewHolder.sendoffer_btn.setVisibility(View.GONE);
        viewHolder.fushi_btn.setVisibility(View.GONE);
        // The mobile number, call icon and divider show only when statusName is exactly "已完成" and
        // the role is 2; every other path, a null status included, hides all three for the same
        // reuse reason.
        if (itemInfo.userInfo.statusName != null) {
            switch (itemInfo.userInfo.statusName) {
                case "已完成":
                    // Reads the role live from AppUtils, not from the cached mCurrRole.
                    if (AppUtils.getCurrRole(mContext) == 2) {
                        viewHolder.tvMobile.setVisibility(View.VISIBLE);
                        viewHolder.phone_call.setVisibility(View.VISIBLE);
                        viewHolder.vertical_line.setVisibility(View.VISIBLE);
                        // Mark "1" shows the send-offer button and "2" the fushi button. Any other
                        // mark leaves both hidden.
                        if (itemInfo.userInfo.interviewMark.equals("1")) {
                            viewHolder.sendoffer_btn.setVisibility(View.VISIBLE);
                            viewHolder.fushi_btn.setVisibility(View.GONE);
                            viewHolder.sendoffer_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else if (itemInfo.userInfo.interviewMark.equals("2")) {
                            viewHolder.fushi_btn.setVisibility(View.VISIBLE);
                            viewHolder.sendoffer_btn.setVisibility(View.GONE);
                            viewHolder.fushi_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    } else {
                        viewHolder.tvMobile.setVisibility(View.GONE);
                        viewHolder.phone_call.setVisibility(View.GONE);
                        viewHolder.vertical_line.setVisibility(View.GONE);
                    }
                    break;
                default:
                    viewHolder.tvMobile.setVisibility(View.GONE);
                    viewHolder.phone_call.setVisibility(View.GONE);
                    viewHolder.vertical_line.setVisibility(View.GONE);
                    break;
            }
        } else {
            viewHolder.tvMobile.setVisibility(View.GONE);
            viewHolder.phone_call.setVisibility(View.GONE);
            viewHolder.vertical_line.setVisibility(View.GONE);
        }
        // Set on every bind, even when the icon is hidden. A click builds an ACTION_CALL intent
        // for a tel: URI of the row's number; without the CALL_PHONE permission it returns without
        // calling or asking for the permission.
        viewHolder.phone_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemInfo.userInfo.mobile));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //检测电话权限
                        return;
                    }
                    mContext.startActivity(intent);
            }
        }
                );

        // Replaces any listener the recycled holder carried from an earlier row; the role is read
        // from the clicked view's own context.
        viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (AppUtils.getCurrRole(context) == 1) {
                }
            }
        });

        // Runs last, so whatever the subclass sets overrides the defaults above; for example,
        // InterviewOverAdapter shows tvMobile again for roles other than 1 after it was hidden
        // here.
        onSetUserInfo(viewHolder, position, itemInfo);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void clearData() {
        // Empties the list in place, so mData stays non-null, unlike setData(null), and the
        // caller's list is emptied too.
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Hook called at the end of every user-row bind with the same position and item, after the
     * shared views are filled.
     */
    public abstract void onSetUserInfo(UserViewHolder holder, int position, InterviewItemInfo itemInfo);


    // 日期
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate;

        public DateViewHolder(View itemView) {
            super(itemView);

            tvDate = (TextView) itemView.findViewById(R.id.date);
        }
    }

    // 时间
    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;

        public TimeViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.time);
        }
    }

    // 用户信息
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public View btnInterviewVideo;
        public TextView tvUserName;
        public TextView tvPay;
        public TextView tvPushJobName;
        public CircularImageView imgHeader;
        public TextView tvDesc;
        public TextView btnCancel;
        public TextView btnAccept;
        public TextView tvStatus;
        public TextView btnOfferORInterview;
        public TextView tvMobile;
        public View parentLayout;

        public TextView sendoffer_btn;
        public TextView fushi_btn;
        public ImageView phone_call;
        public TextView vertical_line;

        public CountDownTimer countDownTimer;


        /**
         * Looks up every view once per holder so binding never searches again; an id missing from
         * item_interview_user leaves its field null.
         */
        public UserViewHolder(View itemView) {
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            tvUserName = (TextView) itemView.findViewById(R.id.user_name);
            tvMobile = (TextView) itemView.findViewById(R.id.mobile);
            tvDesc = (TextView) itemView.findViewById(R.id.desc);
            tvPushJobName = (TextView) itemView.findViewById(R.id.position);
            tvPay = (TextView) itemView.findViewById(R.id.pay);
            tvStatus = (TextView) itemView.findViewById(R.id.status);
            btnOfferORInterview = (TextView) itemView.findViewById(R.id.offer_or_interview);
            btnAccept = (TextView) itemView.findViewById(R.id.accept);
            btnCancel = (TextView) itemView.findViewById(R.id.cancel);
            imgHeader = (CircularImageView) itemView.findViewById(R.id.header);
            btnInterviewVideo = itemView.findViewById(R.id.interview_video);
            phone_call = (ImageView)itemView.findViewById(R.id.phone_call);
            vertical_line = (TextView) itemView.findViewById(R.id.vertical_line);
            fushi_btn = (TextView) itemView.findViewById(R.id.fushi_btn);
            sendoffer_btn = (TextView) itemView.findViewById(R.id.sendoffer_btn);
        }
    }
}
