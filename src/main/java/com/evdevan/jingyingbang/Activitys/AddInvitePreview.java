/*
 * Lets the user fill in an interview invitation (name in two fields, phone number, job and time
 * slot) and posts it to the server. Each time the job picker popup opens, it starts a new list and
 * map and fills them from an asynchronous job-list request. The time picker offers today plus the
 * next six days with hourly slots, limited to the hours left today. commitInvite turns that choice
 * into interviewDate, startTime and endTime. sendMsg sends them with the token and version as one
 * JSON "data" parameter.
 */
package com.evdevan.jingyingbang.Activitys;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddInvitePreview extends BaseActivity {

    ImageView add_invite_preview_finish;
    EditText add_invite_preview_firstname;
    EditText add_invite_preview_lastname;
    EditText add_invite_preview_number;
    RelativeLayout add_invite_preview_selectjob_rel;
    TextView add_invite_preview_selectjob;
    RelativeLayout add_invite_preview_selecttime_rel;
    TextView add_invite_preview_selecttime;
    TextView add_invite_preview_add;

    private PopupWindow jobWindow;
    private LoopView job_wheelview;
    /**
     * Job names in reply order, shown on the wheel; each showJobWindow call recreates this and
     * jobMap, and both stay null until the first call.
     */
    private ArrayList<String> jobList;
    /**
     * Maps a job name to its jobId so sendMsg can turn the displayed name back into an id.
     */
    private Map<String,String> jobMap;

    private PopupWindow yuemianWindow;
    private LoopView yuemian_date;
    private LoopView yuemian_time;
    /**
     * Seven "MM月dd日" labels with today first, so index 0 on the date wheel always means today.
     */
    private ArrayList<String> yue_dateList;
    /**
     * Today's remaining hourly slots, from the current hour up to "23:00-24:00".
     */
    private ArrayList<String> yue_timeList;
    /**
     * All 24 slots, "00:00-01:00" to "23:00-24:00", used for any day other than today.
     */
    ArrayList<String> yue_allTimeList;
    /**
     * Today's label, compared with the chosen date to decide which slot list the time wheel shows.
     */
    String currDay;
    /**
     * The chosen date ("MM-dd") and slot ("HH:00"), kept for the send.
     */
    String interviewDate;
    String startTime;
    String endTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_invite_preview);
        initId();
    }

    private void initId() {
        add_invite_preview_finish= (ImageView) findViewById(R.id.add_invite_preview_finish);
        add_invite_preview_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_invite_preview_firstname= (EditText) findViewById(R.id.add_invite_preview_firstname);
        add_invite_preview_lastname= (EditText) findViewById(R.id.add_invite_preview_lastname);
        add_invite_preview_number= (EditText) findViewById(R.id.add_invite_preview_number);
        add_invite_preview_selectjob_rel= (RelativeLayout) findViewById(R.id.add_invite_preview_selectjob_rel);
        add_invite_preview_selectjob= (TextView) findViewById(R.id.add_invite_preview_selectjob);
        add_invite_preview_selectjob_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJobWindow();
            }
        });
        add_invite_preview_selecttime_rel= (RelativeLayout) findViewById(R.id.add_invite_preview_selecttime_rel);
        add_invite_preview_selecttime= (TextView) findViewById(R.id.add_invite_preview_selecttime);
        add_invite_preview_selecttime_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePick();
            }
        });
        add_invite_preview_add= (TextView) findViewById(R.id.add_invite_preview_add);
        add_invite_preview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });

    }

    /**
     * Reads every field when tapped and posts without checking anything here, so the server's code
     * and msg decide the outcome.
     */
    private void sendMsg() {
        Map<String,String> map=new HashMap<>();
        map.put("token",AppUtils.getUserToken(this));
        // Joins the two name fields with no separator, so "Li" and "Wei" give "LiWei".
        map.put("shortName",add_invite_preview_firstname.getText().toString()+add_invite_preview_lastname.getText().toString());
        map.put("mobile",add_invite_preview_number.getText().toString());
        // jobMap is null until the job popup has been opened once. After that, text that is not a
        // name from the latest list gives a null jobId.
        if(jobMap!=null){
            map.put("jobId",jobMap.get(add_invite_preview_selectjob.getText().toString()));
        }
        map.put("interviewDate",interviewDate);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("version",""+ AppUtils.getVersionCode(this));
        Gson gson=new Gson();
        String json=gson.toJson(map);
        OkHttpUtils
                .post()
                .url(RequestApi.SAVE_BOSS_INTERVIEW)
                .addParams("data",json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(AddInvitePreview.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo=new JSONObject(response);
                            // On code "0" the screen closes; otherwise the server's msg is shown
                            // and the form stays open for another try.
                            if(jo.getString("code").equals("0")){
                                Toast.makeText(AddInvitePreview.this,"添加成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(AddInvitePreview.this,jo.getString("msg"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showJobWindow() {
        View dcontentView = LayoutInflater.from(this).inflate(R.layout.jobyear_pop, null);
        // The popup is focusable, so it takes input while shown. A new window and new data holders
        // are built on every tap.
        jobWindow=new PopupWindow(dcontentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        jobWindow.setContentView(dcontentView);
        // New holders on each opening stop a reopened picker from showing the previous reply's
        // names twice.
        jobMap=new HashMap<>();
        jobList=new ArrayList<>();
        TextView title= (TextView) dcontentView.findViewById(R.id.loopview_pop_title);
        title.setText("选择职位");
        job_wheelview= (LoopView) dcontentView.findViewById(R.id.jobyear_wheelview);
        TextView talent_info_jobyear_cancel = (TextView) dcontentView.findViewById(R.id.talent_info_jobyear_cancel);
        TextView talent_info_jobyear_sure = (TextView) dcontentView.findViewById(R.id.talent_info_jobyear_sure);
        talent_info_jobyear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobWindow.dismiss();
            }
        });
        // The request starts before the confirm handler is set. The wheel is filled later in the
        // reply callback, which writes into the holders created just above.
        addJobData();
        talent_info_jobyear_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the job list has arrived (or when its request failed) there is nothing to pick.
                if (jobList.isEmpty()) {
                    return;
                }
                // The wheel index maps straight into jobList because addJobData gives the wheel
                // that same list.
                add_invite_preview_selectjob.setText(jobList.get(job_wheelview.getSelectedItem()));
                jobWindow.dismiss();

            }
        });
        // 设置好参数之后再show
        jobWindow.setOutsideTouchable(true);
        // A background drawable is set so touches outside can dismiss the popup, because
        // PopupWindow needs one for that on older Android versions.
        jobWindow.setBackgroundDrawable(new BitmapDrawable());
        View rootview = LayoutInflater.from(this).inflate(R.layout.add_invite_preview, null);

        jobWindow.showAtLocation(rootview, Gravity.BOTTOM,0,0);
    }

    /**
     * Fetches the jobs for the picker (editFlg "1") and fills jobList, jobMap and the wheel. On a
     * network error it only logs, so the wheel stays empty.
     */
    private void addJobData() {
        Map<String,String> map=new HashMap<>();
        map.put("token",AppUtils.getUserToken(this));
        map.put("editFlg","1");
        map.put("version",""+ AppUtils.getVersionCode(this));
        Gson gson=new Gson();
        String json=gson.toJson(map);
        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_JOB_PUBLISH_LIST)
                .addParams("data",json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo=new JSONObject(response);
                            JSONArray retList=jo.getJSONObject("body").getJSONArray("retList");
                            for(int i=0;i<retList.length();i++){
                                JSONObject child=retList.getJSONObject(i);
                                String jobId=child.getString("jobId");
                                String jobName=child.getString("jobName");
                                // Entries with an empty name are skipped. If two entries share a
                                // name, both appear on the wheel, but jobMap keeps only the later
                                // jobId.
                                if(!jobName.equals("")){
                                    jobList.add(jobName);
                                    jobMap.put(jobName,jobId);
                                }
                            }
                            job_wheelview.setCenterTextColor(Color.rgb(101,196,170));
                            // The wheel gets its items only after the whole array has been read,
                            // so a parse error partway leaves the wheel without items.
                            job_wheelview.setItems(jobList);
                            job_wheelview.setNotLoop();
                            job_wheelview.setInitPosition(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Rebuilds every list on each opening, so the dates and today's slots follow the time of the
     * tap.
     */
    private void initTimePick() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.find_yuemeet_pop, null);
        yuemianWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        yuemianWindow.setContentView(contentView);
        yuemianWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        TextView cancel = (TextView) contentView.findViewById(R.id.yuemian_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.yuemian_sure);

        yuemian_date= (LoopView) contentView.findViewById(R.id.yuemian_date);
        yuemian_time= (LoopView) contentView.findViewById(R.id.yuemian_time);

        yue_allTimeList=new ArrayList<>();

        yue_dateList=new ArrayList<>();
        yue_timeList=new ArrayList<>();
        if(!yue_dateList.isEmpty()){
            yue_dateList.clear();
        }
        long systemTime=System.currentTimeMillis()  ;
        SimpleDateFormat dateformat=new SimpleDateFormat("MM月dd日");
        Date date=new Date(systemTime);

        if(date.getHours()>23){
            systemTime+=86400000;
            date=new Date(systemTime);
        }
        currDay=dateformat.format(date);
        yue_dateList.add(currDay);
        // Adds six more days, each 86400000 ms (one day) after the last, for seven labels in all.
        for(int i=0;i<6;i++){
            systemTime+=86400000;
            Date dateT=new Date(systemTime);
            String temp=dateformat.format(dateT);
            yue_dateList.add(temp);
        }
        // Today's slots start at the current hour. At 14:35 they run from "14:00-15:00" to
        // "23:00-24:00", which is ten entries.
        Date date1=new Date(System.currentTimeMillis());
        int currHours=date1.getHours();
        if((currHours+1)>24){
            currHours=0;
        }
        for(int i=currHours;i<24;i++){
            if(i<=24) {
                String temp;
                // Hours below 10 get a leading zero, so 9 gives "09:00-10:00". Each slot holds
                // exactly one "-", which commitInvite splits on.
                if(i<10){
                    temp="0"+i+":00-";
                }else{
                    temp=i+":00-";
                }
                if((i+1)<10){
                    temp+="0"+(i+1)+":00";
                }else{
                    temp+=(i+1)+":00";
                }
                yue_timeList.add(temp);
            }
        }
        for(int i=0;i<24;i++){
            String temp;
            if(i<10){
                temp="0"+i+":00-";
            }else{
                temp=i+":00-";
            }
            if((i+1)<10){
                temp+="0"+(i+1)+":00";
            }else{
                temp+=(i+1)+":00";
            }
            yue_allTimeList.add(temp);
        }

        yuemian_date.setItems(yue_dateList);
        yuemian_date.setInitPosition(0);
        yuemian_date.setNotLoop();
        yuemian_time.setItems(yue_timeList);
        yuemian_time.setInitPosition(0);
        yuemian_time.setNotLoop();
        // A one-element array lets the anonymous listener store the chosen label.
        final String []datestr=new String[1];
        yuemian_date.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                datestr[0] =yue_dateList.get(index);
                // Today shows only the remaining slots and any later day shows all 24.
                // commitInvite makes the same choice from the date wheel's index.
                if(datestr[0].equals(currDay)){
                    yuemian_time.setItems(yue_timeList);
                }else{
                    yuemian_time.setItems(yue_allTimeList);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuemianWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the chosen date and slot and updates the label before the popup closes.
                commitInvite();
                yuemianWindow.dismiss();
            }
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.add_invite_preview, null);
        yuemianWindow.showAtLocation(rootview, Gravity.BOTTOM,0,0);
    }

    /**
     * Reads the slot from the list the time wheel is showing (date index 0 means today's remaining
     * slots) and converts the date label.
     */
    private void commitInvite() {
        String time;
        if(yuemian_date.getSelectedItem()==0){
            time=yue_timeList.get(yuemian_time.getSelectedItem());
        }else{
            time=yue_allTimeList.get(yuemian_time.getSelectedItem());

        }

        // Trace: "07月15日" loses its last character to become "07月15", splits on "月" into "07" and
        // "15", and becomes "07-15". A slot "14:00-15:00" splits on "-" into startTime "14:00" and
        // endTime "15:00".
        String date=yue_dateList.get(yuemian_date.getSelectedItem());
        date=date.substring(0,date.length()-1);
        String s=date.split("月")[0]+"-"+date.split("月")[1];
        add_invite_preview_selecttime.setText(s+" "+time);
        interviewDate=s;
        startTime=time.split("-")[0];
        endTime=time.split("-")[1];
    }
}
