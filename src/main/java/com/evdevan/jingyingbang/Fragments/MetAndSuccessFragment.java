/*
 * Shows one paged list of either job seekers or companies tied to a job, chosen by listType, with
 * pull-to-refresh and push-to-load-more. The first page is requested when the view is created. A
 * pull resets PAGE to 1 and starts a fresh dataList, while a push appends to the current one.
 * addListData posts the query as one JSON string, and its callback parses the reply into
 * Main_RecyclerView_Data rows, advancing PAGE only when rows arrive. The fields refreshdrawable
 * and isLoading carry state from the gestures to the callback, which uses them to stop the header
 * animation and close the footer.
 */
package com.evdevan.jingyingbang.Fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.evdevan.jingyingbang.Adapters.Main_RecyclerView_Adapter;
import com.evdevan.jingyingbang.CustomView.MyRefreshLayout;
import com.evdevan.jingyingbang.Datas.Main_RecyclerView_Data;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:已联系和已约面列表共用界面
 */
@SuppressLint("ValidFragment")
public class MetAndSuccessFragment extends BaseFragment {
    /**
     * Root of the inflated layout; every view lookup in initId goes through it, so it must be set
     * first.
     */
    private View v;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull, and goes up by one for each
     * reply that holds rows. For example, a first load of page 1 that returns rows leaves PAGE at
     * 2, so the next load-more asks for page 2.
     */
    int PAGE = 1;
    /**
     * Set only by the load-more listener and cleared by the callbacks; onResponse closes the
     * footer only while it is true.
     */
    private boolean isLoading = false;

    private RecyclerView actionstatus_recycler;
    private MyRefreshLayout actionstatus_refresh;
    private ImageView refreshAnim;
    /**
     * Stays null until the first pull, so replies to the first load skip the stop-and-unspin step.
     */
    private AnimationDrawable refreshdrawable;
    /**
     * Replaced by a new list on a first load or refresh, and appended to on load-more. Each
     * adapter is built over whichever list is current at that moment.
     */
    private ArrayList<Main_RecyclerView_Data> dataList;
    private String jobId;
    private String listType;
    private ImageView nodata_img;

    /**
     * listType must be non-null, since every branch calls equals on it. jobId is sent as-is in
     * each request. Both are kept in the arguments too, for the page the system rebuilds.
     */
    public MetAndSuccessFragment(String jobId, String listType) {
        this.jobId = jobId;
        this.listType = listType;
        Bundle args = new Bundle();
        args.putString("jobId", jobId);
        args.putString("listType", listType);
        setArguments(args);
    }

