/*
 * Fetches the ended interviews for the token and role that AppUtils holds, and shows them in a
 * pull-to-refresh list, or in an empty placeholder when none come back. Every refresh path goes
 * through startRefresh, which checks the network, clears the adapter, fires doRequest and starts
 * the header animation. The OkHttp callback then either parses the JSON reply into user-type rows
 * for setData or falls back to showNoData. The list and the placeholder never show together:
 * showList and showNoData swap their visibility, and every view change is posted to the UI thread.
 * stopRefresh ends the header spinner after each reply or error.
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
import com.evdevan.jingyingbang.Adapters.InterviewListAdapter;
import com.evdevan.jingyingbang.Adapters.InterviewOverAdapter;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the list of ended interviews. It refetches on resume (which also follows the view's
 * creation), on pull-to-refresh, on the "refresh" or "refresh_over" actions, and when the empty
 * placeholder is tapped.
 */
public class InterviewOverFragment extends InterviewBaseFragment  {
    /**
     * Built on the first non-empty reply and reused afterwards; it is null until then, which is
     * why startRefresh checks it before clearing.
     */
    private InterviewListAdapter mAdapter;
    private SuperSwipeRefreshLayout mRefreshLayout;
    /**
     * Header view of the refresh layout; its refresh_img must hold an AnimationDrawable, because
     * startRefresh and stopRefresh cast its drawable to start and stop it.
     */
    private View mRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Placeholder shown instead of the refresh layout when a reply has no rows or the request
     * fails; tapping it retries.
     */
    private View mEmptyData;

    @Nullable
    @Override
    public View onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.interview_tab_child_fragment,null);
    }

    @Override
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView= (RecyclerView) view.findViewById(R.id.recycler_view);
        // A vertical linear layout manager is needed for the RecyclerView to lay out any rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout= (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mEmptyData=view.findViewById(R.id.empty_data);
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh layout is made visible first so that the header spinner that
                // startRefresh starts can be seen.
                showList();
                startRefresh();
            }
        });
        // Custom header and footer views replace the library defaults; only the header is animated
        // in this class.
        mRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.refrashhead, null);
        View loadview= LayoutInflater.from(getContext()).inflate(R.layout.loadmore, null);
        mRefreshLayout.setHeaderView(mRefreshView);
        mRefreshLayout.setFooterView(loadview);
        // The fragment itself receives pull events, which reach the no-argument onRefresh().
        mRefreshLayout.setOnPullRefreshListener(this);
        // 进入页面的刷新由 onResume 发起，这里再请求一次就多一个请求
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }

    @Override
    public void onRefresh() {
        startRefresh();
    }
//刷新
    @Override
    void onRefresh(String action) {
        // Other actions, such as refresh_wait and refresh_manage sent by the tab parent, are
        // ignored; only these two reload the ended list.
        if(action.equals("refresh")||action.equals("refresh_over")){
            startRefresh();}
    }

    private void startRefresh() {
        // With no network nothing changes: the old rows and the spinner state stay as they were,
        // and only a toast is shown.
        if(!AppUtils.hasNetwork(getActivity())){
            Toast.makeText(getActivity(),R.string.network_error,Toast.LENGTH_SHORT).show();
            return;
        }

        // Old rows are cleared before the request; the reply's rows then replace the list.
        if(mAdapter!=null) {
            mAdapter.clearData();
        }
        // The request is asynchronous, so the spinner below starts while it is in flight, and
        // stopRefresh ends it from the callback.
        doRequest();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                ImageView imageView= (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                AnimationDrawable anim = (AnimationDrawable)imageView.getDrawable();
                anim.start();

            }
        });
    }

    private void stopRefresh() {
        // Guards against the callback arriving after the fragment has been detached.
        if(getActivity() !=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                    ImageView imageView= (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                    AnimationDrawable anim = (AnimationDrawable)imageView.getDrawable();
                    anim.stop();

                }
            });
        }

    }
    //执行请求
    private void doRequest() {
        Map<String,String> params=new HashMap<>();
        params.put("token", AppUtils.getUserToken(getActivity()));
        params.put("exeBtn","3");
        params.put("ubFlg",String.valueOf(AppUtils.getCurrRole(getActivity())));
        params.put("version", AppUtils.getVersionCode(getActivity()) + "");
        // The four values are packed into one JSON string and sent as the single form field named
        // data; version is the app's version code turned into text.
        Gson gson=new Gson();
        OkHttpUtils.post()
                .url(RequestApi.QUERY_ENDED_LIST)
                .addParams("data", gson.toJson(params))
                .build()
                .execute(
                new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // Called before the activity check so the spinner is stopped whenever an
                        // activity is still there.
                        stopRefresh();
                        // Once the page is detached there is no activity to post to or toast in.
                        if(getActivity()==null){
                            return;
                        }
                        showNoData();
                        Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if(RequestApi.IS_DEBUG) {Log.e("已结束数据",response);}
                        // parseData yields null on a malformed reply, and setData treats null and
                        // an empty list alike.
                        List<InterviewItemInfo> list= parseData(response);
                        setData(list);
                        // Runs after setData has only queued its work on the UI thread, so the
                        // spinner may stop just before the rows appear.
                        stopRefresh();
                    }
                });
    }
