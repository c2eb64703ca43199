/*
 * Uploads a local image to Qiniu cloud storage in two asynchronous steps and copies asset files to
 * device storage. The upload first posts a time-based key and the app version to the server for an
 * upload token. When a non-empty token comes back, it hands the file, key and token to Qiniu's
 * UploadManager and passes the resulting URL to a listener. Key, token and listener sit in static
 * fields shared by both steps, so starting a second upload before the first finishes overwrites
 * them. Failures only show toasts and never reach the listener.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadUtil {

    /**
     * Resolved once when the class loads; it ends with a slash so a file name can be appended
     * directly.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().toString() + "/AndroidMedia/";  // sd路径
    /**
     * Set from the server reply in requestUploadImgToken and read later by uploadImageToQiNiu;
     * static, so shared by all uploads in the process.
     */
    private static String mImageUploadToken;
    private static String mImageUploadKey;
    private static UploadImageListener uploadImageListener;

    public interface UploadImageListener {
        void onUpdateImageUrl(String url);
    }

    /**
     * Returns at once; the URL arrives later through the listener, and only if both network steps
     * succeed.
     */
    public static void uploadImage(final Context context, final String filePath, UploadImageListener listener) {
        uploadImageListener = listener;
        requestUploadImgToken(context, filePath);
    }


    /**
     * 上传 7牛 图片资源 token
     */
    private static void requestUploadImgToken(final Context context, final String filePath) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
        // The key is "icon_" followed by 14 digits from year down to second, so two uploads in the
        // same second get the same key.
        mImageUploadKey = "icon_" + df.format(new Date());
        /**
         * 参数封装 key、版本号
         */
        Map<String, String> params = new HashMap<>();
        params.put("key", mImageUploadKey);
        // Concatenated with "" because the parameter map holds only strings.
        params.put("version", AppUtils.getVersionCode(context) + "");

        OkHttpUtils
                .post()
                .url(RequestApi.GET_UPLOAD_IMG_TOKEN)
                .addParams("data", new Gson().toJson(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "获取图片token失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A missing "body" or "token" field throws JSONException; the same toast
                        // as an empty token shows and the listener is not called.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject headJson = jsonObject.getJSONObject("body");
                            mImageUploadToken = headJson.getString("token");
                            // An empty token stops the flow here with a toast; the Qiniu upload is
                            // never started.
                            if (TextUtils.isEmpty(mImageUploadToken)) {
                                Toast.makeText(context, "上传token获取失败", Toast.LENGTH_SHORT).show();
                            } else {
                                uploadImageToQiNiu(context, filePath);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "上传token获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 上传图片至 七牛
     */
    private static void uploadImageToQiNiu(final Context context, final String filePath) {
        // Files over 1024*1024 bytes go up in 512 KiB chunks, so a 1.5 MiB file is sent as three
        // chunks; timeouts are in seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(FixedZone.zone0)        // 设置区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // Uses the static key and token written by the token step; the trailing null passes no
        // extra upload options.
        uploadManager.put(filePath, mImageUploadKey, mImageUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The public URL is the fixed host followed by the key Qiniu reports back.
                    String url = "http://images.example/" + key;
                    if (uploadImageListener != null) {
                        uploadImageListener.onUpdateImageUrl(url);
                    }
                } else {
                    Toast.makeText(context, "上传失败" + "\n" + info.error, Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }


    /**
     * Recurses through an asset tree: list returns names only for a folder, so a non-empty result
     * means folder and an empty one is treated as a file.
     */
    public static void copyAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归创建
                for (String fileName : fileNames) {
                    // Child asset paths and target paths are both joined with "/", mirroring the
                    // asset layout under newPath.
                    copyAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // read returns -1 at end of stream, and only byteCount bytes are written, so the
                // last partial buffer is not padded.
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
