/*
 * Feedback form. The commit button checks that the content is not empty, then posts the content,
 * phone, token and version as JSON in a "data" field to the feedback endpoint. On code "0" it
 * shows a success toast and closes. On a network error it shows a failure toast and stays open.
 * Other codes and unparsable responses leave the screen open with no message.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class FeedBack extends BaseActivity {
    ImageView feed_back_return;
    EditText feed_back_content;
    EditText feed_back_tel;
    TextView feed_back_commit;
    TextView feed_back_content_num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);
        initView();
    }

    private void initView() {
        feed_back_return = (ImageView) findViewById(R.id.feed_back_return);
        feed_back_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feed_back_content = (EditText) findViewById(R.id.feed_back_content);
        feed_back_content_num = (TextView) findViewById(R.id.feed_back_content_num);
        feed_back_tel = (EditText) findViewById(R.id.feed_back_tel);
        feed_back_commit = (TextView) findViewById(R.id.feed_back_commit);
        feed_back_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected; content made only of spaces passes and
                // is sent.
                if (feed_back_content.getText().toString().equals("")) {
                    Toast.makeText(FeedBack.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    commitFeedBack();
                }

            }
        });
    }

    private void commitFeedBack() {
        // The token, content, contact phone and version are sent.
        Map map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("content", feed_back_content.getText().toString());
        // The phone field is optional and is sent even when empty.
        map.put("mobile", feed_back_tel.getText().toString());
        map.put("version", AppUtils.getVersionCode(this));
        String json = new Gson().toJson(map);

        // The whole map is serialized into one form parameter named "data", as the other requests
        // in this package do.
        OkHttpUtils.post().url(RequestApi.FEED_BACK).addParams("data", json).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(FeedBack.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "0" counts as success; any other code is ignored silently.
                    if (jsonObject.getString("code").equals("0")) {
                        Toast.makeText(FeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
