/*
 * Loads a paged list of records from the server into a vertical RecyclerView, with pull-to-refresh
 * at the top and push-to-load-more at the bottom. onCreate builds the views and fetches page 1,
 * onRefresh empties the list and fetches page 1 again, and onLoadMore fetches page p. Each fetch
 * sends its parameters as one JSON string. The callback appends parsed rows to cList, which the
 * adapter holds by reference, and then stops whichever spinner is showing. p advances only after a
 * load-more gets a successful response.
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
import com.evdevan.jingyingbang.Adapters.MyCollectListAdapter;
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

public class MyCollect extends BaseActivity implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    ImageView mine_mycollect_return;
    RecyclerView mycollect_recycler;
    ArrayList<BlackBean> cList;
    MyCollectListAdapter adapter;
    MyRefreshLayout collect_refresh;
    /**
     * Next page for load-more. It starts at 2 because onCreate and onRefresh fetch page 1
     * themselves, so the first push asks for page 2 and a successful push moves it to 3.
     */
    int p = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_mycollect);
        initView();
        collectData(1, false);
    }

    /**
     * page is 1-based. isload is true only for push-to-load-more, and only then can p advance and
     * the footer close; initial and refresh loads pass false and close the header through
     * isRefreshing instead.
     */
    private void collectData(int page, final boolean isload) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("version", AppUtils.getVersionCode(this));
        map.put("page", page + "");
        // Page size is fixed at 15 rows per request.
        map.put("size", "15");
        map.put("type", "1");
        // Gson serializes the whole map into a single string, which is posted as the form field
        // "data" rather than as separate fields.
        OkHttpUtils.post().url(RequestApi.QUERY_MESSAGE_LIST).addParams("data", new Gson().toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // On a network error p is left unchanged, so the next push retries the same page;
                // only the spinners are stopped and a toast is shown.
                if (isload) {
                    Toast.makeText(MyCollect.this, "加载失败", Toast.LENGTH_SHORT).show();
                    collect_refresh.setLoadMore(false);
                }
                if (collect_refresh.isRefreshing()) {
                    Toast.makeText(MyCollect.this, "刷新失败", Toast.LENGTH_SHORT).show();
                    collect_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response) {
                if (RequestApi.IS_DEBUG) {
                    Log.e("收藏列表", response);
                }
                try {
                    JSONObject jo = new JSONObject(response);
                    // getString throws when "code" is absent, which sends control to the catch
                    // block instead of either branch.
                    if (jo.getString("code").equals("0")) {
                        if (isload) {
                            // p advances whenever the code is "0", even if relList turns out to be
                            // empty.
                            p++;
                            collect_refresh.setLoadMore(false);
                        }
                        if (collect_refresh.isRefreshing()) {
                            collect_refresh.setRefreshing(false);
                        }
                        // Any missing field throws JSONException, which skips the rest of the page;
                        // the catch below then shows the rows already added.
                        JSONArray relList = jo.getJSONObject("body").getJSONArray("relList");
                        for (int i = 0; i < relList.length(); i++) {
                            JSONObject collects = relList.getJSONObject(i);
                            int videoTime = collects.getInt("videoTime");
                            String imageUrl = collects.getString("imageUrl");
                            String userName = collects.getString("userName");
                            String collectionId = collects.getString("collectionId");
                            String tagName = collects.getString("tagName");
                            String createTime = collects.getString("createTime");
                            BlackBean bean = new BlackBean();
                            bean.blackId = collectionId;
                            bean.blackImgUrl = imageUrl;
                            bean.blackName = userName;
                            // Combines the tag name and the duration that TimeUtil.toHms formats
                            // from videoTime into one label, e.g. "#" + tagName + "/" + the
                            // formatted time.
                            bean.blackTag = "#" + tagName + "/" + TimeUtil.toHms(videoTime);
                            bean.blackTime = createTime;
                            bean.relationId = collects.getString("relationId");
                            cList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any code other than "0" is read as the end of the data during a
                        // load-more; p stays where it is.
                        if (isload) {
                            Toast.makeText(MyCollect.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            collect_refresh.setLoadMore(false);
                        }
                        if (collect_refresh.isRefreshing()) {
                            collect_refresh.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Still notifies the adapter, so rows parsed before the failing field appear
                    // on screen.
                    adapter.notifyDataSetChanged();
                    if (isload) {
                        collect_refresh.setLoadMore(false);
                    }
                    if (collect_refresh.isRefreshing()) {
                        collect_refresh.setRefreshing(false);
                    }
                }

            }
        });
    }

    private void initView() {
        mine_mycollect_return = (ImageView) findViewById(R.id.mine_mycollect_return);
        mine_mycollect_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mycollect_recycler = (RecyclerView) findViewById(R.id.mycollect_recycler);
        cList = new ArrayList<>();
        adapter = new MyCollectListAdapter(cList, this);
        mycollect_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mycollect_recycler.setAdapter(adapter);

        collect_refresh = (MyRefreshLayout) findViewById(R.id.collect_refresh);
        collect_refresh.setOnPullRefreshListener(this);
        collect_refresh.setOnPushLoadMoreListener(this);
        // Inflated with no parent and handed to the refresh layout as its load-more footer.
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        collect_refresh.setFooterView(loadview);
    }

    @Override
    public void onRefresh() {
        // keep the list the adapter holds, reload from the first page
        cList.clear();
        // Notifying right after the clear keeps the RecyclerView from binding positions that no
        // longer exist while the page 1 request is still pending.
        adapter.notifyDataSetChanged();
        // Reset to 2 because the next line fetches page 1 directly.
        p = 2;
        collectData(1, false);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

    }

    @Override
    public void onLoadMore() {
        // Requests the page in p; the callback increments it only on success.
        collectData(p, true);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
    }
}
