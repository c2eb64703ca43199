/*
 * Shows one list built from two server requests, sent with exeBtn "2" and "1". Each reply is
 * parsed into a header row plus user rows and merged into a single adapter. startRefresh sends the
 * pair, and it runs on resume, on pull, on the REFRESH or REFRESH_MANAGE broadcast, and on a tap
 * of the empty view. mPairCount lets callbacks of a superseded pair drop out, and REQUEST_COUNT
 * counts the halves of the current pair that have finished. After the second half, the list or the
 * empty view is shown.
 */
package com.evdevan.jingyingbang.Fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.InterviewListAdapter;
import com.evdevan.jingyingbang.Adapters.InterviewManageAdapter;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewManageFragment extends InterviewBaseFragment {
    private RecyclerView mRecyclerView;
    private SuperSwipeRefreshLayout mRefreshLayout;
    private View mEmptyData;

    /**
     * Null until the first setData. After that it is cleared and reused rather than replaced.
     */
    private InterviewListAdapter mAdapter;
    /**
     * Counts finished responses of the pair sent by startRefresh. It is static, so all instances
     * share it; it is reset to 0 when a pair is sent and after the second response.
     */
    private static int REQUEST_COUNT = 0;
    /**
     * Counts the pairs startRefresh has sent; replies of any earlier pair are dropped.
     */
    private int mPairCount = 0;
    /**
     * Refresh header. Its refresh_img must hold an AnimationDrawable because startRefresh and
     * stopRefresh cast it.
     */
    private View mRefreshView;

    @Nullable
    @Override
    public View onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interview_tab_child_fragment, null);
        return view;
    }

    @Override
    public void onBaseViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mEmptyData = view.findViewById(R.id.empty_data);
        // A tap on the empty view shows the list layout again and sends a new pair.
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
                startRefresh();
            }
        });
        mRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.refrashhead, null);
        View loadview = LayoutInflater.from(getContext()).inflate(R.layout.loadmore, null);
        mRefreshLayout.setHeaderView(mRefreshView);
        mRefreshLayout.setFooterView(loadview);
        // Registering this fragment makes a pull call onRefresh() below.
        mRefreshLayout.setOnPullRefreshListener(this);
        // 进入页面的刷新由 onResume 发起：两对请求同时进行会把每组数据合并两次
    }

    @Override
    void onRefresh(String action) {
        // REFRESH_WAIT and REFRESH_OVER are ignored by this page.
        if (REFRESH.equals(action) || REFRESH_MANAGE.equals(action)) {
            startRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a fresh pair, which also supersedes any pair still in flight.
        startRefresh();
    }

    @Override
    public void onRefresh() {
        startRefresh();
    }
    /**
     * 列表加载数据  重置后重新请求两个方向的数据
     *
     */

    private void startRefresh() {
            // With no network only a toast appears. The adapter, the counters and the refresh
            // indicator stay as they were.
            if (!AppUtils.hasNetwork(getActivity())){
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }else {//有网
                //重置adapter
                if(mAdapter != null){
                    // Clearing before the requests go out lets both replies append into an empty
                    // list.
                    mAdapter.clearData();
                }
                // A pair left unfinished (a failed request, a page closed meanwhile) must not
                // shift the count of this one.
                REQUEST_COUNT = 0;
                // Example: pair 3 is in flight and a pull makes this 4. Callbacks that captured 3
                // then return at their first check.
                mPairCount++;
                // Send order does not fix arrival order, so setData places rows by exeBtn instead.
                doRequest("2");//到我这边 发出"2"的请求数据
                doRequest("1");//到牛人那边 发出"1"的请求数据
                // runOnUiThread runs the Runnable at once when already on the main thread and
                // posts it otherwise.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        ImageView refreshImg = (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                        AnimationDrawable anim = (AnimationDrawable) refreshImg.getDrawable();
                        anim.start();
                    }
                });
            }
    }


    private void stopRefresh(){
        // Replies can arrive after the page is detached, when getActivity() is null.
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                    ImageView refreshImg = (ImageView) mRefreshView.findViewById(R.id.refresh_img);
                    AnimationDrawable anim = (AnimationDrawable) refreshImg.getDrawable();
                    anim.stop();
                }
            });

        }
    }

    private void doRequest(String exeBtn) {
        // The whole map is sent as JSON in the single form field "data".
        Map<String,String>params = new HashMap<>();
        params.put("token",AppUtils.getUserToken(getActivity()));
        params.put("exeBtn",exeBtn);
        // The role is read at send time, and parseData reads it again when choosing labels.
        params.put("ubFlg",AppUtils.getCurrRole(getActivity())+"");
        params.put("version", ""+AppUtils.getVersionCode(getActivity()));
        Gson gson = new Gson();
        // Replies of a pair that a later startRefresh has replaced would merge into its list.
        final int pair = mPairCount;

        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_CHECKING_LIST)
                .addParams("data", gson.toJson(params))
                .tag(exeBtn)
                .build()
                .execute(new StringCallback() {
                    // Shadows the method parameter. It is set only in parseNetworkResponse, from
                    // the request tag.
                    String exeBtn;
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // A superseded pair is dropped before it changes any view or counter.
                        if (pair != mPairCount) return;
                        // The empty view appears at once, but the setData call below still counts
                        // this half. If the other half loaded rows, the second count switches back
                        // to the list.
                        stopRefresh();
                        //数据获取失败，显示空数据视图
                        showNoData();
                        // The failed half still counts, so the pair ends with the half that loaded.
                        setData(null, exeBtn);
                        // Once the page is gone there is no context for the toast.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws IOException {
                        // The tag was set to exeBtn when the request was built, and this recovers
                        // which half the response belongs to.
                        exeBtn = response.request().tag().toString();
                        return super.parseNetworkResponse(response);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (pair != mPairCount) return;
                        // May be null, and setData still counts it as a finished half.
                        List<InterviewItemInfo> infos = parseData(response, exeBtn);
                        setData(infos, exeBtn);
                    }
                });
    }

    /**
     *
     * @param response 数据
     * @param exeBtn 标记（去牛人那边/去我这边）
     * @return 解析出的条目，没有数据时为 null
     */
    private List<InterviewItemInfo> parseData(String response, String exeBtn) {
        // Returns null when body is missing, when retList is missing or empty, or when anything
        // throws. Otherwise it returns one header row followed by one row per non-null entry.
        List<InterviewItemInfo> infoList;
        try {
            infoList = new ArrayList<>();
            JSONObject jb = new JSONObject(response);
            JSONObject body = jb.optJSONObject("body");
            if (body == null) return null;
            JSONArray retList = body.optJSONArray("retList");
            if (retList == null || retList.length() == 0) return null;
//1、有子条目数据时才准备并添加头部
            InterviewItemInfo topInfo = new InterviewItemInfo();
            topInfo.type = InterviewItemInfo.ITEM_VIEW_TYPE_TIME;
            //假设登录的是老板
            String topTime = null;
            String statusName = null;
            // Role 2 takes the first pair of labels and any other role the second; within each,
            // exeBtn "1" and every other value pick different labels.
            if (2 == (AppUtils.getCurrRole(getActivity()))) {
                //到牛人那边
                if (exeBtn.equals("1")) {
                    topTime = "我约牛人";
                    statusName = "待牛人处理";
                } else {//到我这边
                    topTime = "牛人约我";
                    statusName = "待我处理";
                }
            } else {//登录的是牛人
                //到牛人那边
                if (exeBtn.equals("1")) {
                    topTime = "Boss约我";
                    statusName = "待我处理";
                } else {
                    topTime = "我约Boss";
                    statusName = "待Boss处理";
                }
            }
            topInfo.time = topTime;
//2、1中topbar准备完毕   有子条目 添加topbar
            infoList.add(topInfo);

            // Null entries are skipped, so a header can end up with no user rows after it.
            for (int i = 0; i < retList.length(); i++) {
                JSONObject itemRet = retList.optJSONObject(i);
                if (itemRet == null)
                    continue;
                // optString yields an empty string for a missing key, so no field here is null.
                String id = itemRet.optString("id");
                String jobId = itemRet.optString("jobId");
                String userLogo = itemRet.optString("userLogo");
                String shortName = itemRet.optString("shortName");
                String JobName = itemRet.optString("JobName");
                String pushJobName = itemRet.optString("pushJobName");
                String systemTime = itemRet.optString("systemTime");
                String salaryTagName = itemRet.optString("salaryTagName");
                String updateTime = itemRet.optString("updateTime");
                String status = itemRet.optString("status");
                String startTime = itemRet.optString("startTime");
                String endTime = itemRet.optString("endTime");
                String interviewDate = itemRet.optString("interviewDate");
                String mobile = itemRet.optString("mobile");
                String sourceId = itemRet.optString("sourceId");
                String interviewUserId = itemRet.optString("interviewUserId");
                String imageUrl = itemRet.optString("imageUrl");

                InterviewItemInfo info = new InterviewItemInfo();
                info.type = InterviewItemInfo.ITEM_VIEW_TYPE_USER;
                info.userInfo = new InterviewItemInfo.UserInfo();
                info.userInfo.systemTime= systemTime;
                info.userInfo.id = id;
                info.userInfo.jobId = jobId;
                info.userInfo.sourceId = sourceId;
                info.userInfo.userLogo = userLogo;
                info.userInfo.shortName = shortName;
                info.userInfo.JobName = JobName;
                info.userInfo.pushJobName = pushJobName;
                info.userInfo.salaryTagName = salaryTagName;
                info.userInfo.status = status;
                info.userInfo.statusName = statusName;
                info.userInfo.updateTime = updateTime;
                info.userInfo.startTime = startTime;
                info.userInfo.imageUrl = imageUrl;
                info.userInfo.endTime = endTime;
                // Example: date D, start S, end E give "D S-E". If all three are missing, the
                // result is " -".
                info.userInfo.inverviewDateTime = interviewDate + " " + startTime + "-" + endTime;
                // Keeps which request the row came from.
                info.userInfo.exBtn = exeBtn;
                info.userInfo.mobile = mobile;
                info.userInfo.interviewUserId = interviewUserId;
                infoList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure discards the rows already built.
            infoList = null;
        }
        return infoList;

    }

    /**
     * 合并两次并发请求的数据
     *
     * @param itemInfos
     * @param exeBtn 判断区别 去哪
     */
    private synchronized void setData(List<InterviewItemInfo> itemInfos, String exeBtn) {
        // The method is synchronized on this instance, while REQUEST_COUNT is static and shared by
        // every instance.
        REQUEST_COUNT ++;
        // The first reply builds the adapter from its list, which may be null. The adapter is
        // attached to the RecyclerView only once the count reaches 2.
        if (mAdapter == null){
            mAdapter = new InterviewManageAdapter(getActivity(),itemInfos);
        }else {
            int position = 0;
            // exeBtn "1" passes the current item count as the position and every other value
            // passes 0. Example: a "1" reply adds 4 rows, then a "2" reply is given position 0.
            if ("1".equals(exeBtn)) {//去牛人那边的时候，添加在末尾
                position = mAdapter.getItemCount();
            }
            mAdapter.appendData(position,itemInfos);
        }
        // Set on the RecyclerView and refreshed only after both halves, so a half-merged list is
        // never shown.
        if (REQUEST_COUNT == 2){//两次请求完成之后 判断有没有数据
            stopRefresh();
            if (mAdapter.getItemCount() == 0){//没有数据
                showNoData();
            }else {//有数据
                showList();
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
            // Reset so that the next pair starts counting from zero.
            REQUEST_COUNT = 0;
        }
    }

    //隐藏列表 显示空数据的图标
    private void showNoData(){
        // The list sits inside the refresh layout, so hiding the layout hides the list.
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyData.setVisibility(View.VISIBLE);
    }
    // 隐藏空数据 显示列表
    private void showList(){
        mRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyData.setVisibility(View.GONE);
    }




}