    /**
     * Used by the system to rebuild the page; jobId and listType come back from the arguments.
     */
    public MetAndSuccessFragment() {
    }

    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.facecircle_actionstatus, null);//公用界面
        // Values read back from the arguments overwrite the fields, so both constructors end with
        // the same jobId and listType.
        jobId = getArguments().getString("jobId");
        listType = getArguments().getString("listType");
        // Views are found before the request is sent, so the callback can reach the list, refresh
        // layout and no-data image.
        initId();
        // Passing false makes initAddData start a new dataList for this first page.
        initAddData(false, PAGE);
        return v;
    }

    /**
     * 初始化控件id
     */
    private void initId() {
        nodata_img = (ImageView) v.findViewById(R.id.nodata_img);
        actionstatus_refresh = (MyRefreshLayout) v.findViewById(R.id.actionstatus_refresh);
        actionstatus_recycler = (RecyclerView) v.findViewById(R.id.actionstatus_recycler);

        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.refrashhead, null);
        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.loadmore, null);
        actionstatus_refresh.setHeaderView(headview);
        actionstatus_refresh.setFooterView(footview);
        // The image is looked up only after the header is attached, because it lives inside the
        // header layout.
        refreshAnim = (ImageView) actionstatus_refresh.findViewById(R.id.refresh_img);

        actionstatus_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The drawable is fetched on every pull and is never cleared afterward, so later
                // replies can stop it.
                refreshdrawable = (AnimationDrawable) refreshAnim.getDrawable();
                refreshdrawable.start();
                // PAGE goes back to 1 and the reload passes false, so page 1 fills a new list
                // instead of adding to the old one.
                PAGE = 1;
                initAddData(false, PAGE);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        actionstatus_refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is raised before the request so that the reply knows to close the
                // footer.
                isLoading = true;
                // Asks for the current PAGE, which already points one past the last page that
                // returned rows.
                initAddData(true, PAGE);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initAddData(boolean isload, int page) {
        // Only a load-more (isload true) keeps the existing list so that its rows are appended.
        if (!isload) {
            dataList = new ArrayList<Main_RecyclerView_Data>();
        }
        // listType picks the two codes sent: statusType is "1" for the Met lists and "2" for the
        // Success lists, and userType is "2" for Boss lists and "1" for Talent lists. Any value
        // other than the first three falls to the last branch, giving "2" and "1".
        if (listType.equals("BossMet")) {
            //Boss已联系过的合适牛人
            addListData(isload, "1", "2", jobId, page);
        } else if (listType.equals("BossSuccess")) {
            //Boss已约到面试牛人
            addListData(isload, "2", "2", jobId, page);
        } else if (listType.equals("TalentMet")) {
            //牛人已联系过的企业
            addListData(isload, "1", "1", jobId, page);
        } else {
            //牛人已约到面试企业
            addListData(isload, "2", "1", jobId, page);
        }
    }

    /**
     * Sends one list query and, in the callback, turns the reply into rows. isload decides whether
     * the rows are appended and whether the layout manager is kept. page is only sent; the reply
     * moves the shared PAGE counter.
     */
    private void addListData(final boolean isload, String statusType, String userType, String jId, final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppUtils.getUserToken(getActivity()));
        map.put("statusType", statusType);
        map.put("userType", userType);
        // page goes into the JSON as a number, while size is the string "10".
        map.put("page", page);
        map.put("size", "10");
        map.put("jobId", jId);
        map.put("version", AppUtils.getVersionCode(getActivity()));
        // The whole map is serialized by Gson into a single form parameter named "data". The reply
        // arrives later in one of the two callbacks below.
        OkHttpUtils.post()
                .url(RequestApi.QUERY_INTERVIEW_LIST_BY_STATUS)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        // The header animation, spinner and load-more footer stop as on a reply.
                        if (refreshdrawable != null && refreshdrawable.isRunning()) {
                            refreshdrawable.stop();
                            actionstatus_refresh.setRefreshing(false);
                        }
                        isLoading = false;
                        actionstatus_refresh.setLoadMore(false);
                        nodata_img.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("月面联系过列表数据", response);
                        }
                        // A reply after the page has left has no activity for the adapter or
                        // the toast.
                        if (getActivity() == null) {
                            return;
                        }

                        if (refreshdrawable != null && refreshdrawable.isRunning()) {
                            refreshdrawable.stop();
                            actionstatus_refresh.setRefreshing(false);
                        }
                        // Clears the load-more state so the footer closes even when the reply
                        // holds no rows.
                        if (isLoading) {
                            isLoading = false;
                            actionstatus_refresh.setLoadMore(false);
                        }
                        // Boss lists get job-seeker rows, and every other listType gets company
                        // rows, each with its own fields and layout choice.
                        if (listType.equals("BossMet") || listType.equals("BossSuccess")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only code "0" is read as success. A missing code or body key
                                // throws JSONException, which ends up at the catch below.
                                if (jsonObject.getString("code").equals("0")) {
                                    JSONObject body = jsonObject.getJSONObject("body");
                                    JSONArray recondList = body.getJSONArray("recondList");
                                    if (recondList != null && recondList.length() > 0) {
                                        // PAGE advances only when rows came back. For example, an
                                        // empty page 3 leaves PAGE at 3, so the next load-more
                                        // asks for page 3 again.
                                        PAGE++;
                                        // Rows hide a no-data image left by an earlier failure.
                                        nodata_img.setVisibility(View.GONE);
                                        for (int i = 0; i < recondList.length(); i++) {
                                            JSONObject datas = recondList.getJSONObject(i);
                                            String userTag1 = datas.getString("userTag1");
                                            String salaryTagName = datas.getString("salaryTagName");
                                            String userTag2 = datas.getString("userTag2");
                                            String userMotto = datas.getString("userMotto");
                                            String likeCount = datas.getString("likeCount");
                                            String jobYear = datas.getString("jobYear");
                                            String imgUrl = datas.getString("imgUrl");
                                            String resumeStatus = datas.getString("resumeStatus");
                                            String resumeId = datas.getString("resumeId");
                                            String userLogo = datas.getString("userLogo");
                                            String jobInension = datas.getString("jobInension");
                                            String userId = datas.getString("userId");
                                            datas.getString("jobTagName");
                                            String userName = datas.getString("userName");
                                            datas.getString("eduTagName");
                                            // Every job-seeker row uses the same corner drawable;
                                            // company rows use a different one.
                                            int rightupImg = R.drawable.qiuzhigreen_rightup;
                                            jobInension = "求职：" + jobInension;
                                            // Only resumeStatus "1" produces a status label; any
                                            // other value gives an empty label.
                                            if (resumeStatus.equals("1")) {
                                                resumeStatus = "停止找工作";
                                            } else {
                                                resumeStatus = "";
                                            }
                                            // The two user tags are joined with a dash, so "a" and
                                            // "b" become "a-b". On job-seeker rows the twelfth
                                            // slot is empty and the last slot holds resumeId.
                                            Main_RecyclerView_Data data = new Main_RecyclerView_Data(userLogo, userName, likeCount, rightupImg, userTag1 + "-" + userTag2, imgUrl, jobInension, jobYear, salaryTagName, userMotto, userId, "", resumeId);
                                            data.status = resumeStatus;
                                            dataList.add(data);
                                        }
                                        Main_RecyclerView_Adapter adapter = null;
                                        // On a first load or refresh, a new layout manager and
                                        // adapter are installed. On load-more, an adapter over
                                        // dataList is swapped in, keeping the layout manager and
                                        // the rows on screen; after an empty refresh the attached
                                        // one still holds the old list.
                                        if (!isload) {//首次加载或下拉刷新时
                                            actionstatus_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));//设置属性
                                            adapter = new Main_RecyclerView_Adapter(getActivity(), dataList);
                                            actionstatus_recycler.setAdapter(adapter);
                                        }
                                        // adapter is non-null only on the first-load or refresh
                                        // path, where it was just attached.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else if (actionstatus_recycler.getAdapter() != null) {
                                            actionstatus_recycler.swapAdapter(new Main_RecyclerView_Adapter(getActivity(), dataList), false);
                                        }
                                    } else {
                                        // An empty array shows this toast even on a refresh, and
                                        // the no-data image is left as it was.
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // For a non-zero code, the no-data image appears only when no
                                    // rows are held. The toast is shown only for a load-more.
                                    if (dataList == null || dataList.size() == 0) {
                                        nodata_img.setVisibility(View.VISIBLE);
                                    }
                                    if (isload) {
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("code").equals("0")) {
                                    JSONObject body = jsonObject.getJSONObject("body");
                                    JSONArray recondList = body.getJSONArray("recondList");
                                    if (recondList != null && recondList.length() > 0) {
                                        PAGE++;
                                        nodata_img.setVisibility(View.GONE);
                                        for (int i = 0; i < recondList.length(); i++) {
                                            JSONObject datas = recondList.getJSONObject(i);
                                            String salaryTagName = datas.getString("salaryTagName");
                                            String imgUrl = datas.getString("imgUrl");
                                            String likeCount = datas.getString("likeCount");
                                            // This local jobId shadows the field and holds the
                                            // row's own job from the reply, not the one sent in
                                            // the request.
                                            String jobId = datas.getString("jobId");
                                            String userLogo = datas.getString("userLogo");
                                            String jobStatus = datas.getString("jobStatus");
                                            String jobTagName = datas.getString("jobTagName");
                                            String finTagName = datas.getString("finTagName");
                                            String userName = datas.getString("userName");
                                            String companyName = datas.getString("companyName");
                                            String expTagName = datas.getString("expTagName");
                                            int rightUpImg = R.drawable.qiyegreen_rightup;
                                            jobTagName = "职位：" + jobTagName;//职位
                                            if (jobStatus.equals("2")) {//2停止招聘
                                                jobStatus = "停止招聘";
                                            } else {
                                                jobStatus = "";
                                            }
                                            // Company rows join companyName and finTagName with a
                                            // dash, put the row's jobId in the twelfth slot, and
                                            // leave the motto, the eleventh slot and the last slot
                                            // empty.
                                            Main_RecyclerView_Data data = new Main_RecyclerView_Data(userLogo, userName, likeCount, rightUpImg, companyName + "-" + finTagName, imgUrl, jobTagName, expTagName, salaryTagName, "", "", jobId, "");
                                            data.status = jobStatus;
                                            dataList.add(data);
                                        }
                                        // As above: a load-more swaps in the adapter over dataList
                                        // and keeps the layout manager, so the list keeps its place.
                                        Main_RecyclerView_Adapter adapter = new Main_RecyclerView_Adapter(getActivity(), dataList);
                                        // A first load, a refresh, or a load-more with no adapter
                                        // attached yet all take the else path and get a new layout
                                        // manager.
                                        if (isload && actionstatus_recycler.getAdapter() != null) {
                                            actionstatus_recycler.swapAdapter(adapter, false);
                                        } else {
                                            actionstatus_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));//设置属性
                                            actionstatus_recycler.setAdapter(adapter);
                                        }
                                        // Runs on the adapter just attached or swapped in,
                                        // whichever path was taken.
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty array gives the same toast for a first load, a
                                        // refresh and a load-more alike.
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (dataList == null || dataList.size() == 0) {
                                        nodata_img.setVisibility(View.VISIBLE);
                                    }
                                    if (isload) {
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                // As in the Boss branch, a malformed row or reply is logged, and
                                // rows added before the error stay in dataList without reaching an
                                // adapter.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
