/*
 * Edits the user's nickname. The confirm button checks that the field is not empty, then posts the
 * name with the token and version code as one JSON "data" field. The screen finishes only when the
 * response code is "0".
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

public class MyInfoUpdateUserName extends BaseActivity {
    ImageView update_ussername_return;
    TextView update_ussername_sure;
    EditText username_edit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_username);
        init();
    }

    private void init() {
        update_ussername_return = (ImageView) findViewById(R.id.update_ussername_return);
        update_ussername_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        update_ussername_sure = (TextView) findViewById(R.id.update_ussername_sure);
        username_edit = (EditText) findViewById(R.id.username_edit);

        update_ussername_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName();
            }
        });
    }

    private void updateName() {
        // Only an exactly empty string is blocked; a name of spaces passes and is sent as is.
        if (username_edit.getText().toString().equals("")) {
            Toast.makeText(this, "输入昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            commitName();
        }
    }

    private void commitName() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("userName",username_edit.getText().toString());
        map.put("version", AppUtils.getVersionCode(this));
        // The map is serialized by Gson and sent under the single form field "data".
        OkHttpUtils.post().url(RequestApi.UPDATE_USER_NAME).addParams("data", new Gson().toJson(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(MyInfoUpdateUserName.this, "昵称修改失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // Any other code, or a body without "code", gives no message and leaves the
                    // screen open.
                    if (jo.getString("code").equals("0")) {
                        Toast.makeText(MyInfoUpdateUserName.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
