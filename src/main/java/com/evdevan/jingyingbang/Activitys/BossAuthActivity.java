/*
 * Screen whose button starts BossAuthPhotoActivity and whose back image finishes it. onCreate
 * stores this instance in the static bossauthA field before wiring both click handlers. A
 * RESULT_OK result with request code REQUEST_CODE_UPLOAD finishes the screen, and results that are
 * not RESULT_OK are passed to the superclass.
 */
package com.evdevan.jingyingbang.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;

public class BossAuthActivity extends BaseActivity {
    /**
     * Set to the current instance in onCreate so code outside this class can reach it. Nothing in
     * this class clears it, so it keeps pointing at the activity after it finishes.
     */
    public static Activity bossauthA;
    private WebView bossrz_webview;
    private TextView qurenzheng;
    private ImageView boss_one_finish;
    private SharedPreferences sp;
    private String token;
    private int comId;
    private ValueCallback<Uri> mSingleFileCallback;
    private ValueCallback<Uri[]> mMultiFileCallback;
    private Uri imageUri;
    /**
     * Matched in onActivityResult, where a RESULT_OK result with this code closes the screen.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bossrenzheng);
        bossauthA = this;
        //初始化布局
        qurenzheng = (TextView) findViewById(R.id.qurenzheng);
        //去认证
        qurenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BossAuthActivity.this, BossAuthPhotoActivity.class);
                startActivity(intent);
            }
        });
        //回退
        boss_one_finish = (ImageView) findViewById(R.id.boss_one_finish);
        boss_one_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK results with other request codes are dropped without calling super; only
        // results that are not OK reach super.onActivityResult.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_UPLOAD:
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
