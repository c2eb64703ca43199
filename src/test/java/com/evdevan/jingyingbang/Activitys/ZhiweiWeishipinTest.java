package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ZhiweiWeishipinTest extends ServerTestBase {

    private static Intent withExtra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void jobWithVideoOffersReshootAndFetchesPlayAuthAndButtonsSendRecorderIntents() {
        ZhiweiWeishipin a = start(ZhiweiWeishipin.class, withExtra("jobId", "50"));
        Button record = a.findViewById(R.id.zhiweiwsp_luzhi);
        waitFor(() -> !server.calls("/getPlayVideoAuth.do").isEmpty());
        assertEquals("重新拍摄", record.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.zhiweiwsp_title).getVisibility());
        assertEquals("50", server.calls("/queryVideoInfo.do").get(0).get("id"));
        assertEquals("vod-50-1", server.calls("/getPlayVideoAuth.do").get(0).get("videoId"));

        record.performClick();
        assertEquals("com.duanqu.qupai.action.recorder", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.zhiweiwsp_shangchuan).performClick();
        assertEquals("com.duanqu.qupai.action.tozhiwei", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordedVideoPathRequestsAnUploadForTheLastOpenedJob() {
        ZhiweiWeishipin first = start(ZhiweiWeishipin.class, withExtra("jobId", "52"));
        waitFor(() -> server.calls("/queryVideoInfo.do").size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("拍摄视频", ((Button) first.findViewById(R.id.zhiweiwsp_luzhi)).getText().toString());

        ZhiweiWeishipin a = start(ZhiweiWeishipin.class, withExtra("video_path", "/sdcard/v.mp4"));
        assertEquals("上传中,成功后将关闭此页面", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.calls("/getCreateUploadVideo.do").size() == 1 && server.calls("/queryVideoInfo.do").size() == 2);
        var upload = server.calls("/getCreateUploadVideo.do").get(0);
        assertEquals("52", upload.get("uId"));
        assertEquals("3", upload.get("videoType"));
        assertEquals("52", server.calls("/queryVideoInfo.do").get(1).get("id"));
        assertTrue(server.calls("/getPlayVideoAuth.do").isEmpty());
    }
}
