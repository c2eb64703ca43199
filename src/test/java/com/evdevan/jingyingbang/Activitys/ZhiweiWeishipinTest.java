/*
 * Drives the job video screen under Robolectric against the test server from ServerTestBase,
 * checking which requests it sends and how its record button label and finishing state react. The
 * tests cover a job that already has a video, a recorded file path arriving without a job id, and
 * a full round trip through the recorder activity and back. server.calls gives the recorded
 * requests to a path with their parameters, and waitFor polls until the asynchronous replies have
 * landed, so each check on a reply's effect follows a waitFor.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.duanqu.qupai.RecorderActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ZhiweiWeishipinTest extends ServerTestBase {

    private static Intent withExtra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void jobWithVideoOffersReshootAndFetchesPlayAuthAndButtonsSendRecorderIntents() {
        // Job 50 has a video on the server: the screen asks for its info first, then asks for play
        // auth with the video id taken from that reply.
        ZhiweiWeishipin a = start(ZhiweiWeishipin.class, withExtra("jobId", "50"));
        Button record = a.findViewById(R.id.zhiweiwsp_luzhi);
        // The play-auth call comes only after the info reply, so waiting on it means the label and
        // title already show the state set by that reply.
        waitFor(() -> !server.calls("/getPlayVideoAuth.do").isEmpty());
        assertEquals("重新拍摄", record.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.zhiweiwsp_title).getVisibility());
        assertEquals("50", server.calls("/queryVideoInfo.do").get(0).get("id"));
        assertEquals("vod-50-1", server.calls("/getPlayVideoAuth.do").get(0).get("videoId"));

        // Each button only fires an intent with the recorder library's action; the upload button
        // also finishes the screen.
        record.performClick();
        assertEquals("com.duanqu.qupai.action.recorder", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.zhiweiwsp_shangchuan).performClick();
        assertEquals("com.duanqu.qupai.action.tozhiwei", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordedVideoPathRequestsAnUploadForTheLastOpenedJob() {
        // Job 52 has no video, so the label stays on the first-shoot text and no play auth is
        // asked for; opening it also makes 52 the job that a later upload is sent for.
        ZhiweiWeishipin first = start(ZhiweiWeishipin.class, withExtra("jobId", "52"));
        waitFor(() -> server.calls("/queryVideoInfo.do").size() == 1);
        // Runs the queued main-thread work so the reply's label update has been applied before the
        // label is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("拍摄视频", ((Button) first.findViewById(R.id.zhiweiwsp_luzhi)).getText().toString());

        // This intent carries only a file path and no jobId, yet the upload below is sent with uId
        // 52, the job opened by the screen before it.
        ZhiweiWeishipin a = start(ZhiweiWeishipin.class, withExtra("video_path", "/sdcard/v.mp4"));
        assertTrue(ShadowToast.showedToast("上传中,成功后将关闭此页面"));
        waitFor(() -> server.calls("/getCreateUploadVideo.do").size() == 1 && server.calls("/queryVideoInfo.do").size() == 2);
        var upload = server.calls("/getCreateUploadVideo.do").get(0);
        assertEquals("52", upload.get("uId"));
        assertEquals("3", upload.get("videoType"));
        // The upload screen also asks for the info of that same remembered job, which is the
        // second info call.
        assertEquals("52", server.calls("/queryVideoInfo.do").get(1).get("id"));
        assertTrue(server.calls("/getPlayVideoAuth.do").isEmpty());
        // the path holds no file: the upload fails and the screen stays
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void recordingThroughTheRecorderUploadsAndClosesAndTheJobThenOffersReshoot() {
        // Logged in here, unlike the previous test, and the recorder writes a real file, so this
        // upload succeeds and closes the screen.
        loginAs("13900139000");
        ZhiweiWeishipin first = start(ZhiweiWeishipin.class, withExtra("jobId", "52"));
        waitFor(() -> server.calls("/queryVideoInfo.do").size() == 1);
        first.findViewById(R.id.zhiweiwsp_luzhi).performClick();
        Intent record = shadowOf(first).getNextStartedActivity();
        // Resolving the intent through the package manager checks that the recorder action is
        // declared for RecorderActivity, which is then started with that same intent.
        assertEquals(RecorderActivity.class.getName(), context.getPackageManager().resolveActivity(record, 0).activityInfo.name);
        RecorderActivity recorder = start(RecorderActivity.class, record);
        // The recorder finishes at once and hands back an intent whose video_path names a
        // non-empty file.
        assertTrue(recorder.isFinishing());
        Intent recorded = shadowOf(recorder).getNextStartedActivity();
        assertTrue(new File(recorded.getStringExtra("video_path")).length() > 0);

        // Feeding the recorder's intent back to the video screen starts the upload; the screen
        // finishing is the sign it succeeded.
        ZhiweiWeishipin upload = start(ZhiweiWeishipin.class, recorded);
        waitFor(upload::isFinishing);
        ZhiweiWeishipin again = start(ZhiweiWeishipin.class, withExtra("jobId", "52"));
        Button reshoot = again.findViewById(R.id.zhiweiwsp_luzhi);
        waitFor(() -> "重新拍摄".equals(reshoot.getText().toString()) && server.calls("/getPlayVideoAuth.do").size() == 1);
        // Three info calls: the first opening, the upload screen and this reopening, after which
        // job 52 shows the reshoot label and gets play auth.
        waitFor(() -> server.calls("/queryVideoInfo.do").size() == 3);
    }
}
