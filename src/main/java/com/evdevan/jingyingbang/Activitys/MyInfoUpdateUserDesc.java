/*
 * Lets the user edit a one-line profile description. The current text arrives in the "shortDesc"
 * extra and prefills the field. The confirm button sends the non-empty text with the token and
 * version code as one JSON "data" field, and the screen closes only when the server answers with
 * code "0".
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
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

public class MyInfoUpdateUserDesc extends BaseActivity {

    ImageView update_userdesc_return;
    TextView update_userdesc_sure;
    EditText userdesc_edit;
    String shortDesc;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the field changes here; the EditText was filled once in initView and keeps whatever
        // text it already shows.
        shortDesc = intent.getStringExtra("shortDesc");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_desc);
        // Read before initView so that the prefill below can see it.
        shortDesc = getIntent().getStringExtra("shortDesc");
        initView();
    }

    private void initView() {
        update_userdesc_return = (ImageView) findViewById(R.id.update_userdesc_return);
        update_userdesc_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        update_userdesc_sure = (TextView) findViewById(R.id.update_userdesc_sure);
        userdesc_edit = (EditText) findViewById(R.id.userdesc_edit);
        // shortDesc is null when the extra is missing; the field then keeps the text the layout
        // gives it.
        if (shortDesc != null) {
            userdesc_edit.setText(shortDesc);
        }
        update_userdesc_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so text made only of spaces is still
                // sent.
                if (userdesc_edit.getText().toString().equals("")) {
                    Toast.makeText(MyInfoUpdateUserDesc.this, "一句话简介不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updateDesrc();
                }
            }
        });
    }

    private void updateDesrc() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("shortDesc", userdesc_edit.getText().toString());
        map.put("version", AppUtils.getVersionCode(this));
        OkHttpUtils.post().url(RequestApi.UPDATE_USER_DESC).addParams("data", new Gson().toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(MyInfoUpdateUserDesc.this, "修改简介失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // A non-zero code shows nothing and keeps the screen open; malformed JSON or a
                    // missing code lands in the catch and also keeps it open silently.
                    if (jo.getString("code").equals("0")) {
                        Toast.makeText(MyInfoUpdateUserDesc.this, "修改简介成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
