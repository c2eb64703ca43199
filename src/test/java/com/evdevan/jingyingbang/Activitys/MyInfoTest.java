/*
 * Covers the MyInfo profile screen: showing the server's profile, editing name and intro on their
 * own screens, picking sex, birthday and area in popups, changing the head photo by camera or
 * gallery, and leaving before the profile arrives. open() logs in and builds the activity through
 * a kept controller, so tests can pause and resume it around the editing screens and watch it
 * reload. Popups are read as the application's latest popup window. turn() moves a LoopView and
 * calls its listener by hand, and runForResult() runs the screen MyInfo asked for and feeds its
 * result back.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bbk.lling.camerademo.CropHeadImgActivity;
import com.bbk.lling.camerademo.TakePhoteActivity;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.sun.net.httpserver.HttpServer;
import com.weigan.loopview.LoopView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyInfoTest extends ServerTestBase {
    private static final String MOBILE = "13800138000";

    /**
     * Kept so tests can pause MyInfo while an editing screen runs and resume it afterwards, as the
     * user leaving and returning would.
     */
    private ActivityController<MyInfo> controller;

    /** Opens MyInfo logged in as 李明 and waits for the server's profile. */
    private MyInfo open() {
        loginAs(MOBILE);
        controller = Robolectric.buildActivity(MyInfo.class).setup();
        MyInfo info = controller.get();
        // The name is the field waited on because it is filled from the profile reply.
        waitFor(() -> "李明".equals(text(info, R.id.myinfo_name)));
        return info;
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns a wheel to the index as the user would: the wheel moves, then its listener hears it. */
    private static void turn(PopupWindow window, int wheelId, int index) {
        LoopView wheel = window.getContentView().findViewById(wheelId);
        // The current index is read before setValue so the listener is told the real old and new
        // indexes.
        int old = wheel.getValue();
        wheel.setValue(index);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
    }

    private static String[] items(PopupWindow window, int wheelId) {
        return ((LoopView) window.getContentView().findViewById(wheelId)).getDisplayedValues();
    }

    /** Runs the screen MyInfo started for a result and hands its result back. */
    private static void runForResult(MyInfo info, Class<? extends Activity> type) {
        // This consumes the request, so each call handles the next screen started for a result,
        // and a type mismatch fails here.
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, request).setup().get();
        // The result code and intent the screen set during setup are delivered back to MyInfo as
        // its activity result.
        shadowOf(info).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void profileShownAndNameAndIntroSavedThenShownOnReturn() {
        MyInfo info = open();
        assertEquals("男", text(info, R.id.myinfo_sex));
        assertEquals("1990-05-09", text(info, R.id.myinfo_birdathy));
        assertEquals("北京市北京市海淀区", text(info, R.id.myinfo_area));

        info.findViewById(R.id.myinfo_name_rel).performClick();
        controller.pause();
        MyInfoUpdateUserName name = start(MyInfoUpdateUserName.class, shadowOf(info).getNextStartedActivity());
        EditText nameEdit = name.findViewById(R.id.username_edit);
        name.findViewById(R.id.update_ussername_sure).performClick();
        // An empty name is refused locally; nothing is sent to the server.
        assertEquals("输入昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/updateUserName.do").isEmpty());
        nameEdit.setText("李小明");
        name.findViewById(R.id.update_ussername_sure).performClick();
        waitFor(name::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李小明", server.userByMobile(MOBILE).get("name"));

        // Resuming makes MyInfo fetch the profile again, which is how the new name appears.
        controller.resume();
        waitFor(() -> "李小明".equals(text(info, R.id.myinfo_name)));
        info.findViewById(R.id.myinfo_desc_rel).performClick();
        controller.pause();
        MyInfoUpdateUserDesc desc = start(MyInfoUpdateUserDesc.class, shadowOf(info).getNextStartedActivity());
        EditText descEdit = desc.findViewById(R.id.userdesc_edit);
        assertEquals("五年Android开发经验", descEdit.getText().toString());
        descEdit.setText("");
        desc.findViewById(R.id.update_userdesc_sure).performClick();
        assertEquals("一句话简介不能为空", ShadowToast.getTextOfLatestToast());
        descEdit.setText("十年移动开发经验");
        desc.findViewById(R.id.update_userdesc_sure).performClick();
        waitFor(desc::isFinishing);
        assertEquals("修改简介成功", ShadowToast.getTextOfLatestToast());
        assertEquals("十年移动开发经验", server.userByMobile(MOBILE).get("shortDesc"));

        controller.resume();
        // Three profile fetches: the first open and the two resumes.
        waitFor(() -> server.calls("/queryUserDetail.do").size() == 3);
        // Tapping repeats until the intent carries the new intro, because the third reply may not
        // have been applied at the first tap.
        waitFor(() -> {
            info.findViewById(R.id.myinfo_desc_rel).performClick();
            return "十年移动开发经验".equals(shadowOf(info).getNextStartedActivity().getStringExtra("shortDesc"));
        });
    }

    @Test
    public void newUserWithoutIntroGetsAnEmptyIntroScreen() {
        loginAs("13700001234");
        MyInfo info = start(MyInfo.class);
        // A new user's default name ends in the last four digits of the number: 13700001234 gives
        // "用户1234".
        waitFor(() -> "用户1234".equals(text(info, R.id.myinfo_name)));
        info.findViewById(R.id.myinfo_desc_rel).performClick();
        MyInfoUpdateUserDesc desc = start(MyInfoUpdateUserDesc.class, shadowOf(info).getNextStartedActivity());
        assertEquals("", ((EditText) desc.findViewById(R.id.userdesc_edit)).getText().toString());
    }

    @Test
    public void sexPopupAndBirthdayWheelsSaveTheChoice() {
        MyInfo info = open();
        info.findViewById(R.id.myinfo_sex_rel).performClick();
        PopupWindow sex = popup();
        assertTrue(sex.isShowing());
        sex.getContentView().findViewById(R.id.sex_woman).performClick();
        waitFor(() -> !sex.isShowing());
        assertEquals("修改性别成功", ShadowToast.getTextOfLatestToast());
        assertEquals("女", text(info, R.id.myinfo_sex));
        // Choosing woman stores "0" as the server's sex value.
        assertEquals("0", server.userByMobile(MOBILE).get("sex"));

        info.findViewById(R.id.myinfo_birdathy_rel).performClick();
        PopupWindow date = popup();
        // The year wheel starts at 1960, so index 1992 − 1960 = 32 selects 1992.
        assertEquals(58, items(date, R.id.wheel_year).length);
        turn(date, R.id.wheel_year, 1992 - 1960);
        // Month index 1 is February; in 1992, a leap year, the day wheel then holds 29 entries,
        // and day index 28 picks the 29th.
        turn(date, R.id.wheel_month, 1);
        assertEquals(29, items(date, R.id.wheel_day).length);   // February: 29 days
        turn(date, R.id.wheel_day, 28);
        date.getContentView().findViewById(R.id.talent_info_birth_sure).performClick();
        waitFor(() -> !date.isShowing());
        assertEquals("保存出生日期成功", ShadowToast.getTextOfLatestToast());
        // The screen shows the date with 年/月/日 while the server stores it with dashes.
        assertEquals("1992年02月29日", text(info, R.id.myinfo_birdathy));
        assertEquals("1992-02-29", server.userByMobile(MOBILE).get("birthDay"));
    }

    @Test
    public void areaWheelsFollowTheChosenProvinceAndCityAndSaveTheRegion() {
        MyInfo info = open();
        info.findViewById(R.id.myinfo_area_rel).performClick();
        PopupWindow area = popup();
        // The area popup reuses the date wheels' ids: the year wheel holds provinces, the month
        // wheel cities, and the day wheel counties; four counties means the first load has
        // finished.
        waitFor(() -> items(area, R.id.wheel_day).length == 4);
        assertArrayEquals(new String[]{"北京市", "广东省", "浙江省"}, items(area, R.id.wheel_year));
        assertArrayEquals(new String[]{"北京市"}, items(area, R.id.wheel_month));
        // "不限" always heads the county list, so county index 1 is the first real county.
        assertArrayEquals(new String[]{"不限", "东城区", "朝阳区", "海淀区"}, items(area, R.id.wheel_day));

        turn(area, R.id.wheel_year, 1);
        // Turning to the second province reloads both its cities and the first city's counties.
        waitFor(() -> "荔湾区".equals(items(area, R.id.wheel_day)[1]));
        assertArrayEquals(new String[]{"广州市", "深圳市"}, items(area, R.id.wheel_month));
        turn(area, R.id.wheel_month, 1);
        waitFor(() -> "福田区".equals(items(area, R.id.wheel_day)[1]));
        // The first region request carries areaType "2", and the sixth asks for the children of
        // 440300, the city just turned to.
        assertEquals("2", server.calls("/queryRegionList.do").get(0).get("areaType"));
        assertEquals("440300", server.calls("/queryRegionList.do").get(5).get("areaId"));
        // Index 2 skips "不限" and 福田区, picking 南山区; its ids are saved with the province and city
        // ids.
        turn(area, R.id.wheel_day, 2);
        area.getContentView().findViewById(R.id.talent_info_birth_sure).performClick();
        waitFor(() -> !area.isShowing());
        assertEquals("广东省深圳市南山区", text(info, R.id.myinfo_area));
        var user = server.userByMobile(MOBILE);
        assertEquals("440000/440300/440305", user.get("provinceId") + "/" + user.get("cityId") + "/" + user.get("countyId"));
    }

    @Test
    public void headPhotoTakenFromThePopupIsUploadedAndShown() {
        MyInfo info = open();
        ImageView head = info.findViewById(R.id.myinfo_headimg);
        waitFor(() -> head.getDrawable() != null);
        Drawable before = head.getDrawable();

        info.findViewById(R.id.myinfo_head_rel).performClick();
        PopupWindow photo = popup();
        assertTrue(photo.isShowing());
        photo.getContentView().findViewById(R.id.photo_take).performClick();
        assertFalse(photo.isShowing());
        runForResult(info, TakePhoteActivity.class);

        // The upload finishes when the server's headImage changes to an uploaded icon URL.
        waitFor(() -> server.userByMobile(MOBILE).get("headImage").startsWith("http://images.example/icon_"));
        String url = server.userByMobile(MOBILE).get("headImage");
        // The upload token was requested for the URL's path part, so the key and the stored URL
        // match.
        assertEquals(url.substring("http://images.example/".length()), server.calls("/getUploadImgToken.do").get(0).get("key"));
        waitFor(() -> url.equals(AppUtils.getUserLogo(info)));
        // A different drawable object shows the new photo was loaded into the view.
        waitFor(() -> head.getDrawable() != null && head.getDrawable() != before);
    }

    @Test
    public void headPhotoPickedFromTheGalleryIsCroppedThenUploaded() throws Exception {
        MyInfo info = open();
        ImageView head = info.findViewById(R.id.myinfo_headimg);
        waitFor(() -> head.getDrawable() != null);
        Drawable before = head.getDrawable();
        info.findViewById(R.id.myinfo_head_rel).performClick();
        popup().getContentView().findViewById(R.id.photo_select).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Choosing from the gallery asks for a pick over external images instead of starting the
        // camera screen.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File picture = new File(info.getFilesDir(), "picked.png");
        // A PNG from the repository's stubs folder is copied into the app's files directory and
        // returned as the picked file.
        Files.copy(Paths.get("stubs/server/standin/server/img/head.png"), picture.toPath());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        runForResult(info, CropHeadImgActivity.class);

        waitFor(() -> server.userByMobile(MOBILE).get("headImage").startsWith("http://images.example/icon_"));
        // Exactly one image update reached the server.
        assertEquals(1, server.calls("/updateUserImage.do").size());
        // shown before the test ends: the key is per second, so a load left running would be joined by the next test's
        waitFor(() -> head.getDrawable() != null && head.getDrawable() != before);
    }

    /** Waits, without running it, until a server reply is queued for the main thread. */
    private static void untilAReplyIsQueued() throws InterruptedException {
        // Waits at most 400 × 25 ms = 10 s and stops as soon as the main looper has work queued;
        // the looper is not idled, so the reply stays pending.
        for (int i = 0; i < 400 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void confirmingTheAreaBeforeItsListsArriveSavesNothing() {
        MyInfo info = open();
        info.findViewById(R.id.myinfo_area_rel).performClick();
        PopupWindow area = popup();
        // Confirming before the lists arrive leaves the popup open.
        area.getContentView().findViewById(R.id.talent_info_birth_sure).performClick();
        assertTrue(area.isShowing());
        waitFor(() -> items(area, R.id.wheel_day).length == 4);
        // Once the lists have loaded, no region update has been sent.
        assertTrue(server.calls("/updateUserRegion.do").isEmpty());
    }

    @Test
    public void aReplyForAProvinceOrCityTurnedAwayFromIsNotMixedIntoTheLaterList() throws Exception {
        MyInfo info = open();
        info.findViewById(R.id.myinfo_area_rel).performClick();
        PopupWindow area = popup();
        waitFor(() -> items(area, R.id.wheel_day).length == 4);
        String[] cities = items(area, R.id.wheel_month);
        // The reply for province 1 is left queued, unrun, when the wheel turns on to province 2.
        turn(area, R.id.wheel_year, 1);
        untilAReplyIsQueued();
        turn(area, R.id.wheel_year, 2);
        // Arrays are compared by reference, so this waits for any new city list to be set.
        waitFor(() -> items(area, R.id.wheel_month) != cities);
        // Only 浙江省's cities appear; the held-back reply for 广东省 is not mixed in.
        assertArrayEquals(new String[]{"杭州市", "宁波市"}, items(area, R.id.wheel_month));

        waitFor(() -> "西湖区".equals(items(area, R.id.wheel_day)[1]));
        String[] counties = items(area, R.id.wheel_day);
        // The same check for cities: the county reply for city 1 is held while the wheel returns
        // to city 0.
        turn(area, R.id.wheel_month, 1);
        untilAReplyIsQueued();
        turn(area, R.id.wheel_month, 0);
        waitFor(() -> items(area, R.id.wheel_day) != counties);
        assertArrayEquals(new String[]{"不限", "西湖区", "滨江区"}, items(area, R.id.wheel_day));
    }

    @Test
    public void backBeforeTheProfileArrivesLeavesTheClosedScreenAlone() throws Exception {
        loginAs(MOBILE);
        CountDownLatch gate = new CountDownLatch(1);
        // The reply is a profile with mostly empty fields, held back by the latch until the screen
        // is gone.
        HttpServer local = ListDetailsTest.answering("{\"code\":\"0\",\"body\":{\"countyName\":\"\",\"sex\":\"男\",\"status\":\"1\","
                + "\"headImage\":\"\",\"cityName\":\"\",\"name\":\"李明\",\"provinceName\":\"\",\"birthDay\":\"\",\"shortDesc\":\"\"}}", gate);
        try {
            controller = Robolectric.buildActivity(MyInfo.class).setup();
            // The return button closes the screen before the profile reply arrives.
            controller.get().findViewById(R.id.myinfo_return).performClick();
            controller.pause().stop().destroy();
            gate.countDown();
            // the closed screen's reply is answered first, so it has run once the next screen shows its own
            open();
        } finally {
            local.stop(0);
        }
    }
}
