/*
 * Loads a list of live broadcasts once, when the view is created, by posting the user token and
 * version code. The callback builds one JobPlayData for each entry in the reply's body array,
 * appends it to jList and shows the list in a vertical RecyclerView. The adapter is attached only
 * after the whole array parses, and any missing or mistyped field stops that step.
 */
package com.evdevan.jingyingbang.Fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.JobPlayRecyclerAdapter;
import com.evdevan.jingyingbang.Datas.JobPlayData;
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

public class JobPlayFragment extends BaseFragment {
    private RecyclerView facecirclew_rv;
    /**
     * Root view of the page, shared by initById and initJobPlay.
     */
    private View v;

    private JobPlayRecyclerAdapter adapter;
    /**
     * Holds the parsed entries and is handed to the adapter as its data.
     */
    private ArrayList<JobPlayData> jList;//职播
    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //收入fragment布局
        v=inflater.inflate(R.layout.facecircle_jobplay, null);

        // Must run before initJobPlay, because the request callback uses facecirclew_rv and jList,
        // which initById sets up.
        initById();
        initJobPlay();
        return v;
    }

    //初始化控件
    private void initById() {
        // A new list on each view creation, so rows do not carry over from an earlier view.
        jList=new ArrayList<>();
        facecirclew_rv=(RecyclerView)v.findViewById(R.id.facecirclew_rv);
    }

    //下载数据
    private void initJobPlay(){
        //准备data
        Map<String,String> map=new HashMap<>();
        map.put("token", AppUtils.getUserToken(getActivity()));
        map.put("version", AppUtils.getVersionCode(getActivity())+"");
        Gson gs=new Gson();
        String data=gs.toJson(map);
        // Token and version are sent JSON-encoded in one "data" form field, as the other list
        // requests do.
        OkHttpUtils.post()

                .url(RequestApi.JOB_PLAY_PATH)
                .addParams("data", data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Shown, or a failure would look like an empty list.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if(RequestApi.IS_DEBUG){
                            Log.e("职播数据",response);
                        }
                        //初始化数据
                        try {
                            JSONObject jpJo = new JSONObject(response);
                            // The get* calls throw a JSONException for a missing or mistyped key;
                            // the catch below then skips the adapter, and nothing is shown.
                            JSONArray body = jpJo.getJSONArray("body");
                            for (int i = 0; i < body.length(); i++) {
                                JSONObject bJo = body.getJSONObject(i);
                                int liveId = bJo.getInt("liveId");
                                String title = bJo.getString("title");
                                String startTime = bJo.getString("startTime");
                                int userId = bJo.getInt("userId");
                                String anchorName = bJo.getString("anchorName");
                                String comName = bJo.getString("comName");
                                String jobName = bJo.getString("jobName");
                                String userLogo = bJo.getString("userLogo");
                                String posterUrl = bJo.getString("posterUrl");
                                String goodNo = bJo.getString("goodNo");
                                String noteNo = bJo.getString("noteNo");
                                String followNo = bJo.getString("followNo");
                                // Company and job name are joined with one space, so comName "A"
                                // and jobName "B" give "A B".
                                JobPlayData data=new JobPlayData( userLogo, anchorName, comName +" "+jobName, followNo, startTime, posterUrl, title, goodNo, noteNo,userId,liveId);
                                //添加data
                                jList.add(data);
                            }
                            // The layout manager and adapter are set only here, after a successful
                            // parse, so the RecyclerView stays bare until then.
                            adapter=new JobPlayRecyclerAdapter(jList,getActivity());
                            LinearLayoutManager ma=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
                            facecirclew_rv.setLayoutManager(ma);
                            facecirclew_rv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
