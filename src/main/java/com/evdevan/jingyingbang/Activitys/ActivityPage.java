/*
 * Shows a paged list of activities with pull-to-refresh and push-to-load-more. Each request posts
 * the page number, a page size of 15 and the app version as one JSON "data" parameter. Each entry
 * of body.activityList becomes a BlackBean appended to the list the adapter shows. A refresh
 * clears the list and fetches page 1 again, while a load-more asks for pageIndex. Every reply path
 * (success, non-zero code, parse error or network error) stops whichever refresh or load-more
 * indicator is running.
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
import android.widget.TextView;
import android.widget.Toast;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.ActivityAdapter;
import com.evdevan.jingyingbang.CustomView.MyRefreshLayout;
import com.evdevan.jingyingbang.Datas.BlackBean;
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

public class ActivityPage  extends BaseActivity implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    ImageView mine_mycollect_return;
    TextView collect_title;
    MyRefreshLayout collect_refresh;
    RecyclerView mycollect_recycler;
    ArrayList<BlackBean> arrayList;
    ActivityAdapter adapter;
    /**
     * Next page a load-more will request, since page 1 comes from onCreate or onRefresh. Example:
     * after the first load, a load-more asks for page 2 and, on code "0", moves this to 3; a
     * refresh sets it back to 2.
     */
    int pageIndex=2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_mycollect);
        initView();
        initData(1,false);
    }

    /**
     * page is the 1-based page to fetch. isload separates a load-more from a first load or
     * refresh, and it decides whether pageIndex advances and which toast and indicator apply.
     */
    private void initData(final int page, final boolean isload) {
        Map<String,Object> map=new HashMap<>();
        map.put("page",page+"");
        map.put("size","15");
        map.put("version",AppUtils.getVersionCode(ActivityPage.this));
        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_ACTIVITY_LIST)
                .addParams("data",new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more stops the footer, and a failed refresh stops the
                        // header, each with its own toast.
                        if(isload){
                            Toast.makeText(ActivityPage.this,"加载失败",Toast.LENGTH_SHORT).show();
                            collect_refresh.setLoadMore(false);
                        }
                        if(collect_refresh.isRefreshing()){
                            Toast.makeText(ActivityPage.this,"刷新失败",Toast.LENGTH_SHORT).show();
                            collect_refresh.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if(RequestApi.IS_DEBUG){
                            Log.e("活动列表",response);
                        }
                        try {
                            JSONObject jo=new JSONObject(response);
                            // Only code "0" counts as success; any other code is read as the end
                            // of the data.
                            if(jo.getString("code").equals("0")){
                                if(isload){
                                    // pageIndex advances only here, so after a failed or
                                    // non-zero-coded load-more the next push asks for the same
                                    // page again.
                                    pageIndex++;
                                    collect_refresh.setLoadMore(false);
                                }
                                if(collect_refresh.isRefreshing()){
                                    collect_refresh.setRefreshing(false);
                                }
                                // Items are appended, not replaced, so a refresh depends on
                                // onRefresh having cleared the list first.
                                JSONArray activityList=jo.getJSONObject("body").getJSONArray("activityList");
                                for(int i=0;i<activityList.length();i++){
                                    JSONObject activitys=activityList.getJSONObject(i);
                                    BlackBean bean=new BlackBean();
                                    bean.blackId=activitys.getString("id");
                                    bean.blackImgUrl=activitys.getString("activityImage");
                                    bean.blackName=activitys.getString("activityName");
                                    bean.blackTime=activitys.getString("createTime");
                                    arrayList.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                // On a load-more, a non-zero code is shown as no more data and the
                                // list is left as it was.
                                if(isload){
                                    Toast.makeText(ActivityPage.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                                    collect_refresh.setLoadMore(false);
                                }
                                if(collect_refresh.isRefreshing()){
                                    collect_refresh.setRefreshing(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Entries parsed before the bad field are already in the list, so the
                            // adapter is still told to redraw them.
                            adapter.notifyDataSetChanged();
                            if(isload){
                                collect_refresh.setLoadMore(false);
                            }
                            if(collect_refresh.isRefreshing()){
                                collect_refresh.setRefreshing(false);
                            }
                        }

                    }
                });

    }

    private void initView() {
        mine_mycollect_return= (ImageView) findViewById(R.id.mine_mycollect_return);
        mine_mycollect_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collect_title= (TextView) findViewById(R.id.collect_title);
        collect_title.setText("活动");
        collect_refresh= (MyRefreshLayout) findViewById(R.id.collect_refresh);
        mycollect_recycler= (RecyclerView) findViewById(R.id.mycollect_recycler);
        arrayList=new ArrayList<>();
        // The adapter is given this same list, so changing arrayList and then calling
        // notifyDataSetChanged is how the screen is updated.
        adapter=new ActivityAdapter(this,arrayList);
        mycollect_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mycollect_recycler.setAdapter(adapter);
        collect_refresh.setOnPullRefreshListener(this);
        collect_refresh.setOnPushLoadMoreListener(this);
        //设置加载更多底部view
        View loadview= LayoutInflater.from(this).inflate(R.layout.loadmore,null);
        collect_refresh.setFooterView(loadview);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and redrawn before the request so old rows don't stay under the new
        // page 1. pageIndex is reset so the next load-more asks for page 2.
        arrayList.clear();
        adapter.notifyDataSetChanged();
        pageIndex=2;
        initData(1,false);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

    }

    @Override
    public void onLoadMore() {
        // isload=true makes the result append and lets pageIndex advance on success.
        initData(pageIndex,true);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }
}
