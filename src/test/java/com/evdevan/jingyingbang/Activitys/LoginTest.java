/*
 * Walks the Login screen through requesting a code and logging in, checking toasts, the countdown
 * on the code button, and what the test server recorded. The helpers type into views and click
 * them, idling the main looper after each click so posted work and toasts run. getCode() also
 * waits for the success toast, which later steps need because server.verifyCode reads the code the
 * server issued for that number. The refusal test runs every rejected case on one screen and ends
 * by checking that login.do was never called.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.SengwangToken;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.tellarex.push.PushUtil;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login with a code from sendVerifyCode: the code, the agreement, the token, the device and the signalling key. */
public class LoginTest extends ServerTestBase {

    private static final String MOBILE = "13800138000";

    /**
     * Assigned by each test before any helper runs, since every helper reads its views from it.
     */
    private Login login;

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        // Idling runs whatever the click posted, so toasts from purely local checks can be read
        // straight after.
        shadowOf(getMainLooper()).idle();
    }

    private void getCode(String mobile) {
        type(R.id.num_edit, mobile);
        click(R.id.getcode_btn);
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithTheSentCodeStoresTheTokenRegistersTheDeviceAndOpensHome() {
        // Initialising push first gives JPush the registration id that the device registration
        // must send.
        PushUtil.initPush(context, RequestApi.IS_DEBUG); // as the launcher does
        login = start(Login.class);
        click(R.id.kehuxieyi);
        assertEquals(LaywerPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        getCode(MOBILE);
        TextView getCode = login.findViewById(R.id.getcode_btn);
        // Reading the text can happen before or after the first tick, so both 120s and 119s are
        // accepted; the button stays unclickable while counting.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("1(19|20)s重新获取"));
        assertFalse(getCode.isClickable());
        // 120 seconds of virtual time runs the countdown out and restores the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(R.id.code_edit, server.verifyCode(MOBILE));
        ((CheckBox) login.findViewById(R.id.isread)).setChecked(true);
        click(R.id.login_button);
        waitFor(login::isFinishing);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        String token = server.userByMobile(MOBILE).get("token");
        assertEquals(token, AppUtils.getUserToken(context));
        // Device registration and the signalling-key fetch run after login finishes, so each is
        // waited for.
        waitFor(() -> server.calls("/deviceRegister.do").size() == 1);
        Map<String, String> device = server.calls("/deviceRegister.do").get(0);
        assertEquals(token, device.get("token"));
        assertEquals(JPushInterface.getRegistrationID(context), device.get("regId"));
        // The key is fetched with the new token, and both stores must end up holding the same
        // value.
        waitFor(() -> !SengwangToken.getAgoraSignalToken(context).isEmpty());
        assertEquals(token, server.calls("/getDynamicKey.do").get(0).get("token"));
        assertEquals(AppUtils.getAgoraSignalToken(context), SengwangToken.getAgoraSignalToken(context));
    }

    @Test
    public void numbersWhoseSecondDigitIsSixOrNineGetACodeAndLogIn() {
        // Numbers whose second digit is 6 or 9 go through the whole flow.
        for (String mobile : new String[] {"16612345678", "19912345678"}) {
            // Clearing toasts stops getCode's wait from matching the previous number's success
            // toast.
            ShadowToast.reset();
            login = start(Login.class);
            getCode(mobile);
            type(R.id.code_edit, server.verifyCode(mobile));
            ((CheckBox) login.findViewById(R.id.isread)).setChecked(true);
            click(R.id.login_button);
            waitFor(login::isFinishing);
            assertEquals(server.userByMobile(mobile).get("token"), AppUtils.getUserToken(context));
        }
    }

    @Test
    public void badNumberMissingAgreementWrongCodeAndChangedNumberAreRefused() {
        login = start(Login.class);
        // An empty number and one starting "12" are each refused with their own toast before any
        // request is made.
        String[][] numbers = {{"", "手机号不能为空"}, {"12345678901", "请输入正确手机号"}};
        for (String[] n : numbers) {
            type(R.id.num_edit, n[0]);
            click(R.id.getcode_btn);
            assertEquals(n[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.calls("/sendVerifyCode.do").isEmpty());

        getCode(MOBILE);
        String code = server.verifyCode(MOBILE);
        type(R.id.code_edit, code);
        click(R.id.login_button);
        // The right code with the agreement box unchecked is refused.
        assertEquals("请同意《精英帮客户协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.isread)).setChecked(true);
        // The wrong code is chosen to differ from the issued one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        click(R.id.login_button);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(R.id.code_edit, code);
        // Changing the number after the code was sent is refused even with the right code.
        type(R.id.num_edit, "13900139000");
        click(R.id.login_button);
        assertEquals("请不要修改手机号", ShadowToast.getTextOfLatestToast());

        // None of the refused attempts reached the server's login endpoint, and the screen stays
        // open.
        List<Map<String, String>> logins = server.calls("/login.do");
        assertTrue(logins.isEmpty());
        assertFalse(login.isFinishing());
    }
}
