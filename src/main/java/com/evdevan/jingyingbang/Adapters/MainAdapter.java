/*
 * Feeds the home RecyclerView, in which position 0 is a banner card and every other position is a
 * list card. Cards show a background image, title, name and a status badge, and open ListDetails
 * with their relationId when tapped. The banner row fills itself: each time it is bound, it posts
 * a request and, when the reply has code "0", builds MainBean items from body.videoList. It then
 * installs a MainViewPagerAdapter on the BannerView with padding that lets neighbouring pages
 * show.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.CustomView.CustomRel;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AgoraSignalUtils;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.TimeUtil;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.evdevan.jingyingbang.view.BannerView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.agora.AgoraAPIOnlySignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewholder>{

    /**
     * Position 0 is drawn as the banner, so list.get(0) is never read. For example, 5 entries give
     * one banner and 4 cards from indexes 1 to 4.
     */
    ArrayList<MainBean>list;
    Context mContext;
    FragmentManager manager;


    public MainAdapter(FragmentManager manager, ArrayList<MainBean> list, Context context) {
        this.list = list;
        this.mContext=context;
        this.manager=manager;

    }

    @Override
    public MainViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v=null;
        // viewType is a layout id from getItemViewType, so it picks the layout directly. With a
        // null root, the layout_* attributes on each layout's root are dropped and the
        // RecyclerView supplies default layout params.
        if(viewType==R.layout.main_item)
            v= LayoutInflater.from(mContext).inflate(R.layout.main_item,null);
        else  v= LayoutInflater.from(mContext).inflate(R.layout.main_vp_card,null);

        return new MainViewholder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout ids themselves keeps the two view types distinct without separate
        // constants.
        return position==0?R.layout.main_vp_card:R.layout.main_item;
    }

    @Override
    public void onBindViewHolder(final MainViewholder holder, final int position) {

        if(position!=0){
            // Dims the overlay to 30% opacity on every card bind.
            holder.alpha_view.setAlpha(0.3f);
            // The image is set as the row's background when it arrives, not loaded into an
            // ImageView. Targeting the background view lets a new load cancel the row's old one.
            Glide.with(mContext).load(list.get(position).bgImg).into(new ViewTarget<CustomRel, GlideDrawable>(holder.item_background) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    holder.item_background.setBackground(resource);
                }
            });
            holder.item_title.setText(list.get(position).itemTitle);
            holder.item_name.setText(list.get(position).itemName);
            holder.item_status.setText(list.get(position).itemStatus);
            // Only an exact match of "通话中" gets the busy background. Any other status gets the
            // free one, and both branches set it on every bind so reused rows do not keep the old
            // badge.
            if(list.get(position).itemStatus.equals("通话中")){
                holder.item_status.setBackgroundResource(R.drawable.item_rightup_busy);
            }else{
                holder.item_status.setBackgroundResource(R.drawable.item_rightup_free);
            }

            // The position captured here is the one from this bind. A click uses that index into
            // list to find the relationId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override   //跳页面
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,ListDetails.class);
                    intent.putExtra("relationId",list.get(position).relationId);
                    mContext.startActivity(intent);

                }
            });
        }else initTop(holder.main_viewpager);

    }
