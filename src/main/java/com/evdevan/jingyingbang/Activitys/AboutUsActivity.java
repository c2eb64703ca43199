/*
 * Shows the app's version name, read from the package manager, on an about screen whose back icon
 * just finishes the activity.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;

/**
 * 关于我们：应用名称和版本号。返回图标关闭页面。
 */
public class AboutUsActivity extends BaseActivity {
    ImageView about_return;
    TextView about_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        about_return = (ImageView) findViewById(R.id.about_return);
        about_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        about_version = (TextView) findViewById(R.id.about_version);
        // The label is "版本 " followed by the version name; when the package lookup fails,
        // getVersionName gives an empty string and only "版本 " is shown.
        about_version.setText("版本 " + getVersionName());
    }

    //从 PackageManager 读取版本名称
    private String getVersionName() {
        try {
            // Flag 0 asks for no extra package details, because only versionName is read from the
            // result.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
