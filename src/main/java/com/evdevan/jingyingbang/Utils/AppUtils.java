/*
 * Stores and reads the app's per-user state as key/value pairs in one SharedPreferences file named
 * "Allapp", with a getter and a setter for each key plus a few derived checks. Every accessor here
 * uses that same file name, so keys written by one method are visible to any other that reads the
 * same key. Getters fall back to a default when the key is absent: usually "" for strings and 0
 * for ints, "no" for the meeting and message flags, and -1 for the update version. Most setters
 * use apply(), which updates the in-memory map at once and writes to disk in the background.
 * putImageUrl, putHeaderImageUrl and putAgoraParams use commit() instead, writing synchronously
 * and returning whether the write succeeded. The derived checks (CompleteUserInfo, haveUserImg,
 * isLogin and the Agora getters) only read keys that setters in this class write.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 存储的结构 文件名称+SP存储的键值对的名称
 * Allapp+telnumber       Allapp+verifyCode      Allapp+userToken
 * Allapp+imgUrl
 */
public class AppUtils {
    //获取用户的手机
    public static String getTelNumber(Context context) {
        // Returns "" rather than null when nothing was stored, so callers can test with isEmpty.
        // There is no null guard, so a null context throws NullPointerException at this call. This
        // key is separate from "mobile", which is the one isLogin checks.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("telnumber", "");
    }
    //存储用户手机
    public static void putTelNumber(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // apply() returns before the disk write finishes, but a following getTelNumber already
        // sees the new value because the in-memory map is updated immediately.
        preferences.edit().putString("telnumber", content).apply();
    }

    //获取用户的userToken
    public static String getUserToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // An empty result means no token has been stored yet. The stored value is returned
        // unchanged, so the caller decides whether it is still usable.
        return preferences.getString("userToken", "");
    }

    //存储用户 userToken
    public static void putUserToken(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Overwrites any previous token under the same key. There is only one token slot per
        // installation.
        preferences.edit().putString("userToken", content).apply();
    }

    // 获取用户的验证码
    public static String getVerifyCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("verifyCode", "");
    }
//存储用户验证码
    public static void putVerifyCode(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("verifyCode", content).apply();
    }

    // 获取用户的id
    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // The id is kept as a String, so numeric ids come back as text and callers must parse them
        // themselves.
        return preferences.getString("userId", "");
    }
