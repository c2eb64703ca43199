/*
 * Builds one tab per published job. It posts the user token with editFlg "1" to the
 * job-publish-list endpoint. Each job with a non-empty name adds a MetAndSuccessFragment, built
 * from the job ID and the bossType extra, together with a matching title. The pager adapter is
 * created only after the response is parsed, so tabs stay empty until then and stay empty on a
 * network or parse error. When bossType equals "BossSuccess", the title changes to 聊天成功.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.SimpleFragmentPagerAdapter;
import com.evdevan.jingyingbang.Fragments.MetAndSuccessFragment;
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

public class BossMetAndSuccess extends BaseActivity {
    ImageView boss_met_and_success_finish;
    TextView boss_met_and_success_title;
    ArrayList<Fragment> bossList;
    ArrayList<String> bossTitle;
    TabLayout boss_met_and_success_tablayout;
    ViewPager boss_met_and_success_viewpager;
    SimpleFragmentPagerAdapter BossMetAndSuccessAdapter;
    /**
     * Set from the "bossType" extra in onCreate and onNewIntent. Fragments already created keep
     * the value they were constructed with.
     */
    String bossType;

    /**
     * Only the field is updated here. The title and tabs are not rebuilt and initTab is not called
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bossType = intent.getStringExtra("bossType");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boss_met_and_success);
        bossType = getIntent().getStringExtra("bossType");
        initView();
        // Must follow initView, because its callback fills the lists and views that initView sets
        // up.
        initTab();
        // equals is called on the extra, so the launching Intent must carry bossType. Any value
        // other than "BossSuccess" keeps the layout's default title.
        if (bossType.equals("BossSuccess")) {
            boss_met_and_success_title.setText("聊天成功");
        }
    }

    private void initTab() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("editFlg", "1");
        // The version is turned into a string because the map is typed Map<String, String>.
        map.put("version", "" + AppUtils.getVersionCode(this));
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtils.post()
                .url(RequestApi.QUERY_JOB_PUBLISH_LIST)
                .addParams("data", json)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Jobs come from body.retList. A missing body or retList throws JSONException,
                    // which is caught below, and no adapter is set.
                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("retList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject child = jsonArray.getJSONObject(i);
                        String jobId = child.getString("jobId");
                        String jobName = child.getString("jobName");
                        // Jobs with an empty name are skipped, so tab positions need not match
                        // retList indices. Example: names "A", "", "B" give two tabs, A and B.
                        if (!jobName.equals("")) {
                            // Fragments and titles are added in step, so the same index holds a
                            // fragment and its title.
                            bossList.add(new MetAndSuccessFragment(jobId, bossType));
                            bossTitle.add(jobName);
                        }
                    }
                    BossMetAndSuccessAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), BossMetAndSuccess.this, bossList, bossTitle);
                    boss_met_and_success_viewpager.setAdapter(BossMetAndSuccessAdapter);
                    // Called after the adapter is set, so the TabLayout builds its tabs from the
                    // adapter's page titles.
                    boss_met_and_success_tablayout.setupWithViewPager(boss_met_and_success_viewpager);
                    boss_met_and_success_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    boss_met_and_success_tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    BossMetAndSuccessAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        bossList = new ArrayList<>();
        bossTitle = new ArrayList<>();

        boss_met_and_success_finish = (ImageView) findViewById(R.id.boss_met_and_success_finish);
        boss_met_and_success_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boss_met_and_success_title = (TextView) findViewById(R.id.boss_met_and_success_title);
        boss_met_and_success_tablayout = (TabLayout) findViewById(R.id.boss_met_and_success_tablayout);
        boss_met_and_success_viewpager = (ViewPager) findViewById(R.id.boss_met_and_success_viewpager);
    }
}
