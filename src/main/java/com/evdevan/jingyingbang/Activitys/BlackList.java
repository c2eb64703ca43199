/*
 * Shows a paged list loaded from the message-list endpoint with type "2", fifteen rows per
 * request. Pull-to-refresh clears the list and reloads page 1, and push-to-load-more requests page
 * p. blackData appends each parsed row to the list shared with the adapter. The counter p is the
 * next page to load: it starts at 2 because onCreate loads page 1, and it advances only after a
 * successful load-more. The network error, server error and parse error paths all clear whichever
 * refresh or load-more indicator is active.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.BlackListAdapter;
import com.evdevan.jingyingbang.CustomView.MyRefreshLayout;
import com.evdevan.jingyingbang.Datas.BlackBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.TimeUtil;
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
 * Only onRefresh and onLoadMore do work; the distance and enable callbacks of both listener
 * interfaces are left empty.
 */
public class BlackList extends BaseActivity implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    RecyclerView mine_black_recycler;
    /**
     * Shared by reference with the adapter. Rows are added and cleared in place, so the adapter
     * must be notified after each change.
     */
    ArrayList<BlackBean> blackList;
    BlackListAdapter adapter;
    MyRefreshLayout black_refresh;
    ImageView mine_blacklist_return;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_blacklist);
        initView();
        blackData(1, false);
    }

    /**
     * Example: onCreate loads page 1, the first load-more asks for page 2, and on success p
     * becomes 3. A failed load-more leaves p at 2, so the next attempt asks for the same page.
     */
    int p = 2;

    /**
     * i is the page number and isload marks a load-more call. The whole map is sent as JSON in one
     * form field named "data".
     */
    private void blackData(int i, boolean isload) {
        Map map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("version", AppUtils.getVersionCode(this));
        map.put("page", "" + i);
        map.put("size", "15");
        map.put("type", "2");
        String json = new Gson().toJson(map);
        OkHttpUtils.post().url(RequestApi.QUERY_MESSAGE_LIST).addParams("data", json).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (isload) {
                    Toast.makeText(BlackList.this, "加载失败", Toast.LENGTH_SHORT).show();
                    black_refresh.setLoadMore(false);
                }
                // The indicator's state is checked rather than a flag, so a failed first load from
                // onCreate, when no refresh is showing, gives no toast.
                if (black_refresh.isRefreshing()) {
                    Toast.makeText(BlackList.this, "刷新失败", Toast.LENGTH_SHORT).show();
                    black_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response) {
                if (RequestApi.IS_DEBUG) {
                    Log.e("黑名单列表", response);
                }
                try {
                    JSONObject jo = new JSONObject(response);
                    // code is compared as a string. Any value other than "0" takes the else
                    // branch, which only stops the indicators and leaves the list unchanged.
                    if (jo.getString("code").equals("0")) {
                        if (isload) {
                            // p advances here, before the rows are parsed, so a later
                            // JSONException does not undo it.
                            p += 1;
                            black_refresh.setLoadMore(false);
                        }
                        if (black_refresh.isRefreshing()) {
                            black_refresh.setRefreshing(false);
                        }
                        // An empty relList adds nothing but still notifies the adapter.
                        JSONArray relList = jo.getJSONObject("body").getJSONArray("relList");
                        for (int i = 0; i < relList.length(); i++) {
                            JSONObject blacks = relList.getJSONObject(i);
                            BlackBean bean = new BlackBean();
                            bean.blackImgUrl = blacks.getString("imageUrl");
                            bean.blackName = blacks.getString("userName");
                            bean.blackTag = blacks.getString("userName") + "/" + TimeUtil.toHms(blacks.getInt("videoTime"));
                            bean.blackTime = blacks.getString("createTime");
                            bean.relationId = blacks.getString("relationId");
                            bean.blackId = blacks.getString("collectionId");
                            // A row missing any of the keys above throws JSONException and stops
                            // the loop. Rows already added from this page are kept.
                            blackList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (isload) {
                            black_refresh.setLoadMore(false);
                        }
                        if (black_refresh.isRefreshing()) {
                            black_refresh.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Notifying here shows any rows that were added before the failing one.
                    adapter.notifyDataSetChanged();
                    if (isload) {
                        black_refresh.setLoadMore(false);
                    }
                    if (black_refresh.isRefreshing()) {
                        black_refresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void initView() {
        mine_black_recycler = (RecyclerView) findViewById(R.id.mine_black_recycler);
        mine_blacklist_return = (ImageView) findViewById(R.id.mine_blacklist_return);
        mine_blacklist_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        blackList = new ArrayList<>();
        adapter = new BlackListAdapter(blackList, this);
        mine_black_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mine_black_recycler.setAdapter(adapter);
        black_refresh = (MyRefreshLayout) findViewById(R.id.black_refresh);
        black_refresh.setOnPullRefreshListener(this);
        black_refresh.setOnPushLoadMoreListener(this);
        // Inflated with no parent and handed to the refresh layout as the footer view for
        // load-more.
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        black_refresh.setFooterView(loadview);
    }

    @Override
    public void onRefresh() {
        //清空适配器持有的列表,从第一页重新加载
        blackList.clear();
        adapter.notifyDataSetChanged();
        // Reset to 2 because this call itself loads page 1, so the next load-more continues at
        // page 2.
        p = 2;
        blackData(1, false);
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {

    }

    @Override
    public void onLoadMore() {
        // Uses the current p; p is advanced in the success response, not here.
        blackData(p, true);
    }

    @Override
    public void onPushDistance(int i) {

    }

    @Override
    public void onPushEnable(boolean b) {

    }
}
