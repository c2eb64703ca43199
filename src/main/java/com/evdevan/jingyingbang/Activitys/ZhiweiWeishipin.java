/*
 * Manages a job's short video. Launched with a jobId, it saves that id under "Allapp" and asks the
 * server whether a video exists, through initVideoPlay and then initVideo. Launched without one,
 * it uploads the file at video_path: initAddress creates the upload, uploadVideo PUTs the file,
 * and uploaded closes the screen or shows a toast on the main thread. initAddress must run before
 * initVideoPlay in that path, because it is the step that loads jobId from preferences. The record
 * and upload buttons hand off to other screens through intent actions.
 */
package com.evdevan.jingyingbang.Activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiweiWeishipin extends BaseActivity {

    private SharedPreferences sp;
    private ImageView zhiweiwsp_fanhui;
    private Button zhiweiwsp_luzhi,zhiweiwsp_shangchuan;
    private String AuthAndAddress;
    private String userId;
    //动态申请权限
    private static final int PERMISSION_CODES = 1001;
    /**
     * Checked and requested at runtime only on API 23 and above.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Stays true until a result arrives, and then reflects only the first entry of that result.
     */
    private boolean permissionGranted = true;
    private TextView zhiweiwsp_title;
    private TextView zhiweiwsp_text;
    private String video_path;
    private String jobId;
    private ImageView zhiweiwsp_img;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission dialog answers asynchronously, so setup below goes on before the user
        // responds.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermission();
        }
        setContentView(R.layout.zhiwei_wsp);
        init();
        // The launching intent must carry extras; with none, getExtras returns null and this line
        // throws.
        if (getIntent().getExtras().containsKey("jobId")) {
            jobId = getIntent().getStringExtra("jobId");

            sp = this.getSharedPreferences("Allapp", Context.MODE_APPEND);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("jobId", jobId);
            // commit writes the id synchronously, so a later upload launch finds it in
            // initAddress.
            editor.commit();

            initVideoPlay();
        } else {
            video_path = getIntent().getStringExtra("video_path");
            Toast.makeText(this, "上传中,成功后将关闭此页面", Toast.LENGTH_SHORT).show();
            initAddress();
            initVideoPlay();
        }

    }
    /**
     * Asks the server to create an upload for the stored job. The raw response is kept in
     * AuthAndAddress and the recorded file is uploaded with it. On error it stays null.
     */
    private void initAddress() {
        sp = this.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Empty when no jobId has been saved yet, rather than another job's id.
        jobId = sp.getString("jobId", "");
        Map<String, String> mm = new HashMap<>();
        mm.put("fileName", "Zhiwei.mp4");//视频原名
        mm.put("JobName", "精英帮短视频");//随便传
        mm.put("videoType", "3");//视频类型
        mm.put("uId", jobId + "");//岗位id
        mm.put("version", AppUtils.getVersionCode(ZhiweiWeishipin.this) + "");
        Gson g = new Gson();
        String ft = g.toJson(mm);
        // The map travels as a JSON string in the single form field "data", like every request
        // here.
        OkHttpUtils.post()
                .url(RequestApi.CREATE_UPLOAD_VIDEO)
                .addParams("data", ft)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        uploaded(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        AuthAndAddress = response;
                        uploadVideo();
                    }
                });


    }
    /**
     * Uploads the file at video_path to the address in AuthAndAddress, with its auth. The screen
     * closes once the upload succeeds; a failure shows a toast and the screen stays.
     */
    private void uploadVideo() {
        try {
            // Needs body.uploadAddress and body.uploadAuth in the stored response. If either is
            // missing, or the response is not JSON, the JSONException path reports a failure.
            JSONObject body = new JSONObject(AuthAndAddress).getJSONObject("body");
            Request request = new Request.Builder()
                    .url(body.getString("uploadAddress"))
                    .header("Authorization", body.getString("uploadAuth"))
                    .put(RequestBody.create(MediaType.parse("video/mp4"), new File(video_path)))
                    .build();
            // A fresh client sends the PUT; its callbacks arrive on a background thread, which is
            // why the result goes through uploaded.
            new OkHttpClient().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    uploaded(false);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is closed to release the connection, since only the status code
                    // decides the outcome.
                    response.body().close();
                    uploaded(response.isSuccessful());
                }
            });
        } catch (JSONException e) {
            uploaded(false);
        }
    }

    /**
     * Callers include background callbacks, so the screen is touched only inside runOnUiThread.
     */
    private void uploaded(final boolean ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    finish();
                } else {
                    Toast.makeText(ZhiweiWeishipin.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Looks up the video for jobId. The player setup is entered only when both imgUrl and videoId
     * are non-empty, and missing keys are caught and logged with no change on screen.
     */
    private void initVideoPlay() {
        //获取id
        sp = ZhiweiWeishipin.this.getSharedPreferences("Allapp", Context.MODE_APPEND);
        userId = sp.getString("userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", jobId);
        map.put("videoType", "3");
        map.put("version", AppUtils.getVersionCode(ZhiweiWeishipin.this) + "");
        Gson g = new Gson();
        String json = g.toJson(map);
        OkHttpUtils.post()
                .url(RequestApi.QUERY_VIDEO_INFO)
                .addParams("data", json)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jo = new JSONObject(response);
                            JSONObject ji = jo.getJSONObject("body");
                            //视频封面图
                            String imgUrl = ji.getString("imgUrl");
                            //视频id
                            String videoId = ji.getString("videoId");
                            if (!imgUrl.equals("") && !videoId.equals("")) {
                                // An existing video relabels the record button and hides the title
                                // and text.
                                zhiweiwsp_luzhi.setText("重新拍摄");
                                zhiweiwsp_title.setVisibility(View.GONE);
                                zhiweiwsp_text.setVisibility(View.GONE);
                                initVideo(videoId);
                            } else if ((imgUrl.equals("") && !videoId.equals("")) || !imgUrl.equals("") || !videoId.equals("")) {

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * Fetches play data for videoId. Code "0" requires body.playAuth and body.videoMet with
     * coverURL and videoId, or the JSONException is caught. Any other code sets the zhuanmazhong
     * image and starts initVideoPlay again, which comes back here while the cover and id stay set.
     * The cycle repeats with no delay until code "0" or an error.
     */
    private void initVideo(String videoId) {
        //获取视频播放的相关信息  videoId-参数：视频id
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        map.put("version", AppUtils.getVersionCode(ZhiweiWeishipin.this) + "");
        Gson gson = new Gson();
        String videoRequest = gson.toJson(map);
        OkHttpUtils.post()
                .url(RequestApi.GET_PLAY_VIDEO_AUTH)
                .addParams("data", videoRequest)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")){
                                JSONObject bodyobject=jsonObject.getJSONObject("body");
                                bodyobject.getString("playAuth");
                                JSONObject videoMet =bodyobject.getJSONObject("videoMet");
                                videoMet.getString("coverURL");
                                videoMet.getString("videoId");
                            }else{
                                zhiweiwsp_img.setImageResource(R.drawable.zhuanmazhong);
                                initVideoPlay();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Binds the views after setContentView and sets the three click handlers; every button stays
     * enabled.
     */
    private void init() {
        zhiweiwsp_fanhui=(ImageView) findViewById(R.id.zhiweiwsp_fanhui);
        zhiweiwsp_luzhi=(Button) findViewById(R.id.zhiweiwsp_luzhi);
        zhiweiwsp_shangchuan=(Button) findViewById(R.id.zhiweiwsp_shangchuan);
        zhiweiwsp_title=(TextView) findViewById(R.id.zhiweiwsp_title);
        zhiweiwsp_text=(TextView) findViewById(R.id.zhiweiwsp_text);
        zhiweiwsp_img=(ImageView) findViewById(R.id.zhiweiwsp_img);
        zhiweiwsp_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        zhiweiwsp_luzhi.setEnabled(true);
        zhiweiwsp_shangchuan.setEnabled(true);
        zhiweiwsp_luzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit action: if no installed activity handles it, startActivity throws
                // ActivityNotFoundException.
                Intent record = new Intent("com.duanqu.qupai.action.recorder");
                ZhiweiWeishipin.this.startActivity(record);
                //拍视频

            }
        });
        zhiweiwsp_shangchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent crop = new Intent("com.duanqu.qupai.action.tozhiwei");
                // The close is only scheduled, so the start on the next line still happens.
                finish();
                ZhiweiWeishipin.this.startActivity(crop);


            }
        });

    }
    @TargetApi(23)
    private void requestPermission() {

        // Collects only the permissions not yet granted, so the system dialog asks for no more
        // than is missing.
        List<String> p = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission( this, permission) != PackageManager.PERMISSION_GRANTED) {
                p.add(permission);
            }
        }
        if (p.size() > 0) {
            this.requestPermissions(p.toArray(new String[p.size()]), PERMISSION_CODES);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODES: {
                // Only the first grant result counts: camera granted with audio denied still
                // leaves permissionGranted true.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    permissionGranted = false;
                } else {
                    permissionGranted = true;
                }
            }
            break;
        }
    }

}