//数据解析函数
    private List<InterviewItemInfo> parseData(String response) {
        // Returns null, not an empty list, when body or retList is missing or any exception is
        // thrown; otherwise it returns one row for each object in retList.
        List<InterviewItemInfo> list=null;
        try {
            list=new ArrayList<>();
            JSONObject jsonObject=new JSONObject(response);
            JSONObject body=jsonObject.optJSONObject("body");
            if(body==null)
                return null;
            JSONArray retList=body.optJSONArray("retList");
            if(retList==null)
                return null;
            for(int i=0;i<retList.length();i++){
                JSONObject itemRet=retList.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // list.
                if(itemRet==null)
                    continue;
                // optString gives an empty string for a missing key, so absent fields become ""
                // rather than null.
                String id=itemRet.optString("id");
                String jobId=itemRet.optString("jobId");
                String userLogo=itemRet.optString("userLogo");
                String shortName=itemRet.optString("shortName");
                String JobName=itemRet.optString("JobName");
                String pushJobName=itemRet.optString("pushJobName");
                String systemTime=itemRet.optString("systemTime");
                String salaryTagName=itemRet.optString("salaryTagName");
                String updateTime=itemRet.optString("updateTime");
                String status=itemRet.optString("status");
                String mobile=itemRet.optString("mobile");
                String startTime=itemRet.optString("startTime");
                String endTime=itemRet.optString("endTime");
                String interviewDate=itemRet.optString("interviewDate");
                String statusName=itemRet.optString("statusName");
                String sourceId=itemRet.optString("sourceId");
                String imageUrl=itemRet.optString("imageUrl");
                String interviewUserId=itemRet.optString("interviewUserId");
                // Unlike the other fields, this one uses getString, which throws when the key is
                // missing; the catch below then turns the whole reply into null, and setData shows
                // the placeholder.
                String interviewMark=itemRet.getString("interviewMark");
                InterviewItemInfo itemUserInfo=new InterviewItemInfo();
                // Every row is a user-type item; no other view types are built here.
                itemUserInfo.type= InterviewItemInfo.ITEM_VIEW_TYPE_USER;
                itemUserInfo.userInfo=new InterviewItemInfo.UserInfo();
                itemUserInfo.userInfo.systemTime=systemTime;
                itemUserInfo.userInfo.id=id;
                itemUserInfo.userInfo.jobId=jobId;
                itemUserInfo.userInfo.userLogo=userLogo;
                itemUserInfo.userInfo.shortName=shortName;
                itemUserInfo.userInfo.sourceId=sourceId;
                itemUserInfo.userInfo.JobName=JobName;
                itemUserInfo.userInfo.pushJobName=pushJobName;
                itemUserInfo.userInfo.salaryTagName=salaryTagName;
                itemUserInfo.userInfo.statusName=statusName;
                itemUserInfo.userInfo.status=status;
                itemUserInfo.userInfo.updateTime=updateTime;
                itemUserInfo.userInfo.mobile=mobile;
                itemUserInfo.userInfo.startTime=startTime;
                itemUserInfo.userInfo.endTime=endTime;
                itemUserInfo.userInfo.imageUrl=imageUrl;
                itemUserInfo.userInfo.interviewUserId=interviewUserId;
                // Combined display text, for example startTime 09:00 and endTime 10:00 with no
                // interviewDate gives " 09:00-10:00", with a leading space.
                itemUserInfo.userInfo.inverviewDateTime=interviewDate+" "+startTime+"-"+endTime;
                itemUserInfo.userInfo.interviewMark=interviewMark;
                list.add(itemUserInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
//数据设置
    private void setData(final List<InterviewItemInfo> itemInfos) {
        // A reply that arrives after the fragment is detached is dropped.
        if(getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (itemInfos != null && !itemInfos.isEmpty()) {
                    showList();
                    // The adapter is created once and refilled later; setAdapter runs every time
                    // so that the first reply attaches it.
                    if (mAdapter == null) {
                        mAdapter = new InterviewOverAdapter(getActivity(), itemInfos);
                    } else {
                        mAdapter.setData(itemInfos);
                    }
                    mRecyclerView.setAdapter(mAdapter);
                    // A full change is signalled because the whole list was replaced.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Both a null result from parseData and an empty retList end up here.
                    showNoData();
                }
            }
        });

    }
    //无已结束数据显示
    private void showNoData() {
        // Hides the whole refresh layout, so pulling to refresh is impossible until the
        // placeholder is tapped or another refresh path runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyData.setVisibility(View.GONE);
            }
        });
    }
}