//存储用户id
    public static void putUserId(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("userId", content).apply();
    }



    // 获取存储用户人才宝个人照片的地址
    public static String getImageUrl(Context context) {
        // Reads the same "imgUrl" key that haveUserImg checks.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("imgUrl", "");
    }

    //存储用户人才宝个人照片的地址
    public static boolean putImageUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imgUrl", url);
        // commit() blocks until the write is done and returns false if it failed, which lets the
        // caller react before moving on.
        return editor.commit();
    }
    //存储用户头像
    public static boolean putHeaderImageUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the "userLogo" key, the same key putUserLogo uses and getUserLogo and
        // CompleteUserInfo read. Whichever of the two setters ran last decides the stored value.
        editor.putString("userLogo", url);
        return editor.commit();
    }

    // 获取存储用户自己的个人简介
    public static String getMotto(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Returns "" when no profile text has been stored.
        return preferences.getString("motto", "");
    }
    //存储用户 自己的个人简介
    public static void putMotto(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("motto", content).apply();
    }

    // 获取用户开始工作时间
    public static String getJoinJobDate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // The date is stored as whatever string the caller supplied; no format is enforced here.
        // CompleteUserInfo requires it to be non-empty and not the text "null".
        return preferences.getString("joinJobDate", "");
    }

    //存储用户开始工作时间
    public static void putJoinJobDate(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("joinJobDate", content).apply();
    }

    // 获取用户的生日
    public static String getBirthday(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Stored as plain text like joinJobDate and checked the same way by CompleteUserInfo.
        return preferences.getString("birthday", "");
    }

    //存储用户的生日
    public static void putBirthday(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("birthday", content).apply();
    }

    // 获取用户的用户名
    public static String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // One of the four fields CompleteUserInfo requires.
        return preferences.getString("userName", "");
    }

    //存储用户的用户名
    public static void putUserName(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("userName", content).apply();
    }

    // 获取用户头像的logo
    public static String getUserLogo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Also receives values from putHeaderImageUrl, since both setters share this key.
        return preferences.getString("userLogo", "");
    }

    //存储用户头像的logo
    public static void putUserLogo(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("userLogo", content).apply();
    }


    // 获取经营者的公司ID
    public static int getCompanyID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // A result of 0 means either nothing was stored or 0 itself was stored; the two cases
        // cannot be told apart here.
        return preferences.getInt("comId", 0);
    }

    //存储经营者的公司ID
    public static void putCompanyID(Context context,int content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("comId", content).apply();
    }
    // 获取人才宝简历的ID
    public static int getResumeID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // As with the company id, 0 doubles as the "not stored" value.
        return preferences.getInt("resumeId", 0);
    }

    //存储人才宝简历的ID
    public static void putResumeID(Context context,int content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("resumeId", content).apply();
    }

    // 获取人才宝登录的电话
    public static String getMobile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // isLogin treats a non-empty value under this key as being logged in, so clearing it with
        // "" makes isLogin return false.
        return preferences.getString("mobile", "");
    }

    //存储人才宝登录的电话
    public static void putMobile(Context context, String content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("mobile", content).apply();
    }

    // 获取用户目前当前的角色
    public static int getCurrRole(Context context) {
        // A null context yields 0, the same value as an unset role, so callers cannot distinguish
        // the two. Without this guard, the getSharedPreferences call would throw.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            return preferences.getInt("currRole", 0);
        } else {
            return 0;
        }

    }

    // 存储用户目前当前的角色
    public static void putCurrRole(Context context, int content) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Unlike getCurrRole, this setter has no null check and throws on a null context.
        preferences.edit().putInt("currRole", content).apply();
    }
    // 获取约面试的公司
    public static String getInterviewCom(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Reads the "yuemiancom" key and returns "" when it is absent.
        return preferences.getString("yuemiancom", "");
    }
    /**
     * 将时间转换为时间戳
     * @return 返回时间戳
     */
    public static long parseTimestamp(String s, SimpleDateFormat format) throws Exception {
        // SimpleDateFormat.parse throws ParseException when s does not match the pattern; the
        // exception propagates to the caller through the throws clause.
        Date date = format.parse(s);
        // getTime gives milliseconds since the epoch, interpreted in the format's own time zone.
        // For example, with pattern "yyyy-MM-dd" and a UTC zone, a text one day past the epoch
        // yields 86400000.
        return date.getTime();
    }

    /**
     * 判断用户是否完善了个人信息资料
     * @param context
     * @return
     */
    public static boolean CompleteUserInfo(Context context) {
        // The four values come from the stored profile, so the result reflects only what earlier
        // setters wrote, not any pending server data.
        String userLogo=AppUtils.getUserLogo(context);
        String userName = AppUtils.getUserName(context);
        String birthday = AppUtils.getBirthday(context);
        String joinJobDate=AppUtils.getJoinJobDate(context);
        // Each field must be non-null, non-empty and not the literal text "null", which covers a
        // JSON null that was converted to a string before storing. For example, a birthday stored
        // as "null" makes the whole check return false even if the other three fields are filled.
        if (userLogo!= null && !userLogo.equals("") && !userLogo.equals("null")
                && userName != null && !userName.equals("") && !userName.equals("null")
                && birthday != null && !birthday.equals("") && !birthday.equals("null")
                && joinJobDate != null && !joinJobDate.equals("") && !joinJobDate.equals("null")
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户是否完善了个人图片
     * @param context
     * @return
     */
    public static boolean haveUserImg(Context context) {
        // Reads "imgUrl" directly, the key written by putImageUrl.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        String url = preferences.getString("imgUrl", "");
        // Same three-way emptiness test as CompleteUserInfo: null, "" and the text "null" all
        // count as no image.
        if (url!= null && !url.equals("") && !url.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  公共方法判断网络是否连接
     */
    public static boolean hasNetwork(Context context){
        // Starts false so that a null context or a missing active network both report no
        // connection.
        boolean flag = false;
        if(context!=null){
            // Without the context check above, this line would throw NullPointerException on a
            // null context.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active default network, for
            // example in airplane mode, which the null test below handles.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network must both exist and report available to count as connected.
            if (networkInfo != null && networkInfo.isAvailable()){
                flag = true;
            }
        }
        return flag;
    }

    public static void putResumeStatus(Context context, String content) {
        // Writes "editStatus", the same key that putEditStatus writes and getEditStatus reads, so
        // these two setter/getter pairs are interchangeable.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("editStatus", content).apply();
    }

    public static String getResumeStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("editStatus", "");
    }

    /**
     *  存储声网的参数
     * @param context
     * @param content
     * @return
     */
    public static boolean putAgoraParams(Context context, String content) {
        // The whole server response is stored as one JSON string. The Agora getters below each
        // parse it again on every call to pull out one field of its "body" object.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // commit() makes the write synchronous and reports success, so the caller knows the
        // parameters are on disk before it starts using them.
        return preferences.edit().putString("agora_params", content).commit();
    }

    /**
     * 获取声网的AppID
     * @param context
     * @return
     */
    public static String getAgoraAppID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // The expected shape is a JSON object whose "body" member is an object holding appId,
        // signalToken, channelKey and account.
        String content = preferences.getString("agora_params", "");
        // Stays null if parsing fails. The caller can then receive null, "" or a value.
        String appID = null;
        try {
            // With nothing stored, the result is "" rather than null.
            if (TextUtils.isEmpty(content)){
                appID = "";
            }else {
                JSONObject object = new JSONObject(content);
                // optJSONObject returns null when "body" is missing or not an object, and the
                // following optString call then throws NullPointerException; the catch below turns
                // that into a null result. optString returns "" when "appId" is absent, so
                // {"body":{}} gives "" while {"other":1} gives null.
                appID = object.optJSONObject("body").optString("appId");
            }
        } catch (Exception e) {
            // Malformed JSON raises JSONException, which is printed and swallowed here, leaving
            // the result null.
            e.printStackTrace();
        }

        return appID;

    }

    /**
     * 获取声网的Signaltoken
     * @param context
     * @return
     */
    public static String getAgoraSignalToken(Context context) {
        // Same parse as getAgoraAppID but reads the "signalToken" member, with the same null/""
        // outcomes for bad or incomplete JSON.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        String content = preferences.getString("agora_params", "");
        String token = null;
        try {
            if (TextUtils.isEmpty(content)){
                token = "";
            }else {
                JSONObject object = new JSONObject(content);

                token = object.optJSONObject("body").optString("signalToken");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 获取声网的ChannelKey
     * @param context
     * @return
     */
    public static String getAgoraChannelKey(Context context) {
        // Reads channelKey from inside the stored "agora_params" JSON. This is separate from the
        // top-level "channelKey" key used by getAgoraChannelKey_test and putAgoraChannelKey_S.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        String content = preferences.getString("agora_params", "");
        String ChannelKey = null;
        try {
            if (TextUtils.isEmpty(content)){
                ChannelKey = "";
            }else {
                JSONObject object = new JSONObject(content);

                // For example, {"body":{"channelKey":"k"}} yields "k", and a body without
                // channelKey yields "".
                ChannelKey = object.optJSONObject("body").optString("channelKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ChannelKey;
    }

    public static String getAgoraChannelKey_test(Context context){
        // Reads the plain "channelKey" preference, not the JSON blob, so it only returns what
        // putAgoraChannelKey_S stored.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("channelKey","");
    }

    public static void putAgoraChannelKey_S(Context mContext, String key) {
        // Takes its own Context parameter and writes the top-level "channelKey" key. It does not
        // touch "agora_params", so getAgoraChannelKey is unaffected by it.
        SharedPreferences preferences = mContext.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("channelKey", key).apply();
    }

    /**
     * 获取声网的account
     * @param context
     * @return
     */
    public static String getAgoraAccount(Context context) {
        // Same parse as the other Agora getters, reading the "account" member of "body".
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        String content = preferences.getString("agora_params", "");
        String account = null;
        try {
            if (TextUtils.isEmpty(content)) {
                account = "";
            } else {
                JSONObject object = new JSONObject(content);
                account = object.optJSONObject("body").optString("account");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * 获取登陆的状态(手机号是否为空)
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // Login state is derived solely from the "mobile" key, not from telnumber or userToken.
        // For example, a stored token with an empty mobile still counts as logged out.
        String content = AppUtils.getMobile(context);
        if (TextUtils.isEmpty(content)){
            return false;
        }
        return true;
    }

    /**
     * 获取存储的升级的最新的versionCode 版本号
     * @param context
     * @return
     */
    public static int getUpdateVersion(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // The default of -1 lets callers tell "never stored" apart from any real version code,
        // which is 0 or greater.
        return preferences.getInt("update_version",-1);
    }

    /** 存储升级的最新的versionCode 版本号
     *
     * @param context
     * @param updateVersion
     */
    public static void putUpdateVersion(Context context,int updateVersion){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Stored separately from "VersionCode", which is written by putVersionCode.
        preferences.edit().putInt("update_version",updateVersion).apply();
    }

    /**
     * 存储升级下载的apk的url
     * @param context
     * @param downloadUrl
     */
    public static void putApkUrl(Context context,String downloadUrl){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Returns nothing and writes with apply, so an immediate read in the same process already
        // sees the URL.
        preferences.edit().putString("download_url",downloadUrl).apply();
    }
    /**
     * 获取升级下载的apk的url
     * @param context
     *
     */
    public static String getApkUrl(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Returns "" when no download URL has been stored.
        return preferences.getString("download_url","");
    }



    /**
     * 获取升级的最新的版本的content 内容
     * @param context
     * @return
     */
    public static String getUpdateContent(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Uses the bare key "content", so any other writer of that key in this file would
        // overwrite the update text.
        return preferences.getString("content","");
    }
    public static int getVersionCode(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Keyed "VersionCode" with default 0. This is a different value from getUpdateVersion,
        // which uses "update_version" and defaults to -1.
        return preferences.getInt("VersionCode",0);
    }

    public static void putVersionCode(Context context, int VersionCode){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("VersionCode",VersionCode).apply();
    }

    /**
     * 存储升级的最新的 版本的content 内容
     * @param context
     * @param content
     */
    public static void putUpdateContent(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("content",content).apply();
    }

    public static String getEditStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Same key as getResumeStatus, so both getters always return the same value.
        return preferences.getString("editStatus", "");
    }
    public static void putEditStatus(Context context ,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("editStatus", content).apply();
    }

    public static String getRealeaseJobtype(Context context) {
        // The realeaseJob* getters and setters hold one draft of a job posting, one key per field,
        // each defaulting to "". Only one draft exists at a time; a new put overwrites the old
        // field value.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobType", "");
    }
    public static void putRealeaseJobtype(Context context ,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobType", content).apply();
    }
    public static String getRealeaseJobName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobName", "");
    }

    public static void putRealeaseJobName(Context context , String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobName", content).apply();
    }
    public static String getRealeaseJobSkills(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobSkills", "");
    }

    public static void putRealeaseJobSkills(Context context, String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobSkills", content).apply();
    }
    public static String getRealeaseJobSalary(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobSalary", "");
    }

    public static void putRealeaseJobSalary(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobSalary", content).apply();
    }
    public static String getRealeaseJobExp(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobExp", "");
    }

    public static void putRealeaseJobExp(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobExp", content).apply();
    }

    public static String getRealeaseJobEducation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobEducation", "");
    }
    public static void putRealeaseJobEducation(Context context ,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobEducation", content).apply();
    }

    public static String getRealeaseJobAddress(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobAddress", "");
    }
    public static void putRealeaseJobAddress(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobAddress", content).apply();
    }
    public static String getRealeaseJobDescribe(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobDescribe", "");
    }
    public static void putRealeaseJobDescribe(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobDescribe", content).apply();
    }
    public static String getRealeaseJobId(Context context){
        // The job id is kept as text, and "" means no id has been stored.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("realeaseJobId", "");
    }
    public static void putRealeaseJobId(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("realeaseJobId", content).apply();
    }
    public static String getRealeasejobTypeId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Unlike its neighbours, this field is stored under the unprefixed key "jobTypeId".
        return preferences.getString("jobTypeId", "");
    }
    public static void putRealeasejobTypeId(Context context,String content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("jobTypeId", content).apply();
    }

    public static int getRealeaseJobAddress1(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // JobAddress1 to JobAddress3 are stored as ints defaulting to 0, so an unset part reads
        // the same as a stored 0.
        return preferences.getInt("JobAddress1", 0);
    }

    public static void putRealeaseJobAddress1(Context context  ,int content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("JobAddress1", content).apply();
    }

    public static int getRealeaseJobAddress2(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getInt("JobAddress2", 0);

    }

    public static void putRealeaseJobAddress2(Context context  ,int content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("JobAddress2", content).apply();
    }

    public static int getRealeaseJobAddress3(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getInt("JobAddress3", 0);
    }

    public static void putRealeaseJobAddress3(Context context  ,int content){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putInt("JobAddress3", content).apply();
    }
    public static void putTalentHeadLogo(Context context , String TalentHeadLogo){
        // TalentHeadLogo and JobComLogo are separate keys from userLogo and imgUrl, so setting one
        // does not change the others.
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("TalentHeadLogo", TalentHeadLogo).apply();
    }
    public static String getTalentHeadLogo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("TalentHeadLogo", "");
    }
    public static void putJobComLogo(Context context , String JobComLogo){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        preferences.edit().putString("JobComLogo", JobComLogo).apply();
    }
    public static String getJobComLogo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("JobComLogo", "");
    }
    public static void putToMeetClose(Context context , String content){
        // With a null context the value is silently dropped instead of throwing, so the call
        // cannot crash the caller.
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ToMeetClose", content).apply();
        }
    }
    public static String getToMeetClose(Context context){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // These flags are stored as strings, and a missing key reads as "no". A null context
            // also yields "no", so callers see the default in both cases.
            return preferences.getString("ToMeetClose", "no");
        }
        else{
            return "no";
        }
    }

    public static void putMessageToMain(Context context , String content){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // Same null-guarded pattern as putToMeetClose, under the "MessageToMain" key.
            preferences.edit().putString("MessageToMain", content).apply();
        }
    }
    public static String getMessageToMain(Context context){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            return preferences.getString("MessageToMain", "no");
        }
        else{
            return "no";
        }
    }
    public static void putToWaitChuli(Context context , String content){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // Same null-guarded pattern, under the "ToWaitChuli" key, also read back with a "no"
            // default.
            preferences.edit().putString("ToWaitChuli", content).apply();
        }
    }
    public static String getToWaitChuli(Context context){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            return preferences.getString("ToWaitChuli", "no");
        }
        else{
            return "no";
        }
    }
    public static void putToWaitMeet(Context context , String content){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ToWaitMeet", content).apply();
        }
    }
    public static String getToWaitMeet(Context context){
            // This getter has no null check like its siblings, so a null context throws
            // NullPointerException instead of returning "no".
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            return preferences.getString("ToWaitMeet", "no");
    }
    public static void putResumeEditStatus(Context context , int Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // The setter skips null contexts, but getResumeEditStatus dereferences context
            // directly and would throw on null.
            preferences.edit().putInt("ResumeEditStatus", Status).apply();
        }
    }
    public static int getResumeEditStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Defaults to 0 when no status has been stored.
        return preferences.getInt("ResumeEditStatus", 0);
    }
    public static void putResumeFirstExceptId(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // The First/Second ExceptId, Tag and TagID setters all follow this pattern: skip a
            // null context, otherwise apply a string under their own key. The matching getters
            // default to "" and have no null check.
            preferences.edit().putString("ResumeFirstExceptId", Status).apply();
        }
    }
    public static String getResumeFirstExceptId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeFirstExceptId", "");
    }
    public static void putResumeSecondExceptId(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ResumeSecondExceptId", Status).apply();
        }
    }
    public static String getResumeSecondExceptId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeSecondExceptId", "");
    }
    public static void putResumeFirstTag(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ResumeFirstTag", Status).apply();
        }
    }
    public static String getResumeFirstTag(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeFirstTag", "");
    }
    public static void putResumeSecondTag(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ResumeSecondTag", Status).apply();
        }
    }
    public static String getResumeSecondTag(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeSecondTag", "");
    }
    public static void putResumeFirstTagID(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ResumeFirstTagID", Status).apply();
        }
    }
    public static String getResumeFirstTagID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeFirstTagID", "");
    }
    public static void putResumeSecondTagID(Context context , String Status){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            preferences.edit().putString("ResumeSecondTagID", Status).apply();
        }
    }
    public static String getResumeSecondTagID(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        return preferences.getString("ResumeSecondTagID", "");
    }

    public static void putTotalTalkTime(Context context ,int content){
        if(context!=null) {
            SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
            // Stores the value as given; it does not add to any previous total, so callers
            // accumulate before calling.
            preferences.edit().putInt("totalTalkTime", content).apply();
        }
    }

    public static int getTotalTalkTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Allapp", Context.MODE_APPEND);
        // Returns 0 when no talk time has been stored, the same as a stored 0.
        return preferences.getInt("totalTalkTime", 0);
    }
}
