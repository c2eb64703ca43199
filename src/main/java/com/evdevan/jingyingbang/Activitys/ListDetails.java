/*
 * Shows the detail screen for one relationId: it posts that id to the video-list endpoint, turns
 * the JSON reply into VideoBean items, loads the first item into the video player and header
 * texts, and lists every item in a horizontal RecyclerView. The options, collect, voice and video
 * buttons first check for a stored userId and open Login when none exists. The options popup can
 * blacklist or report the current relationId, collect posts it to the collection endpoint, and the
 * video button signs in to Agora signalling before opening the live room with the first item's
 * channel and buId. relationId, detailList and the collect button are shared state that
 * onNewIntent resets before a reload.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellarex.share.listener.IDoShareCallback;
import com.tellarex.share.model.ShareInfo;
import com.tellarex.share.util.ShareSDKUtil;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Adapters.DetailRecyclerAdapter;
import com.evdevan.jingyingbang.Datas.VideoBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.TimeUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.agora.AgoraAPIOnlySignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the options, share, collect and like buttons, which initView
 * registers with this; onClick tells them apart by view id.
 */
public class ListDetails extends AppCompatActivity implements View.OnClickListener {

    RecyclerView detail_recycler;
    /**
     * Created in initView and handed by reference to DetailRecyclerAdapter, so any add or clear
     * here changes the adapter's data and must be followed by notifyDataSetChanged.
     */
    ArrayList<VideoBean> detailList;
    ImageView optionmenu_btn, dianzan_btn, download_btn, share_btn, main_list_details_return;
    DetailRecyclerAdapter adapter;
    PopupWindow detailWindow;
    /**
     * These static fields hold the views of the most recently created instance, so a second
     * ListDetails overwrites what the first one stored here.
     */
    public static JCVideoPlayerStandard player;
    public static TextView detail_title, detail_name, detail_content;
    TextView detail_status;

    /**
     * The relation being shown; it is read when the detail, blacklist, report and collect requests
     * are built, and onNewIntent replaces it.
     */
    private String relationId;
    private TextView tv_dianhua;

    private TextView tv_shipin;

    private TextView tv_name;

    private TextView tv_video;

    private TextView tv_voice;

    /**
     * Set to this in onCreate; the Agora helpers and the live-room Intent use it.
     */
    private Context mContext;

