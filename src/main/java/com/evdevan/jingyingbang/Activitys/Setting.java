/*
 * Settings screen whose rows all route clicks to the single onClick switch, keyed by view id. The
 * text view setting_name shows the total cache size reported by CleanMessageUtil; it is read at
 * startup and again after the cache is cleared. Two rows open FeedBack and AboutUsActivity, and
 * logout blanks the stored credentials and restarts at Login in a fresh task.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.CleanMessageUtil;
import com.evdevan.jingyingbang.Utils.PushRegister;

public class Setting extends BaseActivity implements View.OnClickListener {
    ImageView mine_setting_return;
    RelativeLayout setting_changepassword_rel, setting_name_rel, setting_suggest_rel, setting_about_rel;
    TextView setting_loginout;
    /**
     * Displays the cache size string, not a user name.
     */
    TextView setting_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_setting);
        init();
    }

    private void init() {
        mine_setting_return = (ImageView) findViewById(R.id.mine_setting_return);
        mine_setting_return.setOnClickListener(this);
        setting_changepassword_rel = (RelativeLayout) findViewById(R.id.setting_changepassword_rel);
        setting_changepassword_rel.setOnClickListener(this);
        setting_name_rel = (RelativeLayout) findViewById(R.id.setting_name_rel);
        setting_name_rel.setOnClickListener(this);
        setting_suggest_rel = (RelativeLayout) findViewById(R.id.setting_suggest_rel);
        setting_suggest_rel.setOnClickListener(this);
        setting_about_rel = (RelativeLayout) findViewById(R.id.setting_about_rel);
        setting_about_rel.setOnClickListener(this);
        setting_loginout = (TextView) findViewById(R.id.setting_loginout);
        setting_loginout.setOnClickListener(this);
        setting_name = (TextView) findViewById(R.id.setting_name);
        // getTotalCacheSize can throw a checked exception; on failure the label keeps its layout
        // text.
        try {
            setting_name.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Ids without a case here reach default and do nothing.
        switch (v.getId()) {
            case R.id.mine_setting_return:
                finish();
                break;
            case R.id.setting_name_rel:
                // The success toast does not depend on what clearAllCache did; the label is then
                // reread so it shows the new size.
                CleanMessageUtil.clearAllCache(this);
                Toast.makeText(this, "清理缓存成功", Toast.LENGTH_SHORT).show();
                try {
                    setting_name.setText(CleanMessageUtil.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_suggest_rel:
                Intent suggest = new Intent(Setting.this, FeedBack.class);
                startActivity(suggest);
                break;
            case R.id.setting_about_rel:
                Intent aboutus = new Intent(Setting.this, AboutUsActivity.class);
                startActivity(aboutus);
                break;
            case R.id.setting_loginout:
                loginout(Setting.this);
                break;
            default:
                break;
        }
    }

    /**
     * Logs out by overwriting the stored phone number, token and user id with empty strings, then
     * opening Login as the only screen of a new task, so no signed-in screen stays behind it.
     */
    private void loginout(Context context) {
        PushRegister.deviceDestory(this);
        AppUtils.putTelNumber(this, "");
        AppUtils.putUserToken(this, "");
        AppUtils.putUserId(this, "");
        Intent loginout = new Intent(context, Login.class);
        loginout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginout);
        finish();
    }
}
