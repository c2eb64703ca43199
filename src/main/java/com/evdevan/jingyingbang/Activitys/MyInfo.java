/*
 * Shows and edits the signed-in user's profile: head image, name, sex, birthday, area and short
 * description. Each onResume posts the user token and app version to the detail endpoint and fills
 * the labels from the reply body. Name and description are edited on other screens started from
 * here. Sex, birthday, area and head image are edited in bottom popups that post their own update
 * request and change the label only after a reply with code "0". The head image path chains
 * activity results (camera, or gallery pick then crop), then an upload, then a URL update; the
 * area popup fills three cascading wheels, each from its own region query.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbk.lling.camerademo.CropHeadImgActivity;
import com.bbk.lling.camerademo.TakePhoteActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.ImageUploadUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row registers this activity as its click listener in initView, and onClick tells the rows
 * apart by view id. Every popup is rebuilt on each open, and its PopupWindow field holds the
 * newest one so that later callbacks and activity results can dismiss it.
 */
public class MyInfo extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera screen. Its result already carries a file path in "file_path",
     * which onActivityResult uploads directly with no crop step.
     */
    private static final int REQUEST_CODE_CROP = 0x00;
    /**
     * Request code for the gallery pick. Its result is a content Uri, which is handed on to the
     * crop screen rather than uploaded.
     */
    private static final int SELECTED_IMAGE = 1;
    /**
     * Request code for the crop screen started after a gallery pick. Its "file_path" result is
     * uploaded as the new head image.
     */
    private static final int CROP_IMAGE = 3;
    ImageView myinfo_return;
    RelativeLayout myinfo_head_rel;
    RoundedImageView myinfo_headimg;
    RelativeLayout myinfo_name_rel;
    TextView myinfo_name;
    RelativeLayout myinfo_sex_rel;
    TextView myinfo_sex;
    RelativeLayout myinfo_birdathy_rel;
    TextView myinfo_birdathy;
    RelativeLayout myinfo_desc_rel;
    RelativeLayout myinfo_area_rel;
    TextView myinfo_area;
    /**
     * Each field holds the popup from the latest open of its picker, so callbacks that finish
     * later dismiss that one.
     */
    private PopupWindow sexPopWindow;
    private PopupWindow dateWindow;
    private PopupWindow headPopWindow;
    private PopupWindow cityWindow;
    /**
     * Area name to area id, one map per level. The sure button looks ids up by the selected name,
     * so two areas with the same name at one level keep only the last id put.
     */
    private Map<String, String> areamap1;
    private Map<String, String> areamap2;
    private Map<String, String> areamap3;
    /**
     * Area names in wheel order, one list per level. Each query replaces its list with a new
     * instance, and the reply handlers compare instances to drop replies to queries that have been
     * superseded.
     */
    private ArrayList<String> arealist1;
    private ArrayList<String>arealist2;
    private ArrayList<String>arealist3;
    /**
     * Description from the last getInfo reply. A JSON null in the reply reads as the string
     * "null", which onClick filters out before passing it on.
     */
    String shortDesc;
    /**
     * The three area wheels are kept as fields so the sure button and the updateArea reply can
     * read their selected positions.
     */
    LoopView city1;
    LoopView city2;
    LoopView city3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_myinfo);
        // initView must follow setContentView, because it looks up views that only exist once the
        // layout is set.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume means that after the name or description screens close, the
        // labels show the values saved there.
        getInfo();
    }

    private void getInfo() {
        // Every request in this class sends the token and version in a map like this one.
        Map<String,Object>profiles=new HashMap<>();
        profiles.put("token",AppUtils.getUserToken(MyInfo.this));
        profiles.put("version",AppUtils.getVersionCode(MyInfo.this));
        // The whole map is serialized with Gson into one JSON string sent as the single form
        // parameter "data"; each request in this class uses the same shape.
        OkHttpUtils.post().url(RequestApi.QUERY_UESR_DETAIL).addParams("data",new Gson().toJson(profiles)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                Toast.makeText(MyInfo.this,"获取个人信息失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
               // A screen closed before the reply is not filled: Glide cannot load into it.
               if (isFinishing()) {
                   return;
               }
               try {
                   JSONObject jo=new JSONObject(response);
                   // Any code other than "0" leaves the labels as they were and shows no message.
                   if(jo.getString("code").equals("0")){
                       JSONObject body = jo.getJSONObject("body");
                       // getString throws JSONException for a missing key, so one absent field
                       // skips the whole fill, including the head image.
                       String countyName = body.getString("countyName");
                       String sex = body.getString("sex");
                       // The status value is not kept; reading it only makes a missing status
                       // throw and skip the fill like the other fields.
                       body.getString("status");
                       String headImage = body.getString("headImage");
                       String cityName = body.getString("cityName");
                       String name = body.getString("name");
                       String provinceName = body.getString("provinceName");
                       String birthDay = body.getString("birthDay");
                       shortDesc = body.getString("shortDesc");
                       // If the image cannot be loaded, Glide shows the default head drawable
                       // instead.
                       Glide.with(MyInfo.this).load(headImage).error(R.drawable.mydefault_head).into(myinfo_headimg);
                       myinfo_name.setText(name);
                       myinfo_sex.setText(sex);
                       myinfo_birdathy.setText(birthDay);
                       // The three names are joined with no separator, e.g. province A, city B and
                       // county C show as "ABC".
                       myinfo_area.setText(provinceName+cityName+countyName);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
            }
        });
    }

    private void initView() {
       // Only the rows get listeners; the head image view and the labels are filled by getInfo and
       // the update replies.
       myinfo_return= (ImageView) findViewById(R.id.myinfo_return);
       myinfo_return.setOnClickListener(this);
       myinfo_head_rel= (RelativeLayout) findViewById(R.id.myinfo_head_rel);
       myinfo_head_rel.setOnClickListener(this);
       myinfo_headimg= (RoundedImageView) findViewById(R.id.myinfo_headimg);
       myinfo_name_rel= (RelativeLayout) findViewById(R.id.myinfo_name_rel);
       myinfo_name_rel.setOnClickListener(this);
       myinfo_name= (TextView) findViewById(R.id.myinfo_name);
       myinfo_sex_rel= (RelativeLayout) findViewById(R.id.myinfo_sex_rel);
       myinfo_sex_rel.setOnClickListener(this);
       myinfo_sex= (TextView) findViewById(R.id.myinfo_sex);
       myinfo_birdathy_rel= (RelativeLayout) findViewById(R.id.myinfo_birdathy_rel);
       myinfo_birdathy_rel.setOnClickListener(this);
       myinfo_birdathy= (TextView) findViewById(R.id.myinfo_birdathy);
       myinfo_area_rel= (RelativeLayout) findViewById(R.id.myinfo_area_rel);
       myinfo_area_rel.setOnClickListener(this);
       myinfo_area= (TextView) findViewById(R.id.myinfo_area);
       myinfo_desc_rel= (RelativeLayout) findViewById(R.id.myinfo_desc_rel);
       myinfo_desc_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed fall through to default and do
        // nothing.
        switch (view.getId()){
            case R.id.myinfo_return:
                this.finish();
                break;
            case R.id.myinfo_name_rel:
                // The name screen gets no extra, so it starts with nothing filled in from here;
                // onResume refreshes the label when it returns.
                Intent name=new Intent(MyInfo.this,MyInfoUpdateUserName.class);
                startActivity(name);
                break;
            case R.id.myinfo_desc_rel:
                Intent desc=new Intent(MyInfo.this,MyInfoUpdateUserDesc.class);
                // The extra is only attached for a non-empty description, so the target screen
                // sees no "shortDesc" key when there is none (a JSON null reads as "null").
                if(shortDesc!=null&&!shortDesc.equals("")&&!shortDesc.equals("null")){
                    desc.putExtra("shortDesc",shortDesc);
                }
                startActivity(desc);
                break;
            case R.id.myinfo_sex_rel:
                showSexWindow();
                break;
            case R.id.myinfo_birdathy_rel:
                showDateWindow();
                break;
            case R.id.myinfo_area_rel:
                showAreaWindow();
                break;
            case R.id.myinfo_head_rel:
                showHeadWindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only RESULT_OK goes on. Cancelled or failed results go to super and start no upload or
       // crop.
       if(RESULT_OK==resultCode){
           // The camera screen hands back the path of the picture it wrote, and the upload reports
           // its URL to updateImage.
           if (requestCode == REQUEST_CODE_CROP) {
               String filePath = data.getStringExtra("file_path");
               ImageUploadUtil.uploadImage(MyInfo.this, filePath, new ImageUploadUtil.UploadImageListener() {
                   @Override
                   public void onUpdateImageUrl(String url) {
                       updateImage(url);
                   }
               });
           } else if(SELECTED_IMAGE==requestCode) {
               // A pick result with no Uri is dropped without a message and without starting the
               // crop screen.
               Uri uri = data.getData();
               if (uri != null) {
                   //uri不为空，调用裁剪功能
                   Intent intent = new Intent(MyInfo.this, CropHeadImgActivity.class);
                   intent.setData(uri);
                   // The crop screen's result returns to this method with CROP_IMAGE as its
                   // request code.
                   startActivityForResult(intent, CROP_IMAGE);
               }
           } else if(CROP_IMAGE == requestCode){
               // Dismissing here covers the popup opened before the pick, in case it is still
               // showing.
               headPopWindow.dismiss();
               String filePath = data.getStringExtra("file_path");
               //上传头像
               uploadImage(filePath);
           }
       }else{
           super.onActivityResult(requestCode, resultCode, data);
       }
    }

    /**
     * Passes the file to ImageUploadUtil; the URL it reports goes to updateImage, which saves it
     * as the user's head image on the server.
     */
    private void uploadImage(String filePath) {
        ImageUploadUtil.uploadImage(MyInfo.this, filePath, new ImageUploadUtil.UploadImageListener() {
            @Override
            public void onUpdateImageUrl(String url) {
                updateImage(url);
            }
        });
    }

    /**
     * Records an uploaded URL as the head image on the server, then shows it and stores it locally
     * under two settings.
     */
    private void updateImage(final String url) {
    //更新
        Map<String,String>urls=new HashMap<String, String>();
        urls.put("token",AppUtils.getUserToken(MyInfo.this));
        urls.put("headImage",url);
        // The version is turned into a string here because this map holds String values only; Gson
        // therefore writes it as a JSON string, not a number.
        urls.put("version",AppUtils.getVersionCode(MyInfo.this)+"");
        //其次把他保存到手机里面
        OkHttpUtils.post().addParams("data", new Gson().toJson(urls)).url(RequestApi.UPDATE_USER_IMAGE_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Only a reply with code "0" shows and stores the new head image.
                if (!isOk(response)) {
                    return;
                }
                // The Glide load runs on the UI thread, and is skipped when the screen is
                // finishing so that Glide is not given a closed screen.
                MyInfo.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        Glide.with(MyInfo.this).load(url).into(myinfo_headimg);
                    }
                });
                // The local copies are written after a successful reply even when the screen has
                // already closed.
                AppUtils.putUserLogo(MyInfo.this,url);
                AppUtils.putHeaderImageUrl(MyInfo.this, url);
            }
        });
    }

    //弹出头像
    public void showHeadWindow() {
        // Each call inflates a new popup view and stores the new popup in headPopWindow, replacing
        // any earlier one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.update_photo_popwindow, null);
        // The popup is focusable and full width, and it is as tall as its content.
        headPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        headPopWindow.setContentView(contentView);
        TextView photo_take = (TextView) contentView.findViewById(R.id.photo_take);
        TextView photo_select = (TextView) contentView.findViewById(R.id.photo_select);
        TextView photo_cancel = (TextView) contentView.findViewById(R.id.photo_cancel);
        photo_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before the camera screen starts, so it is not left showing
                // behind it.
                headPopWindow.dismiss();
                startActivityForResult(new Intent(view.getContext(), TakePhoteActivity.class), REQUEST_CODE_CROP);
            }
        });
        photo_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              headPopWindow.dismiss();
                // The system picker returns a content Uri from external image storage, which
                // onActivityResult sends on to the crop screen.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECTED_IMAGE);
            }
        });
        photo_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               headPopWindow.dismiss();
            }
        });
        headPopWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside touch, so that a tap outside the popup
        // closes it.
        headPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // A fresh copy of the screen layout is inflated only to serve as the anchor view; the
        // popup is placed at the bottom edge with no offset.
        View rootview = LayoutInflater.from(this).inflate(R.layout.edit_myinfo, null);
        headPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Builds the sex popup. The man row sends 1 and the woman row sends 0, and the popup stays
     * open until a reply with code "0" arrives.
     */
    public void showSexWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.update_sex_popwindow, null);
        sexPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sexPopWindow.setContentView(contentView);
        TextView sex_man = (TextView) contentView.findViewById(R.id.sex_man);
        TextView sex_woman = (TextView) contentView.findViewById(R.id.sex_woman);
        TextView sex_cancel = (TextView) contentView.findViewById(R.id.sex_cancel);
        sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 is sent for man; updateSex shows 男 for any value other than 0.
                updateSex(1);
            }
        });
        sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSex(0);
            }
        });
        sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the popup and sends nothing.
                sexPopWindow.dismiss();
            }
        });
        sexPopWindow.setOutsideTouchable(true);
        sexPopWindow.setBackgroundDrawable(new BitmapDrawable());
        View rootview = LayoutInflater.from(this).inflate(R.layout.edit_myinfo, null);
        sexPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }
