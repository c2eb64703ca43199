/*
 * Builds the home screen: a vertical list of video entries loaded page by page from the server, a
 * side drawer filled with the user's profile, and an upgrade prompt driven by a server version
 * check. `onCreate` binds the list to `mainList` through `MainAdapter`, requests page 1 and starts
 * the version check. Every `onResume` rebinds the drawer views and fetches the profile again.
 * Pull-to-refresh resets the list and the page counter `n`. Push-to-load-more requests page `n`,
 * and `n` only advances after a successful response. Clicks on the toolbar icon, the activity
 * button and the drawer entries either open the drawer or launch other activities.
 */
package com.evdevan.jingyingbang.Activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.MainAdapter;
import com.evdevan.jingyingbang.Adapters.MainViewPagerAdapter;
import com.evdevan.jingyingbang.CustomView.MyRefreshLayout;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.TimeUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for every view it registers, and it also receives both
 * the pull-to-refresh and the push-to-load-more callbacks from the refresh layout.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, SuperSwipeRefreshLayout.OnPullRefreshListener,SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    ImageView main_mine_img;
    RecyclerView main_recyclerview;
    DrawerLayout main_drawerlayout;
    /**
     * Shared with `MainAdapter`. An empty `MainBean` is inserted first by `initView` and by
     * `onRefresh`, and fetched items are appended after it.
     */
    ArrayList<MainBean> mainList;
    ArrayList<Fragment> mainVpList;
    MainViewPagerAdapter topadapter;
    TextView activity_btn;
    MainAdapter adapter;
    MyRefreshLayout main_refresh;

    /**
     * Next page to request on load-more. It starts at 2 because page 1 is fetched by `onCreate`
     * and `onRefresh`. It only increments when a load-more response has code "0", so a failed
     * load-more asks for the same page again. Example: after a refresh `n` is 2, a successful
     * load-more fetches page 2, and `n` becomes 3.
     */
    int n = 2;

    //抽屉的所有本地控件
    RoundedImageView drawer_head;
    TextView drawer_name, drawer_desrc, drawer_mybalance, drawer_center, drawer_black, drawer_invite, drawer_setting, drawer_laywer, drawer_mycollect;
    LinearLayout drawer_bg;

    //刷新的帧动画
    private ImageView refreshAnim;
    private AnimationDrawable refreshdrawable;

    /**
     * Set from the version-check response and opened by `downApk`, so the dialog that calls
     * `downApk` is only shown after this is assigned.
     */
    private String packeageUrl;//自动下载的网址
    private String isUpgrade;//是否升级；
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press always shows the toast.
     */
    private long mExitTime = 0;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initView` must run before `initRecycler`, because the response callback uses `adapter`
        // and `main_refresh`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initRecycler(1, false);
        versionUpter();

    }

    private void versionUpter() {
        getNetworkVersionName();
    }
    /**
     * Reads this app's own `versionName` from the `PackageManager` and shows the upgrade dialog
     * whenever that name is non-empty.
     */
    public void isShowDialog(){
        PackageManager pm = getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!versionName.equals("")) {
                dialog();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(MainActivity.class.getName(),"包名没有找到的异常");
            e.printStackTrace();
        }
    }
    private void dialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so Back or a tap outside will not dismiss it; only one
        // of the two buttons closes it.
        builder.setCancelable(false);
        builder.setTitle("版本升级");
        builder.setMessage("新版本需要升级，请升级后使用");
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downApk();
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }
    /**
     * Hands `packeageUrl` to whatever app handles `ACTION_VIEW` for that URI, so the download
     * itself happens outside this activity.
     */
    private void downApk(){
        Intent intent=new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(packeageUrl));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The drawer is rebuilt and its profile re-requested each time the activity returns to the
        // foreground, so it shows the latest server data.
        super.onResume();
        //更新抽屉信息
        initDrawer();


    }

    /**
     * 初始化抽屉
     */
    private void initDrawer() {
        // Views are looked up and listeners set again on every call, because this runs from
        // `onResume` rather than once in `onCreate`.
        drawer_bg = (LinearLayout) findViewById(R.id.drawer_bg);
        drawer_bg.setOnClickListener(this);
        drawer_head = (RoundedImageView) findViewById(R.id.drawer_head);
        drawer_name = (TextView) findViewById(R.id.drawer_name);
        drawer_desrc = (TextView) findViewById(R.id.drawer_desrc);

        //我的余额
        drawer_mybalance = (TextView) findViewById(R.id.drawer_mybalance);
        drawer_mybalance.setOnClickListener(this);
        //我的订单
        drawer_center = (TextView) findViewById(R.id.drawer_center);
        drawer_center.setOnClickListener(this);
        //我的黑名单
        drawer_black = (TextView) findViewById(R.id.drawer_black);
        drawer_black.setOnClickListener(this);
        //邀请好友我拿钱
        drawer_invite = (TextView) findViewById(R.id.drawer_invite);
        drawer_invite.setOnClickListener(this);
        //设置
        drawer_setting = (TextView) findViewById(R.id.drawer_setting);
        drawer_setting.setOnClickListener(this);
        //我要申请律师
        drawer_laywer = (TextView) findViewById(R.id.drawer_laywer);
        drawer_laywer.setOnClickListener(this);
        //我的关注
        drawer_mycollect = (TextView) findViewById(R.id.drawer_mycollect);
        drawer_mycollect.setOnClickListener(this);

        // The token and version code are serialized by Gson into one JSON string and sent as the
        // single form parameter "data".
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(MainActivity.this));
        map.put("version", AppUtils.getVersionCode(MainActivity.this));
        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_UESR_DETAIL)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (RequestApi.IS_DEBUG) {
                            Log.e("获取我的信息失败", request.toString());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("我的信息", response);
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            JSONObject job = jo.getJSONObject("body");
                            // The value is discarded, but `getString` throws `JSONException` when
                            // the key is absent, and that ends the parsing before any drawer view
                            // is updated.
                            job.getString("sex");
                            //头像
                            if (job.getString("headImage") != null && !job.getString("headImage").equals("null")) {
                                Glide.with(MainActivity.this)
                                        .load(job.getString("headImage"))
                                        .error(R.drawable.mydefault_head)
                                        .into(drawer_head);
                                Glide.with(MainActivity.this)
                                        .load(job.getString("headImage"))
                                        .bitmapTransform(new BlurTransformation(MainActivity.this, 40))
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                drawer_bg.setBackground(resource);
                                            }
                                        });
                            } else {
                                // Without a server image, the default head drawable is used both
                                // for the avatar and, blurred, for the background.
                                drawer_head.setImageResource(R.drawable.mydefault_head);
                                //头像模糊
                                Glide.with(MainActivity.this)
                                        .load(R.drawable.mydefault_head)
                                        .bitmapTransform(new BlurTransformation(MainActivity.this, 40))
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                drawer_bg.setBackground(resource);
                                            }
                                        });
                            }
                            //用户名字
                            if (job.getString("name") != null && !job.getString("name").equals("null")) {
                                // A missing or JSON-null name falls back to a fixed display name.
                                drawer_name.setText(job.getString("name"));
                            } else {
                                drawer_name.setText("精英帮");
                            }

                            String userId = job.getString("userId");
                            // The id is stored through `AppUtils`; `onClick` later decides between
                            // drawer and login by whether a stored `userId` exists.
                            AppUtils.putUserId(MainActivity.this, userId);

                            //用户的签名
                            String shortDesc = job.getString("shortDesc");
                            // An absent, empty or JSON-null signature clears the text, so an old
                            // signature does not remain after a resume.
                            if (shortDesc != null && !shortDesc.equals("") && !shortDesc.equals("null")) {
                                drawer_desrc.setText(shortDesc);
                            } else {
                                drawer_desrc.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches one page of 10 entries and appends it to `mainList`; it never clears the list, since
     * `onRefresh` does that. `isload` marks a load-more call, which controls whether `n` advances
     * and whether the footer animation is stopped.
     */
    private void initRecycler(int page, final boolean isload) {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code is read directly from the `PackageManager` here and sent with the page
        // and size.
        int versionCode = packageInfo.versionCode;
        Map<String, Object> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("version", versionCode);
        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_INDEX_LIST)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        if (RequestApi.IS_DEBUG) {
                            Log.e("首页数据失败", request.toString());
                        }

                        // Every outcome stops whichever indicator is running, so neither the
                        // footer nor the pull spinner keeps animating after a failed request.
                        if (isload) {
                            main_refresh.setLoadMore(false);
                        }

                        if (main_refresh.isRefreshing()){
                            main_refresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("首页数据", response);
                        }
                        try {
                            JSONObject jo = new JSONObject(response);

                            // Code "0" means success. Any other code leaves the list unchanged and
                            // only stops the indicators.
                            if (jo.getString("code").equals("0")) {
                                if (isload) {
                                    // `n` advances here and only here, which ties the page counter
                                    // to pages that actually arrived.
                                    n++;
                                    main_refresh.setLoadMore(false);
                                }

                                if (main_refresh.isRefreshing()){
                                    main_refresh.setRefreshing(false);
                                }
                                
                                JSONObject job = jo.getJSONObject("body");
                                JSONArray ja = job.getJSONArray("videoList");
                                // Each entry becomes a `MainBean` whose subtitle joins user name,
                                // "#" plus tag and `TimeUtil.toHms` of the numeric `videoTime`.
                                // Example: user "A", tag "law", `videoTime` "125" gives "A / #law
                                // / " followed by `toHms(125)`.
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject items = ja.getJSONObject(i);
                                    String imageUrl = items.getString("imageUrl");
                                    String title = items.getString("title");
                                    String videoTime = items.getString("videoTime");
                                    String tagName = items.getString("tagName");
                                    String userName = items.getString("userName");
                                    String userStatusName = items.getString("userStatusName");
                                    String relationId = items.getString("relationId");

                                    MainBean bean = new MainBean();
                                    bean.bgImg = imageUrl;
                                    bean.itemName = userName + " / " + "#" + tagName + " / " + TimeUtil.toHms(Integer.valueOf(videoTime));
                                    bean.itemTitle = title;
                                    bean.itemStatus = userStatusName;
                                    bean.relationId = relationId;

                                    mainList.add(bean);
                                }
                                // A single notify after the loop redraws the list once for the
                                // whole page.
                                adapter.notifyDataSetChanged();
                            } else {
                                if (isload) {
                                    main_refresh.setLoadMore(false);
                                }

                                if (main_refresh.isRefreshing()){
                                    main_refresh.setRefreshing(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Items appended before the parse error are already in `mainList`, so
                            // notifying here makes them visible instead of leaving the adapter out
                            // of step.
                            adapter.notifyDataSetChanged();
                            if (isload) {
                                main_refresh.setLoadMore(false);
                            }

                            if (main_refresh.isRefreshing()){
                                main_refresh.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    private void initView() {
        // The list and its leading placeholder are created before the adapter, so the adapter
        // holds the same instance that later fetches append to.
        mainList = new ArrayList<>();
        mainList.add(new MainBean());

        main_mine_img = (ImageView) findViewById(R.id.main_mine_img);
        main_recyclerview = (RecyclerView) findViewById(R.id.main_recyclerview);
        main_drawerlayout = (DrawerLayout) findViewById(R.id.main_drawerlayout);

        main_mine_img.setOnClickListener(this);

        //自定义刷新控件
        main_refresh = (MyRefreshLayout) findViewById(R.id.main_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        main_recyclerview.setLayoutManager(linearLayoutManager);
        main_recyclerview.setNestedScrollingEnabled(false);
        adapter = new MainAdapter(getSupportFragmentManager(), mainList,this);
        main_recyclerview.setAdapter(adapter);

        //注册下拉刷新和上拉加载事件
        main_refresh.setOnPullRefreshListener(this);
        main_refresh.setOnPushLoadMoreListener(this);
        //首页制定动画item
        View loadview = LayoutInflater.from(this).inflate(R.layout.loadmore, null);
        // Inflated with no parent and handed to the refresh layout as its load-more footer.
        main_refresh.setFooterView(loadview);//设置加载更多的动画

        //活动按钮
        activity_btn = (TextView) findViewById(R.id.activity_btn);
        activity_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_mine_img://抽屉
                // An empty or missing `userId` sends the user to `Login` instead of opening the
                // drawer.
                sp = getSharedPreferences("Allapp", MODE_APPEND);
                String userId = sp.getString("userId", "");
                if (TextUtils.isEmpty(userId)){
                    Intent loginout = new Intent(MainActivity.this,Login.class);
                    startActivity(loginout);
                }else {
                    main_drawerlayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.activity_btn:
                Intent activi = new Intent(MainActivity.this, ActivityPage.class);
                startActivity(activi);
                break;

            //抽屉--背景--个人信息主页面
            case R.id.drawer_bg:
                Intent info = new Intent(MainActivity.this, MyInfo.class);
                startActivity(info);
                break;
            //抽屉=--我的余额
            case R.id.drawer_mybalance:
                Intent balance = new Intent(MainActivity.this, MyBalance.class);
                startActivity(balance);
                break;

            //抽屉--我的订单
            case R.id.drawer_center:
                Intent center = new Intent(MainActivity.this, Center.class);
                startActivity(center);
                break;

            case R.id.drawer_mycollect:
                Intent collect = new Intent(MainActivity.this, MyCollect.class);
                startActivity(collect);
                break;
            //抽屉--黑名单
            case R.id.drawer_black:
                Intent black = new Intent(MainActivity.this, BlackList.class);
                startActivity(black);
                break;
            //抽屉--邀请好友
            case R.id.drawer_invite:
                Intent invite = new Intent(MainActivity.this, InvitePage.class);
                startActivity(invite);
                break;

            //抽屉--设置
            case R.id.drawer_setting:
                Intent setting = new Intent(MainActivity.this, Setting.class);
                startActivity(setting);
                break;

            //抽屉--我要申请律师

            case R.id.drawer_laywer:
                Intent laywer = new Intent(MainActivity.this, LaywerPage.class);
                startActivity(laywer);
                break;

            default:
                break;
        }
    }

    //点击两次返回退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press more than 2000 ms after the last recorded one shows the toast and
                // records the time; a press within 2000 ms finishes. Example: press at t=10000
                // shows the toast, and a press at t=11500 (difference 1500) finishes. Returning
                // `true` stops the default Back handling.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /*********************************刷新*******************************/

    @Override
    public void onRefresh() {
        // Resets to the same state as `initView`: the placeholder alone, `n` back to 2, and page 1
        // requested with `isload` false, so `n` is not advanced by this request.
        mainList.clear();
        mainList.add(new MainBean());
        adapter.notifyDataSetChanged();
        n = 2;
        initRecycler(1, false);
    }

    @Override
    public void onPullDistance(int i) {

    }

    @Override
    public void onPullEnable(boolean b) {

    }

    @Override
    public void onLoadMore() {
        // `n` is not changed here; the response handler advances it only when the page arrives.
        initRecycler(n, true);
    }

    @Override
    public void onPushDistance(int i) {

    }

    @Override
    public void onPushEnable(boolean b) {

    }

       /**
        * Sends this app's version code to the update endpoint. On a response it stores
        * `packeageUrl` and `isUpgrade`, and shows the non-cancellable dialog only when `isUpgrade`
        * is "1". A network error only shows a toast, and a JSON error only logs.
        */
       public void getNetworkVersionName() {
        Map<String ,Object> map=new HashMap<>();
        Gson gson=new Gson();
        map.put("version", AppUtils.getVersionCode(MainActivity.this));
        OkHttpUtils
                .post()
                .url("http://update.example/getServerVersion.do?")
                .addParams("data",gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(MainActivity.this,"网络请求失败", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo1=new JSONObject(response);
                            JSONObject jo2=jo1.getJSONObject("body");
                            packeageUrl=jo2.getString("packeageUrl");
                            isUpgrade=jo2.getString("isUpgrade");
                            if (isUpgrade.equals("1")){//1升级
                                dialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
