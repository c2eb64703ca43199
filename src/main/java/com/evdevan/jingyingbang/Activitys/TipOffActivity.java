/*
 * A report form tied to one relationId, taken from the starting intent or from a later intent
 * delivered to the same instance. Every edit updates a counter showing the current length out of
 * 300. Submit sends relationId, content, token and version code as one JSON "data" field. Code "0"
 * closes the screen, while any other code shows a failure toast and keeps it open.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TipOffActivity extends BaseActivity implements TextWatcher {
    ImageView tipoff_fanhui;
    EditText tipoff_edit;
    TextView tipoff_commit;
    TextView tipoff_textlength;//字数
    /**
     * Null when the starting intent has no "relationId" extra; it is sent as is.
     */
    String relationId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_off);
        // Read before initView so it is set before the submit button can be pressed.
        relationId = getIntent().getStringExtra("relationId");
        initView();
    }

    private void initView() {
        tipoff_fanhui = (ImageView) findViewById(R.id.tipoff_fanhui);
        tipoff_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipoff_edit = (EditText) findViewById(R.id.tipoff_edit);
        tipoff_textlength = (TextView) findViewById(R.id.tipoff_textlength);
        tipoff_edit.addTextChangedListener(this);
        tipoff_commit = (TextView) findViewById(R.id.tipoff_commit);
        tipoff_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is refused; whitespace-only text is submitted.
                if (!tipoff_edit.getText().toString().equals("")) {
                    tipOff();
                }else{
                    Toast.makeText(TipOffActivity.this, "请输入举报内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the target, so the next submit reports the relationId from the newest intent.
        relationId = intent.getStringExtra("relationId");
    }

    private void tipOff() {
        Map<String, Object> map = new HashMap<>();
        map.put("relationId", relationId);
        map.put("content", tipoff_edit.getText().toString());
        map.put("token", AppUtils.getUserToken(this));
        map.put("version", AppUtils.getVersionCode(this));
        Log.e("举报内容", tipoff_edit.getText().toString());
        OkHttpUtils.post().url(RequestApi.TIP_OFF).addParams("data", new Gson().toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(TipOffActivity.this, "举报失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // optString returns an empty string when "code" is missing, so such a response
                    // reaches the failure toast instead of throwing.
                    if (jo.optString("code").equals("0")) {
                        Toast.makeText(TipOffActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(TipOffActivity.this, "举报失敗", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed from the whole text after each change; for example, 12 characters give
        // "12/300". The 300 is only displayed, and this method does not limit the input.
        tipoff_textlength.setText(s.length() + "/300");
    }
}