//修改用户性别
    private void updateSex(final int i) {
        // Sends the chosen sex as a string, e.g. 1 goes as "1".
        Map<String,Object>sexs=new HashMap<String, Object>();
        sexs.put("token",AppUtils.getUserToken(MyInfo.this));
        sexs.put("sex",i+"");
        sexs.put("version",AppUtils.getVersionCode(MyInfo.this));
        OkHttpUtils.post().url(RequestApi.UPDATE_USER_SEX).addParams("data",new Gson().toJson(sexs)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo=new JSONObject(response);
                    String cdoe=jo.getString("code");
                    // On code "0" the label is set from the value sent, not from the reply: 0
                    // shows 女 and any other value shows 男.
                    if(cdoe.equals("0")){
                        Toast.makeText(MyInfo.this,"修改性别成功",Toast.LENGTH_SHORT).show();
                       if(i==0){
                           myinfo_sex.setText("女");
                       }else{
                           myinfo_sex.setText("男");
                       }
                        // The popup closes only on success, so after a failed request it stays
                        // open for another try.
                        sexPopWindow.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
//修改用户生日
    public void showDateWindow() {
        // Builds the birthday popup with three wheels: year, month and day. The labels carry 年, 月
        // and 日 suffixes, and the suffixes are stripped to build the date that is sent.
        View dcontentView = LayoutInflater.from(this).inflate(R.layout.birthdaypicker_pop, null);
        dateWindow = new PopupWindow(dcontentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dateWindow.setContentView(dcontentView);
        TextView sure = (TextView) dcontentView.findViewById(R.id.talent_info_birth_sure);
        TextView cancel = (TextView) dcontentView.findViewById(R.id.talent_info_birth_cancel);
        final LoopView wheel_year = (LoopView) dcontentView.findViewById(R.id.wheel_year);
        final LoopView wheel_month = (LoopView) dcontentView.findViewById(R.id.wheel_month);
        final LoopView wheel_day = (LoopView) dcontentView.findViewById(R.id.wheel_day);
             //year
        final ArrayList<String>yList=new ArrayList<>();
        // Year labels run from "1960年" upward, so index 0 is the first year and the default when
        // the wheel is never turned.
        for(int y=1960;y<=2017;y++){
            yList.add(y+"年");
        }
             //month
        final ArrayList<String>mList=new ArrayList<>();
        // Months are padded to two digits, e.g. 3 becomes "03月", which keeps the sent date in a
        // fixed width.
        for(int m=1;m<=12;m++){
            if (m<10){
                mList.add("0"+m+"月");
            }else{
                mList.add(m+"月");
            }
        }
        wheel_year.setItems(yList);
        wheel_year.setNotLoop();
        wheel_year.setInitPosition(0);
        wheel_month.setItems(mList);
        wheel_month.setInitPosition(0);
        wheel_month.setNotLoop();
             //day
        final ArrayList<String>dList_28=new ArrayList<>();
        final ArrayList<String>dList_29=new ArrayList<>();
        final ArrayList<String>dList_30=new ArrayList<>();
        final ArrayList<String>dList_31=new ArrayList<>();
        for(int d_28=1;d_28<=28;d_28++){
            if(d_28<10){
                dList_28.add("0"+d_28+"日");
            }else{
                dList_28.add(d_28+"日");
            }
        }
        for(int d_29=1;d_29<=29;d_29++){
            if(d_29<10){
                dList_29.add("0"+d_29+"日");
            }else{
                dList_29.add(d_29+"日");
            }
        }
        for(int d_30=1;d_30<=30;d_30++){
            if(d_30<10){
                dList_30.add("0"+d_30+"日");
            }else{
                dList_30.add(d_30+"日");
            }
        }
        for(int d_31=1;d_31<=31;d_31++){
            if(d_31<10){
                dList_31.add("0"+d_31+"日");
            }else{
                dList_31.add(d_31+"日");
            }
        }
        //设置滚轮
        wheel_day.setItems(dList_30);

        // One-element arrays hold the chosen values, because the anonymous listeners cannot assign
        // to local variables but can write into a final array.
        final String [] commityear=new String[1];
        final String [] commitmonth=new String[1];
        final String [] commitday=new String[1];
        final boolean[] isrun=new boolean[1];

        //设置其他滚轮
        wheel_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A year divisible by 4 sets isrun, e.g. "1964年" gives 1964 % 4 == 0, so it is
                // true, while "1965年" gives false.
                commityear[0]=yList.get(index);
                //判断时间：闰年或者非润年
                if(Integer.parseInt(yList.get(index).replace("年",""))%4==0){
                    isrun[0]=true;
                }else{
                    isrun[0]=false;
                }
            }
        });
        wheel_month.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                commitmonth[0]=mList.get(index);
                // February swaps in the 29-day list; the seven long months get 31 days and the
                // rest get 30.
                if(mList.get(index).equals("02月")){
                    isrun[0]=true;
                    wheel_day.setItems(dList_29);
                }else if(mList.get(index).equals("01月")||mList.get(index).equals("03月")||mList.get(index).equals("05月")||mList.get(index).equals("07月")||mList.get(index).equals("08月")||mList.get(index).equals("10月")||mList.get(index).equals("12月")){
                    wheel_day.setItems(dList_31);
                }else{
                    wheel_day.setItems(dList_30);
                }
                // A shorter month moves the day wheel back, so the day to send follows it.
                commitday[0]=dList_31.get(wheel_day.getSelectedItem());
            }
        });
        wheel_day.setInitPosition(0);
        wheel_day.setNotLoop();
        wheel_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index maps to the same day label in any list, so reading the 31-day list
                // gives the right label for the wheel's current list.
                commitday[0]=dList_31.get(index);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateWindow.dismiss();
            }
        });
        // The map is made once per popup and reused; each press of sure overwrites all three keys.
        final Map dma=new HashMap();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择完成
                if(commityear[0]==null||"".equals(commityear[0])){
                    commityear[0]=yList.get(0);
                }
                if(commitmonth[0]==null||"".equals(commitmonth[0])){
                    commitmonth[0]=mList.get(0);
                }
                if(commitday[0]==null||"".equals(commitday[0])){
                    commitday[0]=dList_31.get(0);
                }
                // Strips the suffixes and joins with dashes, e.g. "1985年", "07月" and "09日" become
                // "1985-07-09".
                String commitdate=commityear[0].replace("年","")+"-"+commitmonth[0].replace("月","")+"-"+commitday[0].replace("日","");
                dma.put("token", AppUtils.getUserToken(MyInfo.this));
                dma.put("birthday",commitdate);
                dma.put("version",AppUtils.getVersionCode(MyInfo.this)+"");
                OkHttpUtils.post().url(RequestApi.UPDATE_USER_BIRTHDAY).addParams("data",new Gson().toJson(dma)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo=new JSONObject(response);
                            String codes=jo.getString("code");
                            if(codes.equals("0")){
                                Toast.makeText(MyInfo.this,"保存出生日期成功",Toast.LENGTH_SHORT).show();
                                // The label is rebuilt from the wheels' positions when the reply
                                // arrives and keeps the suffixes, e.g. "1985年07月09日".
                                myinfo_birdathy.setText(yList.get(wheel_year.getSelectedItem())+mList.get(wheel_month.getSelectedItem())+dList_31.get(wheel_day.getSelectedItem()));
                                // The popup closes only on code "0"; a failed reply leaves it
                                // open.
                                dateWindow.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        dateWindow.setOutsideTouchable(true);
        dateWindow.setBackgroundDrawable(new BitmapDrawable());
        View rootview = LayoutInflater.from(this).inflate(R.layout.edit_myinfo, null);
        dateWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    public void showAreaWindow() {
        // Reuses the birthday popup layout: its year, month and day wheels serve as the province,
        // city and county wheels, and its title is replaced.
        View dcontentView = LayoutInflater.from(this).inflate(R.layout.birthdaypicker_pop, null);
        cityWindow = new PopupWindow(dcontentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cityWindow.setContentView(dcontentView);
        TextView sure = (TextView) dcontentView.findViewById(R.id.talent_info_birth_sure);
        TextView cancel = (TextView) dcontentView.findViewById(R.id.talent_info_birth_cancel);
        TextView threepicker_title = (TextView)dcontentView.findViewById(R.id.threepicker_title);
        threepicker_title.setText("选择地区");
        city1 = (LoopView) dcontentView.findViewById(R.id.wheel_year);
        city2 = (LoopView) dcontentView.findViewById(R.id.wheel_month);
        city3 = (LoopView) dcontentView.findViewById(R.id.wheel_day);
        //获取地区
       getFirstArea(city1,city2,city3);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityWindow.dismiss();
            }
        });
        // Sends the ids of the three selected areas; the label is updated only after the reply.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择完成
                // Until each wheel's list has arrived (or after its request failed) there is nothing to save.
                if (arealist2 == null || arealist3 == null || city1.getSelectedItem() >= arealist1.size()
                        || city2.getSelectedItem() >= arealist2.size() || city3.getSelectedItem() >= arealist3.size()) {
                    return;
                }
                // The ids come from the per-level maps, keyed by the selected name.
                String provinceId = areamap1.get(arealist1.get(city1.getSelectedItem()));
                String cityId = areamap2.get(arealist2.get(city2.getSelectedItem()));
                String countyId = areamap3.get(arealist3.get(city3.getSelectedItem()));

                updateArea(provinceId,cityId,countyId);
            }
        });
        cityWindow.setOutsideTouchable(true);
        cityWindow.setBackgroundDrawable(new BitmapDrawable());
        View rootview = LayoutInflater.from(this).inflate(R.layout.edit_myinfo, null);
        cityWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Saves the three area ids; the label and the popup change only on code "0".
     */
    private void updateArea(String provinceId, String cityId, String countyId) {
        Map<String,Object>areas=new HashMap<String, Object>();
        areas.put("provinceId",provinceId);
        areas.put("cityId",cityId);
        areas.put("countyId",countyId);
        areas.put("token",AppUtils.getUserToken(MyInfo.this));
        // Unlike updateImage, the version goes in without conversion here, so Gson writes it in
        // its own type.
        areas.put("version",AppUtils.getVersionCode(MyInfo.this));
        OkHttpUtils.post().url(RequestApi.UPDATE_USER_REGION).addParams("data",new Gson().toJson(areas)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // Only a reply with code "0" changes the label and closes the popup.
                if (!isOk(response)) {
                    return;
                }
                // The label joins province, city and county names, like the label built in getInfo.
                myinfo_area.setText(arealist1.get(city1.getSelectedItem())+arealist2.get(city2.getSelectedItem())+arealist3.get(city3.getSelectedItem()));
                cityWindow.dismiss();
            }
        });
    }

    /**
     * 获取第一级别的地区
     */
    private void getFirstArea(final LoopView picker_arealevel1, final LoopView picker_arealevel2, final LoopView picker_arealevel3) {
        // The first-level list and map are replaced on every open of the area popup.
        arealist1 = new ArrayList<>();
        areamap1 = new HashMap<>();
        //获取区域
        Map aMap=new HashMap();
        aMap.put("token",AppUtils.getUserToken(MyInfo.this));
        // The first level is queried with the fixed id "1" and type "2"; the lower levels use
        // types "3" and "4", each with the id of its parent.
        aMap.put("areaId","1");
        aMap.put("areaType","2");
        aMap.put("version",AppUtils.getVersionCode(MyInfo.this)+"");
        String aStr=new Gson().toJson(aMap);
        OkHttpUtils.post().url(RequestApi.QUERY_REGION_LIST).addParams("data",aStr).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject ajo=new JSONObject(response);
                    // A reply without a body or areaList throws, is caught, and leaves the wheels
                    // empty.
                    JSONObject body = ajo.getJSONObject("body");
                    JSONArray areaList = body.getJSONArray("areaList");
                    // An empty first level leaves every wheel unfilled and starts no city query.
                    if(areaList.length()!=0){
                        for(int i=0;i<areaList.length();i++){
                            JSONObject joareaf = areaList.getJSONObject(i);
                            String id = joareaf.getString("id");
                            String name = joareaf.getString("name");
                            arealist1.add(name);
                            areamap1.put(name, id);
                        }
                        picker_arealevel1.setItems(arealist1);
                        picker_arealevel1.setInitPosition(0);
                        picker_arealevel1.setNotLoop();
                        // The city query for the first entry starts at once, so the lower wheels
                        // fill without any scrolling.
                        getSecondArea(picker_arealevel2, picker_arealevel3, areamap1.get(arealist1.get(picker_arealevel1.getSelectedItem())));
                        picker_arealevel1.setListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // Each scroll of the province wheel starts a new city query, which
                                // replaces arealist2 and so makes older replies drop out.
                                getSecondArea(picker_arealevel2, picker_arealevel3, areamap1.get(arealist1.get(index)));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries the cities under the given province id and fills the second wheel, then starts the
     * county query for its first entry.
     */
    private void getSecondArea(final LoopView picker_arealevel2, final LoopView picker_arealevel3, String id) {
        arealist2 = new ArrayList<>();
        areamap2 = new HashMap<>();
        // Remembers which list this query filled, so a reply can tell whether a newer query has
        // replaced it.
        final ArrayList<String> asked2 = arealist2;
        //获取区域
        Map aMap2=new HashMap();
        aMap2.put("token",AppUtils.getUserToken(MyInfo.this));
        aMap2.put("areaId",id);
        aMap2.put("areaType","3");
        aMap2.put("version",AppUtils.getVersionCode(MyInfo.this)+"");
        String aStr2=new Gson().toJson(aMap2);
        OkHttpUtils.post().url(RequestApi.QUERY_REGION_LIST).addParams("data",aStr2).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                // A reply for a province the user has since turned away from is dropped.
                if (asked2 != arealist2) {
                    return;
                }
                try {
                    JSONObject ajo2=new JSONObject(response);
                    JSONObject body2 = ajo2.getJSONObject("body");
                    JSONArray areaList2 = body2.getJSONArray("areaList");
                    // An empty reply adds a single "不限" entry with id "0", e.g. a province with no
                    // cities still sends cityId "0" and still runs a county query for id "0".
                    if(areaList2.length()==0){
                        arealist2.add("不限");
                        areamap2.put("不限","0");
                    }
                    for(int i2=0;i2<areaList2.length();i2++){
                        JSONObject area2 = areaList2.getJSONObject(i2);
                        String id2 = area2.getString("id");
                        String name2 = area2.getString("name");
                        arealist2.add(name2);
                        areamap2.put(name2, id2);
                    }
                    picker_arealevel2.setItems(arealist2);
                    picker_arealevel2.setNotLoop();
                    picker_arealevel2.setInitPosition(0);
                    // The first city's id starts the county query at once; each later scroll of
                    // the city wheel starts a new one.
                    getThreeArea(picker_arealevel3,areamap2.get(arealist2.get(picker_arealevel2.getSelectedItem())));
                    picker_arealevel2.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int i2) {
                            getThreeArea(picker_arealevel3, areamap2.get(arealist2.get(i2)));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Queries the counties under the given city id and fills the third wheel.
     */
    private void getThreeArea(final LoopView picker_arealevel3, String id) {
        arealist3 = new ArrayList<>();
        // The county list always starts with "不限" mapped to "0", so it is never empty, even before
        // or without a reply, and any real counties follow from index 1.
        arealist3.add("不限");
        areamap3 = new HashMap<>();
        areamap3.put("不限","0");
        // Remembers which list this query filled, so a reply for a city that has been replaced is
        // dropped.
        final ArrayList<String> asked3 = arealist3;
        //获取区域
        Map aMap3=new HashMap();
        aMap3.put("token",AppUtils.getUserToken(MyInfo.this));
        aMap3.put("areaId",id);
        aMap3.put("areaType","4");
        aMap3.put("version",AppUtils.getVersionCode(MyInfo.this)+"");
        String aStr3=new Gson().toJson(aMap3);
        OkHttpUtils.post().url(RequestApi.QUERY_REGION_LIST).addParams("data",aStr3).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // A reply for a city the user has since turned away from is dropped.
                if (asked3 != arealist3) {
                    return;
                }
                try {
                    JSONObject ajo3=new JSONObject(response);
                    JSONObject body3 = ajo3.getJSONObject("body");
                    JSONArray areaList3 = body3.getJSONArray("areaList");
                    for(int i3=0;i3<areaList3.length();i3++){
                        JSONObject area3 = areaList3.getJSONObject(i3);
                        String id3 = area3.getString("id");
                        String name3 = area3.getString("name");
                        arealist3.add(name3);
                        areamap3.put(name3, id3);
                    }
                    picker_arealevel3.setItems(arealist3);
                    picker_arealevel3.setInitPosition(0);
                    picker_arealevel3.setNotLoop();
                    // The county listener does nothing; the county choice is read only when sure
                    // is pressed.
                    picker_arealevel3.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int i3) {
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Whether a reply carries code "0"; a reply that is not such JSON counts as a failure.
     */
    private static boolean isOk(String response) {
        // getString also throws when "code" is missing, so such a reply counts as a failure too.
        try {
            return new JSONObject(response).getString("code").equals("0");
        } catch (JSONException e) {
            return false;
        }
    }
}
