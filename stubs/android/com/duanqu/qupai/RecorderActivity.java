// Stand-in written for this project for the unserved short-video recorder library (not its code):
// answers its actions "com.duanqu.qupai.action.recorder" and "com.duanqu.qupai.action.tozhiwei".
// Nothing is filmed: it writes a small video file (an MP4 header only) into the app's storage,
// opens ZhiweiWeishipin with its "video_path" and finishes.
package com.duanqu.qupai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecorderActivity extends Activity {

    /** An ISO media "ftyp" box: size 24, brand isom, version 0x200, compatible isom and mp41. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
            0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(MP4_HEADER);
            } finally {
                out.close();
            }
            startActivity(new Intent().setClassName(this, "com.evdevan.jingyingbang.Activitys.ZhiweiWeishipin")
                    .putExtra("video_path", file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