//顶部viewpager用的图片
    private void initTop(final BannerView main_viewpager) {
        // A fresh list is built for each call. It becomes the banner's data only after a full,
        // successful parse.
        final ArrayList<MainBean>mainVpList = new ArrayList<>();
        Map map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(mContext));
        map.put("version", AppUtils.getVersionCode(mContext));

        OkHttpUtils
                .post()
                .url(RequestApi.QUERY_INDEX_OF_TOP)
                .addParams("data",new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Logs the raw reply only when the debug flag is set.
                        if(RequestApi.IS_DEBUG)
                            Log.e("首页顶部",response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only code "0" fills the banner. Any other code leaves it as it was,
                            // and so does a network error, since onError does nothing.
                            if(jo.getString("code").equals("0")){
                                JSONObject body=jo.getJSONObject("body");
                                JSONArray videoList=body.getJSONArray("videoList");
                                // getString throws JSONException when a key is missing. The catch
                                // below then drops the whole reply, so the banner is not set even
                                // for items parsed before the failure.
                                for (int i = 0; i <videoList.length() ; i++) {
                                    JSONObject tops=videoList.getJSONObject(i);
                                    String imageUrl=tops.getString("imageUrl");
                                    String title=tops.getString("title");
                                    String videoTime=tops.getString("videoTime");
                                    String tagName=tops.getString("tagName");
                                    String userName=tops.getString("userName");
                                    String userStatusName=tops.getString("userStatusName");
                                    String relationId=tops.getString("relationId");

                                  MainBean bean = new MainBean();
                                    bean.bgImg=imageUrl;
                                    // For example, userName "U", tagName "T" and videoTime "125"
                                    // give "U / #T / " followed by TimeUtil.toHms(125).
                                    bean.itemName=userName+" / #"+tagName+" / "+TimeUtil.toHms(Integer.valueOf(videoTime)) ;
                                    bean.itemTitle=title;
                                    bean.itemStatus=userStatusName;
                                    bean.relationId=relationId;
                                    mainVpList.add(bean);
                                }

                                // A new adapter is made for every successful reply, so each rebind
                                // of position 0 replaces the banner's pages.
                                MainViewPagerAdapter topadapter = new MainViewPagerAdapter(mContext,mainVpList,0);

                                main_viewpager.setAdapter(topadapter);
                                // Given the item count, so the banner can reset its current page
                                // to match the new pages.
                                main_viewpager.resetCurrentPosition(mainVpList.size());
                                // With clipToPadding off, the 50-pixel side padding lets
                                // neighbouring pages show at the edges, and setPageMargin puts 20
                                // pixels between pages.
                                main_viewpager.getViewPager().setClipToPadding(false);
                                main_viewpager.getViewPager().setPageMargin(20);
                                main_viewpager.getViewPager().setPadding(50, 0, 50, 0);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    private boolean loginSignal() {
        boolean isSuccess = false;
        String agora_appId = AppUtils.getAgoraAppID(mContext);
        if (!TextUtils.isEmpty(agora_appId)) {
            AgoraAPIOnlySignal m_agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, agora_appId);
            if (m_agoraAPI != null) {
                if (m_agoraAPI.isOnline() == 0) {
                    String aogra_account = AppUtils.getAgoraAccount(mContext);
                    String aogra_signalToken = AppUtils.getAgoraSignalToken(mContext);
                    m_agoraAPI.login2(agora_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                }
            }
            isSuccess = true;
        } else {
            AgoraSignalUtils.requestDynamicKey(mContext, AppUtils.getUserToken(mContext), "", new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle data = msg.getData();
                    String agora_appId = data.getString("agora_appId");
                    String aogra_signalToken = data.getString("aogra_signalToken");
                    String aogra_account = data.getString("aogra_account");
                    AgoraAPIOnlySignal m_agoraAPI = AgoraSignalUtils.getAgoraSignalInstance(mContext, agora_appId);
                    if (m_agoraAPI != null) {
                        if (m_agoraAPI.isOnline() == 0) {
                            m_agoraAPI.login2(agora_appId, aogra_account, aogra_signalToken, 0, "", 10, 5);
                        }
                    }
                }
            });
            Toast.makeText(mContext, "请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return isSuccess;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and then the banner row is not shown either.
        return list==null?0:list.size();
    }

    /**
     * Looks up all six ids whichever layout was inflated. findViewById returns null for ids the
     * layout lacks, and onBindViewHolder uses only main_viewpager at position 0 and the other
     * views at every other position.
     */
    public class MainViewholder extends RecyclerView.ViewHolder{

        CustomRel item_background;
        TextView item_title;
        TextView item_name;
        TextView item_status;
        CustomRel alpha_view;
        BannerView main_viewpager;


        public MainViewholder(View itemView) {
            super(itemView);

            item_background=(CustomRel)itemView.findViewById(R.id.item_background);
            item_title=(TextView) itemView.findViewById(R.id.item_title);
            item_name=(TextView)itemView.findViewById(R.id.item_name);
            item_status=(TextView)itemView.findViewById(R.id.item_status);
            alpha_view=(CustomRel)itemView.findViewById(R.id.alpha_view);
            main_viewpager=(BannerView)itemView.findViewById(R.id.main_viewpager);
        }
    }




}