    private boolean needLogin;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // relationId is replaced and the screen reloads for it, so blacklist, report and collect
        // requests use the id of the data shown.
        relationId = intent.getStringExtra("relationId");
        // jsonData only appends, so without this clear the old relation's items would stay at the
        // front and item 0, which feeds the player, would still be the old video.
        detailList.clear();
        adapter.notifyDataSetChanged();
        // jsonData hides the list when only one item arrives, so it is shown again before the new
        // reply decides.
        detail_recycler.setVisibility(View.VISIBLE);
        // A previous relation that was already collected left the button disabled; resetting it
        // lets jsonData decide again from isCollection.
        download_btn.setImageResource(R.drawable.ic_collect);
        download_btn.setEnabled(true);
        initDetail();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // This cached value is not read anywhere below. The click handlers call needLogin() again
        // each time.
        needLogin = needLogin();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_detail);

        relationId = getIntent().getStringExtra("relationId");
        // The player is looked up before initView, and its own back controls are hidden; leaving
        // goes through main_list_details_return and onBackPressed.
        player = (JCVideoPlayerStandard) findViewById(R.id.player_list_video);

        player.backButton.setVisibility(View.GONE);
        player.tinyBackImageView.setVisibility(View.GONE);

        // initView has to run before initDetail because the reply handler writes into detailList,
        // the adapter and the views that initView creates.
        initView();
        initDetail();

    }

    private void deBug() {
        VideoBean bean = new VideoBean();
        bean.bgImmg = "http://img0.imgtn.bdimg.com/it/u=4195805644,827754888&fm=27&gp=0.jpg";
        bean.isPlaying=true;
        bean.videoUrl="http://vod.example/videos/sample1.mp4";
        bean.videoTitle = "第一个标题";
        bean.videoContent = "The Wrong Man is typical of most of his films. In The Wrong M";
        bean.videoTime = "100";
        bean.tagName = "测试";
        bean.userName = "清纯妹子";
        bean.userStatusName = "空闲中";
        bean.relationId = "1";
        detailList.add(bean);
        VideoBean bean1 = new VideoBean();
        bean1.bgImmg = "http://cdn.example/image/person/20170918161320";
        bean1.isPlaying=false;
        bean1.videoUrl="http://vod.example/videos/sample2.mp4";
        bean1.videoTitle = "第2个标题";
        bean1.videoContent = "222222222222222";
        bean1.videoTime = "102";
        bean1.tagName = "测试2";
        bean1.userName = "清纯妹子2";
        bean1.userStatusName = "空闲中2";
        bean1.relationId = "2";
        detailList.add(bean1);
        VideoBean bean2 = new VideoBean();
        bean2.bgImmg = "http://img0.imgtn.bdimg.com/it/u=4195805644,827754888&fm=27&gp=0.jpg";
        bean2.isPlaying=false;
        bean2.videoUrl="http://vod.example/videos/sample1.mp4";
        bean2.videoTitle = "第3个标题";
        bean2.videoContent = "The W333333333333 of his films. In The Wrong M";
        bean2.videoTime = "103";
        bean2.tagName = "测试3";
        bean2.userName = "清纯妹子3";
        bean2.userStatusName = "空闲中3";
        bean2.relationId = "3";
        detailList.add(bean2);
        boolean setUp = player.setUp(detailList.get(0).videoUrl, 0, "");
        if (setUp) {
            Glide.with(this)
                    .load(detailList.get(0).bgImmg)
                    .into(player.thumbImageView);
        }

        detail_status.setText(detailList.get(0).userStatusName);
        if (detailList.get(0).videoContent != null) {
            detail_content.setText(detailList.get(0).videoContent);
        }
        detail_name.setText(TimeUtil.toHms(Integer.valueOf(detailList.get(0).videoTime)));
        detail_title.setText(detailList.get(0).videoTitle);
        adapter.notifyDataSetChanged();
    }

    /*
    * 请求详情页数据
    * */
    private void initDetail() {

        // The app's versionCode is read here and sent as "version" with the request.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = packageInfo.versionCode;

        // The whole request is one form field "data" holding JSON, e.g.
        // {"relationId":"5","type":"1","version":12}.
        String url = RequestApi.QUERY_USER_VIDEO_LIST;
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("relationId", relationId);
        parms.put("type", "1");

        parms.put("version", versionCode);
        Gson gson = new Gson();
        String string = gson.toJson(parms);
        // The id at request time is kept so onResponse can tell whether onNewIntent switched
        // relations while this request was in flight.
        final String asked = relationId;
        OkHttpUtils.post().url(url)
                .addParams("data", string)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ListDetails.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("详情页数据", response);
                        }

                        // A screen closed, or moved on to another relation, before the reply skips it.
                        if (isFinishing() || !TextUtils.equals(asked, relationId)) {
                            return;
                        }
                        jsonData (response);

                    }
                });
    }

    private void jsonData(String response) {
        Log.e("kkkkkkkkkkkkkkkkkkk", response);
        try {
            JSONObject jo = new JSONObject(response);
            // Only code "0" fills the screen; any other code leaves it as it was, and a missing
            // field makes getString throw the JSONException caught at the end.
            String code = jo.getString("code");
            if (code.equals("0")) {
                JSONObject body = jo.getJSONObject("body");
                JSONArray videoList = body.getJSONArray("videoList");
                int isCollection = body.getInt("isCollection");
                // A value of 1 marks the relation as collected and locks the button; other values
                // keep the state onNewIntent or the layout set.
                if(isCollection==1){
                    download_btn.setImageResource(R.drawable.collected);
                    download_btn.setEnabled(false);
                }
                for (int i = 0; i < videoList.length(); i++) {
                    // Every field is read with getString or getInt, so a missing key in item k
                    // throws; items before k are already in detailList, but the player and adapter
                    // updates below are skipped.
                    JSONObject videos = videoList.getJSONObject(i);
                    String playUrl = videos.getString("playUrl");
                    String videoContent = videos.getString("videoContent");
                    String title = videos.getString("title");
                    String videoTime = videos.getString("videoTime");
                    String imageUrl = videos.getString("imageUrl");
                    String tagName = videos.getString("tagName");
                    String videoId = videos.getString("videoId");
                    String userName = videos.getString("userName");
                    int isMain = videos.getInt("isMain");
                    String userStatusName = videos.getString("userStatusName");
                    String relationId = videos.getString("relationId");
                    String voiceMoney = videos.getString("voiceMoney");
                    String videoMoney = videos.getString("videoMoney");
                    String channelName = videos.getString("channelName");
                    String buId = videos.getString("buId");

                    VideoBean bean = new VideoBean();
                    bean.bgImmg = imageUrl;
                    // Only the first bean is flagged as playing, matching the player setup below,
                    // which always uses item 0.
                    if (i == 0) {
                        bean.isPlaying = true;
                    }
                    bean.videoUrl = playUrl;
                    bean.videoTitle = title;
                    if (videoContent != null) {
                        bean.videoContent = videoContent;
                    }
                    bean.videoTime = videoTime;
                    bean.tagName = tagName;
                    bean.userName = userName;
                    bean.userStatusName = userStatusName;
                    bean.relationId = relationId;
                    bean.voiceMoney = voiceMoney;
                    bean.videoMoney = videoMoney;
                    bean.channelName = channelName;
                    bean.buId = buId;
                    // tv_name and the price labels are rewritten on each pass, so with two videos
                    // the second item's userName and prices are what stay on screen. A JSON null
                    // comes back from getString as the text "null", which is shown as blank here.
                    if (userName.equals("null")){
                        tv_name.setText("");
                    }else {
                        tv_name.setText(userName);
                    }
                    // An empty voiceMoney hides the voice button; a non-empty one shows it with
                    // the price text. videoMoney drives the video button the same way.
                    if (!TextUtils.isEmpty(bean.voiceMoney)) {
                        tv_dianhua.setText("电话 "+bean.voiceMoney);
                        tv_voice.setVisibility(View.VISIBLE);
                    }else {
                        tv_voice.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(bean.videoMoney)) {
                        tv_shipin.setText("视频 "+bean.videoMoney);
                        tv_video.setVisibility(View.VISIBLE);
                    }else {
                        tv_video.setVisibility(View.GONE);
                    }
                    detailList.add(bean);
                }
                // An empty videoList leaves the screen empty, since the lines below read item 0.
                if (detailList.isEmpty()) {
                    return;
                }
                // setUp reports whether the URL was accepted; the thumbnail is loaded with Glide
                // only in that case.
                boolean setUp = player.setUp(detailList.get(0).videoUrl, 0, "");

                if (setUp) {
                    Glide.with(this)
                            .load(detailList.get(0).bgImmg)
                            .into(player.thumbImageView);
                }

                detail_status.setText(detailList.get(0).userStatusName);
                // When the first item's status text equals this literal, both call buttons are
                // hidden whatever the loop decided about prices.
                if (detailList.get(0).userStatusName.equals("通话中")){
                    tv_voice.setVisibility(View.GONE);
                    tv_video.setVisibility(View.GONE);
                }
                if (detailList.get(0).videoContent != null) {
                    // videoContent is parsed as HTML, and LinkMovementMethod makes any links in it
                    // tappable.
                    Spanned sp = Html.fromHtml(detailList.get(0).videoContent);
                    detail_content.setText(sp);
                    detail_content.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // videoTime must be a decimal integer: "100" becomes 100 before TimeUtil.toHms
                // formats it.
                detail_name.setText(TimeUtil.toHms(Integer.valueOf(detailList.get(0).videoTime)));
                detail_title.setText(detailList.get(0).videoTitle);
                // A lone item appears only in the player and header; the list stays hidden until
                // onNewIntent shows it again.
                if (detailList.size() == 1) {
                    detail_recycler.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
                // The video button is the only path to tonghua, and only for a user with a stored
                // userId.
                tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needLogin() is true when no userId is stored, so true sends the user to Login
                // instead of starting the call.
                if (needLogin()){
                    Intent loginout = new Intent(ListDetails.this,Login.class);
                    startActivity(loginout);
                }else {
                    tonghua();
                }
            }

        });

        tv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needLogin()){
                    Intent loginout = new Intent(ListDetails.this,Login.class);
                    startActivity(loginout);
                }
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_shipin = (TextView) findViewById(R.id.tv_shipin);
        tv_dianhua = (TextView) findViewById(R.id.tv_dianhua);
        main_list_details_return = (ImageView) findViewById(R.id.main_list_details_return);
        // The screen's own return control finishes the activity straight away, without the
        // player's back handling in onBackPressed.
        main_list_details_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detail_recycler = (RecyclerView) findViewById(R.id.detail_recycler);
        optionmenu_btn = (ImageView) findViewById(R.id.optionmenu_btn);
        optionmenu_btn.setOnClickListener(this);

        detail_title = (TextView) findViewById(R.id.detail_title);
        detail_name = (TextView) findViewById(R.id.detail_name);
        detail_content = (TextView) findViewById(R.id.detail_content);
        detail_status = (TextView) findViewById(R.id.detail_status);

        dianzan_btn = (ImageView) findViewById(R.id.dianzan_btn);
        download_btn = (ImageView) findViewById(R.id.download_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        dianzan_btn.setOnClickListener(this);
        download_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        detailList = new ArrayList<>();
        // Items scroll sideways; the adapter is bound to the same detailList that initDetail later
        // fills.
        detail_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DetailRecyclerAdapter(detailList, this);
        detail_recycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when backPress reports it
        // did not handle it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the activity leaves the foreground, including when Login,
        // the report screen or the live room opens on top.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // The options and collect cases require a stored userId and otherwise open Login; share
        // and like need no login.
        switch (v.getId()) {
            case R.id.optionmenu_btn:
                if (needLogin()){
                    Intent loginout = new Intent(ListDetails.this,Login.class);
                    startActivity(loginout);
                }else {
                    showSelectWindow();
                }
                break;
            case R.id.share_btn:
                // The dialog reports the platform the user picks, and the H5 share is sent for
                // that platform.
                ShareSDKUtil.showDialog(getSupportFragmentManager(), new IDoShareCallback() {
                    @Override
                    public void doShare(ShareInfo.SharePlatform platForm) {
                        ShareSDKUtil.doShareH5(platForm, "测试", "测试text", "www.baidu.com", null);
                    }
                });
                break;
            case R.id.download_btn:

                if (needLogin()){
                    Intent loginout = new Intent(ListDetails.this,Login.class);
                    startActivity(loginout);
                }else {
                    addCollect();
                }

                break;
            case R.id.dianzan_btn:
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void showSelectWindow() {
        // A new popup is built on every tap; detailWindow always points to the latest one, which
        // addBlack dismisses after success.
        View contentView = LayoutInflater.from(this).inflate(R.layout.detail_pop, null);
        // The final true makes the popup focusable, so it takes key and touch focus while open.
        detailWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        detailWindow.setContentView(contentView);
        TextView lahei = (TextView) contentView.findViewById(R.id.lahei);
        TextView jubao = (TextView) contentView.findViewById(R.id.jubao);
        lahei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBlack();
            }
        });
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the relationId of the data currently shown.
                Intent tipo = new Intent(ListDetails.this, TipOffActivity.class);
                tipo.putExtra("relationId", relationId);
                startActivity(tipo);
            }
        });
        detailWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background lets a touch outside close the popup;
        // older Android versions need a background for that.
        detailWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup opens just below the options button, 10 px down.
        detailWindow.showAsDropDown(optionmenu_btn, 0, 10);
    }

    /*
    * 拉黑
    * */
    private void addBlack() {
        // The request carries the stored user token and app version besides the relationId, all
        // sent as the JSON field "data".
        Map<String, Object> params = new HashMap<>();
        params.put("relationId", relationId);
        params.put("token", AppUtils.getUserToken(this));
        params.put("version", AppUtils.getVersionCode(this));
        Gson gson = new Gson();
        String data = gson.toJson(params);
        OkHttpUtils.post().url(RequestApi.ADD_BLACK_LIST).addParams("data", data).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ListDetails.this, "拉黑失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives "" for a missing code, so no exception is thrown;
                            // only "0" shows the centred toast and closes the popup, while other
                            // codes leave the popup open without a message.
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                Toast toast = Toast.makeText(ListDetails.this, "已加入黑名单\n您可以在“我的-黑名单中查看或取消”", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                detailWindow.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
    private void getInfo(){

    }
    /*
    * 添加收藏
    * */
    private void addCollect() {
        // Built the same way as the blacklist request: token, relationId and version wrapped into
        // the "data" field.
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppUtils.getUserToken(this));
        params.put("relationId", relationId);
        params.put("version", AppUtils.getVersionCode(this));
        Gson gson = new Gson();
        String data = gson.toJson(params);
        OkHttpUtils.post().url(RequestApi.ADD_COLLECTION).addParams("data", data).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.getString("code");
                    // On success the button switches to the collected image and is disabled, so no
                    // second request can be posted for this relation; other codes show the
                    // server's msg text.
                    if (code.equals("0")) {
                        Toast.makeText(ListDetails.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
                        download_btn.setImageResource(R.drawable.collected);
                        download_btn.setEnabled(false);
                    } else {
                        String msg = jo.getString("msg");
                        Toast.makeText(ListDetails.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void tonghua(){
        // Until the detail reply has filled the list there is no channel to join, so the tap does
        // nothing.
        if (detailList.isEmpty()) {
            return;
        }
        // loginSignal returns false when no Agora app id is stored yet; the tap then only starts
        // fetching one, and the user must tap again.
        if (loginSignal()){
            // The status query is made for the signed-in user's own id before the live room opens.
            AgoraSignalUtils.queryUserStatus(AppUtils.getUserId(mContext));
            Intent intent = new Intent(mContext, com.evdevan.jingyingbang.openlive.ui.LiveRoomVideoActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added because the start goes through mContext rather than
            // a direct activity call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The room to join and the remote user come from the first item's channelName and
            // buId, the same item shown in the player.
            intent.putExtra("ecHANEL", detailList.get(0).channelName);
            intent.putExtra("uSERnAme", detailList.get(0).buId);
            Log.e("kkkkkkkkkkkkkkkkkkkkk", detailList.get(0).channelName);
            Log.e("kkkkkkkkkkkkkkkkkkkkk", detailList.get(0).buId);
            intent.putExtra("name", "我自己");
            intent.putExtra("header", "http://www.feizl.com/upload2007/2011_05/1105241409555916.jpg");
            intent.putExtra("C_Role", 1);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns true whenever an app id is already stored, without waiting for login2; that call is
     * made only when isOnline() returns 0, so an online client is not signed in again.
     */
    private boolean loginSignal() {
        boolean isLoginSuccess = false;
        String appId = AppUtils.getAgoraAppID(mContext);
        if (!TextUtils.isEmpty(appId)) {
            AgoraAPIOnlySignal agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, appId);
            if (agoraAPI != null&&agoraAPI.isOnline()==0) {
                String account = AppUtils.getAgoraAccount(mContext);
                String token = AppUtils.getAgoraSignalToken(mContext);
                agoraAPI.login2(appId, account, token, 0, "", 10, 5);
            }
            isLoginSuccess = true;
        } else {
            // With no stored app id, a dynamic key is requested and the Handler, created on the
            // calling thread, signs in with the app id, account and token from the message Bundle
            // when the reply arrives. The method returns false at once and asks the user to retry.
            AgoraSignalUtils.requestDynamicKey(mContext, AppUtils.getUserToken(mContext), "", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    String agora_appId = bundle.getString("agora_appId");
                    String aogra_signalToken = bundle.getString("aogra_signalToken");
                    String aogra_account = bundle.getString("aogra_account");
                    AgoraAPIOnlySignal agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, agora_appId);
                    if (agoraAPI != null&&agoraAPI.isOnline()==0) {
                        agoraAPI.login2(agora_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                    }
                }
            });
            Toast.makeText(mContext, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return isLoginSuccess;
    }
    /**
     * A missing or empty userId counts as logged out, so true means send the user to Login.
     */
    private boolean needLogin() {
        SharedPreferences preferences = getSharedPreferences("Allapp", Context.MODE_APPEND);
        String userId = preferences.getString("userId", "");
        return TextUtils.isEmpty(userId);
    }
}
