/*
 * Shows the user's pending interviews as one flat list of date headers, time headers and user
 * rows. startRefresh checks for a network, clears the current adapter, sends the query through
 * doRequest and starts the header spinner. The reply goes through parseData into setData, which
 * either swaps in a new adapter or shows the empty view, and stopRefresh then halts the spinner.
 * The fragment owns mAdapter's timers and receiver: onResume restarts the timers, while setData
 * and onDestroy cancel them and unregister the receiver.
 */
package com.evdevan.jingyingbang.Fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.InterviewWaitAdapter;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pending-interview tab. Shows a flat list of date headers, time headers and user rows. It reloads
 * on resume (which also follows the view's creation), on pull-down, and on the "refresh" or
 * "refresh_wait" actions.
 */
public class InterviewWaitFragment extends InterviewBaseFragment {

    /**
     * Tappable placeholder shown in place of the whole refresh layout when a load fails or returns
     * no rows.
     */
    private View mEmptyData;
    private RecyclerView mRecyclerView;
    private InterviewWaitAdapter mAdapter;
    private SuperSwipeRefreshLayout mRefreshLayout;
    /**
     * Pull-down header view; its refresh_img must hold an AnimationDrawable, because startRefresh
     * and stopRefresh cast its drawable to that type.
     */
    private View mRefreshView;

    @Nullable
    @Override
    public View onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the root that depend on a parent view
        // are not applied.
        return inflater.inflate(R.layout.interview_tab_child_fragment, null);
    }

    @Override
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmptyData = view.findViewById(R.id.empty_data);
        // showNoData hides the refresh layout, which leaves no way to pull down; tapping the
        // placeholder brings the list back and reloads it.
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                startRefresh();
            }
        });
        mRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.refrashhead, null);
        View loadview = LayoutInflater.from(getContext()).inflate(R.layout.loadmore, null);
        mRefreshLayout.setHeaderView(mRefreshView);
        mRefreshLayout.setFooterView(loadview);
        // The fragment itself is the pull listener, so a pull-down arrives at onRefresh() below.
        mRefreshLayout.setOnPullRefreshListener(this);
        // 进入页面的刷新由 onResume 发起，这里再请求一次就多一个请求
    }

    @Override
    public void onRefresh() {
        startRefresh();
    }

    /**
     * Called from pull-down, the empty-view tap, onResume and the action broadcasts; each call
     * sends one new request.
     */
    private void startRefresh(){
        if (getActivity()==null){
            return;
        }
        // Without a network it only shows a toast: the old rows stay, and no spinner is started.
        if (!AppUtils.hasNetwork(getActivity())){
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }else {
            if (mAdapter!=null){
                // Rows are cleared before the request goes out, so the list stays empty until
                // setData installs a new adapter.
                mAdapter.clearData();
            }
            doRequest();
            // runOnUiThread runs the block at once on the main thread, or posts it there from any
            // other thread, so the view calls stay on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    ImageView imageView = (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                    AnimationDrawable drawable=(AnimationDrawable)imageView.getDrawable();
                    drawable.start();
                }
            });

        }
    }

    @Override
    void onRefresh(String action) {
        if ("refresh".equals(action)||"refresh_wait".equals(action)){
            startRefresh();
        }
    }



    /**
     * All parameters are JSON-encoded into one "data" form field; the role and version code are
     * sent as strings.
     */
    private void doRequest(){
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", AppUtils.getUserToken(getActivity()));
        dataMap.put("exeBtn","1");
        dataMap.put("ubFlg", String.valueOf(AppUtils.getCurrRole(getActivity())));
        dataMap.put("version", AppUtils.getVersionCode(getActivity())+"");
        Gson gson = new Gson();
        OkHttpUtils.post()
                .url(RequestApi.QUERY_WAITING_DATE)
                .addParams("data", gson.toJson(dataMap))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // A failed request ends the spinner and shows the placeholder, whatever rows were
                // on screen before.
                stopRefresh();
                showNoData();
                // Once the page is detached there is no context for the toast.
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (RequestApi.IS_DEBUG){
                    Log.e("待处理数据", response);
                }
                // parseData returns null for a reply it cannot read, and setData treats null the
                // same as an empty list.
                List<InterviewItemInfo> itemInfos = parseData(response);
                setData(itemInfos);
                stopRefresh();
            }
        });
    }

    private void stopRefresh(){
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                    ImageView imageView = (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                    AnimationDrawable drawable=(AnimationDrawable)imageView.getDrawable();
                    drawable.stop();
                }
            });
        }
    }


    /**
     * Flattens retList into display order: each date header is followed by, for each of its times,
     * a time header and then that time's user rows. For example, one date with two times holding
     * one user each gives five items: date, time, user, time, user. A date without retDateList
     * still adds its header, and a time without retTimeList still adds its time row.
     */
    private List<InterviewItemInfo> parseData(String responseString){
        List<InterviewItemInfo> itemInfos = null;
        try {
            // Both formats are created per call; the first parses systemTime, which carries
            // seconds, and the second parses the interview start, which has only minutes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//系统时间
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");//面试时间截
            itemInfos = new ArrayList<InterviewItemInfo>();
            JSONObject rootJsonObj = new JSONObject(responseString);
            JSONObject bodyObj = rootJsonObj.optJSONObject("body");
            // A reply missing body or retList gives null rather than an empty list.
            if (bodyObj==null) return null;
            JSONArray retList = bodyObj.optJSONArray("retList");
            if (retList==null) return null;
            for (int i=0;i<retList.length();i++){
                JSONObject itemRet = retList.optJSONObject(i);
                if (itemRet==null) continue;
                // optString returns an empty string for an absent key, so missing fields become ""
                // rather than null.
                String interviewDate = itemRet.optString("interviewDate");
                InterviewItemInfo itemDateInfo = new InterviewItemInfo();
                itemDateInfo.type = InterviewItemInfo.ITEM_VIEW_TYPE_DATE;
                itemDateInfo.date = interviewDate;
                itemInfos.add(itemDateInfo);

                JSONArray retDateList = itemRet.optJSONArray("retDateList");
                if (retDateList==null) continue;
                for (int j=0;j<retDateList.length();j++){
                    JSONObject itemDate = retDateList.optJSONObject(j);
                    if (itemDate==null) continue;
                    String interviewTime = itemDate.optString("interviewTime");
                    InterviewItemInfo itemTimeInfo = new InterviewItemInfo();
                    itemTimeInfo.type = InterviewItemInfo.ITEM_VIEW_TYPE_TIME;
                    itemTimeInfo.time = interviewTime;
                    itemInfos.add(itemTimeInfo);

                    JSONArray retTimeList = itemDate.optJSONArray("retTimeList");
                    if (retTimeList==null) continue;
                    for (int k=0;k<retTimeList.length();k++){
                        JSONObject itemTime = retTimeList.optJSONObject(k);
                        String salaryTagName = itemTime.optString("salaryTagName");
                        String systemTime = itemTime.optString("systemTime");
                        String jobId = itemTime.optString("jobId");
                        String id = itemTime.optString("id");
                        String status = itemTime.optString("status");
                        String userLogo = itemTime.optString("userLogo");
                        String statusName = itemTime.optString("statusName");
                        String pushJobName = itemTime.optString("pushJobName");
                        // The key is read with a capital J, exactly as it is spelled here.
                        String jobName = itemTime.optString("JobName");
                        String shortName = itemTime.optString("shortName");
                        String startTime = itemTime.optString("startTime");
                        String userChannelKey = itemTime.optString("userChannelKey");
                        String channelName = itemTime.optString("channelName");
                        String interviewUserId = itemTime.optString("interviewUserId");
                        String mobile = itemTime.optString("mobile");
                        String sourceId = itemTime.optString("sourceId");
                        String imageUrl = itemTime.optString("imageUrl");

                        InterviewItemInfo itemUserInfo = new InterviewItemInfo();
                        // User rows also carry their date and time, so the adapter can use them
                        // without looking back at the preceding header rows.
                        itemUserInfo.date = interviewDate;
                        itemUserInfo.time = interviewTime;
                        itemUserInfo.type = InterviewItemInfo.ITEM_VIEW_TYPE_USER;
                        itemUserInfo.userInfo = new InterviewItemInfo.UserInfo();
                        itemUserInfo.userInfo.shortName = shortName;
                        itemUserInfo.userInfo.id = id;
                        itemUserInfo.userInfo.userLogo = userLogo;
                        itemUserInfo.userInfo.salaryTagName = salaryTagName;
                        itemUserInfo.userInfo.sourceId = sourceId;
                        itemUserInfo.userInfo.JobName = jobName;
                        itemUserInfo.userInfo.pushJobName = pushJobName;
                        itemUserInfo.userInfo.systemTime = systemTime;
                        itemUserInfo.userInfo.systemTimestamp = AppUtils.parseTimestamp(systemTime, simpleDateFormat);
                        // The start instant is built from the date plus startTime, so a
                        // "yyyy-MM-dd" date and an "HH:mm" start join into the "yyyy-MM-dd HH:mm"
                        // shape that simpleDateFormat1 parses.
                        itemUserInfo.userInfo.interviewTimestamp = AppUtils.parseTimestamp(interviewDate+" "+startTime, simpleDateFormat1);
                        itemUserInfo.userInfo.userChannelKey = userChannelKey;
                        itemUserInfo.userInfo.channelName = channelName;
                        itemUserInfo.userInfo.interviewUserId = interviewUserId;
                        itemUserInfo.userInfo.imageUrl = imageUrl;
                        itemUserInfo.userInfo.mobile = mobile;
                        itemInfos.add(itemUserInfo);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            // Any exception discards everything parsed so far, so one bad entry leaves the whole
            // list empty.
            itemInfos = null;
        }

        return itemInfos;
    }

    /**
     * Each load builds a new adapter and replaces mAdapter, releasing the old one. onResume and
     * onDestroy then reach only the latest one.
     */
    private void setData(List<InterviewItemInfo> itemInfos){
        // A reply after detach has no activity for the adapter, and onDestroy has already run.
        if (getActivity()==null){
            return;
        }
        if (itemInfos==null||itemInfos.isEmpty()){
            showNoData();
            return;
        }
        showList();
        // The replaced adapter's timers and status receiver would otherwise keep running.
        if (mAdapter!=null){
            mAdapter.cancelAllTimers();
            mAdapter.unRegisterReceiver();
        }
        // The adapter gets the list built by parseData.
        mAdapter = new InterviewWaitAdapter(getActivity(), itemInfos);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the whole refresh layout, the pull header included, not just the rows.
     */
    private void showNoData(){
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyData.setVisibility(View.VISIBLE);
    }

    private void showList(){
        mRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyData.setVisibility(View.GONE);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The reload is started first; the timers then restart on the current adapter until
        // setData replaces it.
        startRefresh();
        if (mAdapter!=null){
            mAdapter.startAllTimers();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter!=null){
            // Runs only for the latest adapter, since each replaced one was already shut down in
            // setData.
            mAdapter.cancelAllTimers();
            mAdapter.unRegisterReceiver();
        }
    }
}
