/*
 * Phone-number login screen that sends a verification code, checks the typed code and signs the
 * user in. getCode checks the number's format, stores it and asks the server to send a code. On
 * success, postGetCode stores the returned code and starts the resend countdown. The login button
 * first requires the agreement box to be ticked. userLogin then requires the typed number to equal
 * the stored one and the typed code to equal the stored code before postLogin runs. A server code
 * of "0" saves the token, runs the follow-up registration calls and opens MainActivity.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.SengwangToken;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.evdevan.jingyingbang.Utils.PushRegister;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
    EditText num_edit, code_edit;
    TextView getcode_btn, kehuxieyi, login_button;
    CheckBox isread;
    private ImageView myinfo_return;
    /**
     * Created again on each successful code request and cancelled in onDestroy; stays null until
     * the first code is sent.
     */
    private MyCountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        Log.e("======================", "======================");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent. Cancelling stops onTick from touching getcode_btn after
        // the activity has gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in login_page.
     */
    private void initView() {
        myinfo_return = (ImageView) findViewById(R.id.myinfo_return);
        num_edit = (EditText) findViewById(R.id.num_edit);
        code_edit = (EditText) findViewById(R.id.code_edit);
        getcode_btn = (TextView) findViewById(R.id.getcode_btn);
        isread = (CheckBox) findViewById(R.id.isread);
        kehuxieyi = (TextView) findViewById(R.id.kehuxieyi);
        login_button = (TextView) findViewById(R.id.login_button);

        myinfo_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getcode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        kehuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Xieyi();
            }
        });
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box gates only login. Requesting a code works whether or not it is
                // ticked.
                if (isread.isChecked()) {
                    userLogin();
                } else {
                    Toast.makeText(Login.this, "请同意《精英帮客户协议》", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        // Checks run in order and only the first failing one shows a toast. If no number was ever
        // stored, the stored value is "", so the third check is skipped. The fourth then fails
        // because "" differs from the typed number, which ends in the wrong-code toast.
        if (num_edit.getText().toString().equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (code_edit.getText().toString().equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.getTelNumber(this).equals("") && !AppUtils.getTelNumber(this).equals(num_edit.getText().toString())) {
            Toast.makeText(this, "请不要修改手机号", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.getTelNumber(this).equals(num_edit.getText().toString()) && code_edit.getText().toString().equals(AppUtils.getVerifyCode(this))) {
            postLogin();
        } else {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fields go into a map that is serialised to a single JSON string and posted under the
     * "data" parameter. The key is spelled "moblieNo" here and "mobile" in postGetCode, so each
     * request keeps its own key.
     */
    private void postLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("moblieNo", num_edit.getText().toString());
        map.put("pId", "1");
        map.put("version", AppUtils.getVersionCode(this));
        OkHttpUtils.post()
                .url(RequestApi.LOGIN)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();

                        Toast.makeText(Login.this, "登录失败请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Responses are logged only when the debug flag is on.
                        if (RequestApi.IS_DEBUG) {
                            Log.e("登录数据", response);
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            // getString throws when "code" is absent, which lands in the catch.
                            // Any code other than "0" does nothing, so the user stays on this
                            // screen with no message.
                            if (jo.getString("code").equals("0")) {
                                String token = jo.getJSONObject("body").getString("token");
                                AppUtils.putUserToken(Login.this, token);
                                // The token is stored first, before push registration and the
                                // dynamic-key request, both of which receive this activity.
                                // finish() removes the login screen, so Back from MainActivity
                                // does not return here.
                                PushRegister.devicedRegister(Login.this);
                                Intent toMain = new Intent(Login.this, MainActivity.class);
                                SengwangToken.requestDynamicKey(Login.this, token);
                                startActivity(toMain);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户协议
     */
    private void Xieyi() {
        Intent xieyi = new Intent(this, LaywerPage.class);
        startActivity(xieyi);

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // isMobile also returns false for an empty string, so the else branch tells the empty case
        // apart to pick the right message.
        boolean isM = isMobile(num_edit.getText().toString());
        if (isM) {
            // The number is stored before the request is sent. userLogin later compares the typed
            // number with it, so editing the number after requesting a code triggers the
            // do-not-modify toast.
            AppUtils.putTelNumber(this, num_edit.getText().toString());
            postGetCode();
        } else {
            if (num_edit.getText().toString().equals("")) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void postGetCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", num_edit.getText().toString());
        map.put("version", AppUtils.getVersionCode(this));
        map.put("verifyType", "1");
        OkHttpUtils.post()
                .url(RequestApi.SEND_VERIFY_CODE)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Login.this, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG) {
                            Log.e("验证码", response);
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            //code=0表示成功，其他表示失败
                            if (jo.optString("code").equals("0")) {
                                // A 120 000 ms countdown ticking every 1000 ms locks the button
                                // for about two minutes. It starts only on code "0", so a failed
                                // request leaves the button clickable.
                                timer = new MyCountDownTimer(120 * 1000, 1000);
                                timer.start();
                                Toast.makeText(Login.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                                // The code returned in the body is stored here. userLogin compares
                                // the user's input against this stored value.
                                String verifyCode = jo.getJSONObject("body").getString("verifyCode");
                                AppUtils.putVerifyCode(Login.this, verifyCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobile(String str) {
        // The string must be exactly 11 digits: 1, then one of 3 to 9, then nine more digits. For
        // example, "13812345678" matches, "12345678901" fails on its second digit and a 10-digit
        // "1381234567" fails on length.
        String MOBILE = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return str.matches(MOBILE);
        }
    }


    /**
     * 定时器
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以「 毫秒为单位 」倒计时的「 总数 」
         * @param countDownInterval 表示 间隔 「 毫秒 」 调用一次「 onTick()」
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getcode_btn.setClickable(false);
            // Integer division truncates the remaining time, so 119 500 ms shows as "119s".
            // Clickability and background are reset on every tick.
            getcode_btn.setText(millisUntilFinished / 1000 + "s重新获取");
            getcode_btn.setBackgroundResource(R.drawable.waitcode_bg);
        }

        @Override
        public void onFinish() {
            getcode_btn.setText("重新获取");
            getcode_btn.setClickable(true);
            // The finished state sets a plain colour instead of the drawable used while counting.
            // This ends the waiting style, and the button accepts clicks again.
            getcode_btn.setBackgroundColor(Color.rgb(51, 51, 51));
        }
    }
}
