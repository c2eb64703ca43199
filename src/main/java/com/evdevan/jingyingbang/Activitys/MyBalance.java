/*
 * Shows the user's remaining time and a three-column grid of recharge plans. `init` binds views
 * and the adapter. `queryTime` and `queryPlan` then run two independent POST requests, each
 * sending token and version code as JSON in the form parameter "data", and each treating code "0"
 * as success. The plan list keeps server order and marks the first plan as selected. The return
 * icon closes the screen.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.PlanAdapter;
import com.evdevan.jingyingbang.Datas.PlanBean;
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

public class MyBalance extends BaseActivity implements View.OnClickListener{

    ImageView mine_mybalance_return;
    TextView havetime;
    RecyclerView plan_recyclerview;
    /**
     * Shared with `PlanAdapter` and filled only by `queryPlan`.
     */
    ArrayList<PlanBean> planBeanArrayList;
    PlanAdapter planAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_mybalance);
        // `init` must come first, because both response callbacks write to `havetime` and
        // `planAdapter`.
        init();
        queryTime();
        queryPlan();
    }

    /**
     * Only a network failure shows a toast. A non-zero code or a `JSONException` leaves the grid
     * empty or partly filled without notice.
     */
    private void queryPlan() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(MyBalance.this));
        map.put("version", AppUtils.getVersionCode(MyBalance.this));
        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_DEPOSIT_PLAN_LIST)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyBalance.this, "查询充值方案失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("充值方案", response);
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getString("code").equals("0")) {
                                JSONObject job = jo.getJSONObject("body");
                                JSONArray ja = job.getJSONArray("planList");
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jos = ja.getJSONObject(i);
                                    String id = jos.getString("id");
                                    String createTime = jos.getString("createTime");
                                    String planName = jos.getString("planName");
                                    String status = jos.getString("status");
                                    // `getInt` accepts numbers or numeric strings and throws
                                    // `JSONException` otherwise, which stops the loop at that
                                    // plan.
                                    int presentNum = jos.getInt("presentNum");
                                    int depositNum = jos.getInt("depositNum");
                                    String planPrice = jos.getString("planPrice");

                                    PlanBean bean = new PlanBean();
                                    bean.planId = id;
                                    bean.planCreaTime = createTime;
                                    bean.planName = planName;
                                    bean.planStatus = status;
                                    bean.planPresentNum = presentNum;
                                    bean.planDepositNum = depositNum;
                                    bean.planPrice = planPrice;
                                    //默认选中第一个
                                    if (i==0){
                                        bean.isSelect = true;
                                    }else{
                                        bean.isSelect = false;
                                    }
                                    planBeanArrayList.add(bean);

                                    // The notify runs inside the loop, so plans added before a
                                    // later parse error are already displayed.
                                    planAdapter.notifyDataSetChanged();

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Failures are only logged, so `havetime` keeps its layout text when the request or the
     * parsing fails.
     */
    private void queryTime() {

        Map<String,Object> map=new HashMap<>();
        map.put("token", AppUtils.getUserToken(MyBalance.this));
        map.put("version", AppUtils.getVersionCode(MyBalance.this));

        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_USER_BALANCE_TIME)
                .addParams("data",new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG){
                            Log.e("查询剩余时间",response);
                        }
                        try {
                            JSONObject jo=new JSONObject(response);
                            if (jo.getString("code").equals("0")){
                                JSONObject job=jo.getJSONObject("body");
                                // Both values are discarded, but a missing key throws and skips
                                // setting `havetime`.
                                job.getString("walletBalance");
                                job.getString("presentTime");
                                String purchaseTime = job.getString("purchaseTime");
                                //设置文本
                                havetime.setText(""+purchaseTime);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void init() {
        havetime = (TextView)findViewById(R.id.havetime);
        mine_mybalance_return = (ImageView)findViewById(R.id.mine_mybalance_return);
        mine_mybalance_return.setOnClickListener(this);

        plan_recyclerview = (RecyclerView)findViewById(R.id.plan_recyclerview);
        planBeanArrayList = new ArrayList<>();
        planAdapter = new PlanAdapter(planBeanArrayList, this);
        plan_recyclerview.setLayoutManager(new GridLayoutManager(this,3));
        plan_recyclerview.setAdapter(planAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the return icon is handled; it closes this screen.
        switch ((v.getId())){
            case R.id.mine_mybalance_return:
                finish();
                break;

            default:
                break;


        }

    }
}
