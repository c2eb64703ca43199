/*
 * Lets a user pick a business licence image from the gallery, copies it into the cache folder,
 * previews it with Glide and passes the file path to ImageUploadUtil. When the upload listener
 * reports a URL, updateLicence posts it with the user token and version code as one JSON "data"
 * form field. A "0" code closes this screen and the one held in BossAuthActivity.bossauthA. Copy,
 * network and server failures show a toast and leave the screen open.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.ImageUploadUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BOSS 认证：从相册选择营业执照照片，上传到七牛，再把图片地址提交给服务器。
 * 成功后关闭本页和 BossAuthActivity。
 */
public class BossAuthPhotoActivity extends BaseActivity {
    /**
     * Ties the gallery pick to onActivityResult; any other request code, or a cancelled pick, is
     * passed on to the superclass.
     */
    private static final int SELECTED_IMAGE = 1;
    ImageView boss_photo_return;
    Button boss_photo_select;
    ImageView boss_photo_preview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boss_auth_photo);
        boss_photo_return = (ImageView) findViewById(R.id.boss_photo_return);
        boss_photo_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boss_photo_preview = (ImageView) findViewById(R.id.boss_photo_preview);
        //选择营业执照
        boss_photo_select = (Button) findViewById(R.id.boss_photo_select);
        boss_photo_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over the external images collection returns the chosen image as a
                // content Uri in the result Intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECTED_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four checks must pass; a cancelled pick or a result without a Uri goes to
        // super.onActivityResult instead.
        if (RESULT_OK == resultCode && SELECTED_IMAGE == requestCode && data != null && data.getData() != null) {
            // 相册返回的是 content Uri，先复制成本地文件再上传
            File file = copyToCache(data.getData());
            if (file == null) {
                Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The preview loads the local copy, not the uploaded URL, so it does not depend on the
            // upload.
            Glide.with(this).load(file).into(boss_photo_preview);
            Toast.makeText(this, "正在上传", Toast.LENGTH_SHORT).show();
            // The absolute path of the cache copy is uploaded, and updateLicence runs only once
            // the listener reports a URL.
            ImageUploadUtil.uploadImage(this, file.getAbsolutePath(), new ImageUploadUtil.UploadImageListener() {
                @Override
                public void onUpdateImageUrl(String url) {
                    updateLicence(url);
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //把选中的图片复制到缓存目录
    private File copyToCache(Uri uri) {
        // The name carries the current time in milliseconds, as licence_<millis>.jpg, so repeated
        // picks do not overwrite each other.
        File file = new File(getCacheDir(), "licence_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // openInputStream may return null when the provider gives no stream; this counts as a
            // read failure.
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1; the finally block closes both streams
            // even when a write throws.
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the partial file is removed and null returned, which
            // onActivityResult turns into the "读取图片失败" toast.
            file.delete();
            return null;
        }
    }

    //提交营业执照地址
    private void updateLicence(String url) {
        // The map is serialized with Gson and sent as a single form field named "data"; version is
        // the numeric version code as a string.
        Map<String, String> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("licenceUrl", url);
        map.put("version", AppUtils.getVersionCode(this) + "");
        OkHttpUtils
                .post()
                .url(RequestApi.UPDATE_COM_LICENCE_URL)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(BossAuthPhotoActivity.this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG)
                            Log.e("营业执照", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // getString throws when "code" is missing, ending in the catch with no
                            // toast; any other code shows the server's msg, or "上传失败" when msg is
                            // absent.
                            if (jo.getString("code").equals("0")) {
                                Toast.makeText(BossAuthPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                // The static reference is null-checked, so this screen still
                                // closes when it is not set.
                                if (BossAuthActivity.bossauthA != null) {
                                    BossAuthActivity.bossauthA.finish();
                                }
                                finish();
                            } else {
                                Toast.makeText(BossAuthPhotoActivity.this, jo.optString("msg", "上传失败"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
