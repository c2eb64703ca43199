/*
 * Handles an incoming link. It copies the share fields from the link's query into extras, starts
 * MainActivity with them, and closes itself without ever showing a layout.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 跳转url
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentWeb = getIntent();
        Uri uri = intentWeb.getData();

        // The launching intent must carry a data URI; without one, getData returns null and this
        // line throws.
        String shareType = uri.getQueryParameter("shareType");
        Intent intent = new Intent(this,MainActivity.class);
        //从最近任务列表进入app
        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Any other shareType, or none, starts MainActivity with no share extras.
        if(shareType != null){
            if(shareType.equals("1")){//求职方分享
                String resumeId = uri.getQueryParameter("resumeId");
                String resumeUserId = uri.getQueryParameter("resumeUserId");
                intent.putExtra("shareType",shareType);
                intent.putExtra("resumeId",resumeId);
                intent.putExtra("resumeUserId",resumeUserId);
            }else if(shareType.equals("2")){//招聘方分享
                String jobId = uri.getQueryParameter("jobId");
                intent.putExtra("shareType",shareType);
                intent.putExtra("jobId",jobId);
            }
        }
        startActivity(intent);
        // Finishing right after the start keeps this pass-through screen out of the back stack.
        finish();

    }

}
