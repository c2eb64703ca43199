/*
 * Lists BlackBean entries in a RecyclerView, each with an image, name, intro, tag, time and a
 * remove control. Tapping a row starts ListDetails with the entry's relationId. Tapping remove
 * calls removeCollect, which posts the user token, the version code and the entry's blackId to
 * RequestApi.MOVE_COLLECTION, wrapped as one JSON string in the "data" parameter. The entry is
 * dropped from the list and the rows redrawn only when the JSON reply has code "0"; a network
 * error shows a toast and leaves the list as it was.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.Datas.BlackBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectListAdapter extends RecyclerView.Adapter<MyCollectListAdapter.MyCollectVH>{
    /**
     * This is the caller's own list object, so removals made here also change the list the caller
     * holds.
     */
    ArrayList<BlackBean> collectList;
    Context collectContext;

    public MyCollectListAdapter(ArrayList<BlackBean> collectList, Context collectContext) {
        this.collectList = collectList;
        this.collectContext = collectContext;
    }

    @Override
    public MyCollectVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(collectContext).inflate(R.layout.mycollect_item,null);
        return new MyCollectVH(v);
    }

    @Override
    public void onBindViewHolder(final MyCollectVH holder, final int position) {
        Glide.with(collectContext)
                .load(collectList.get(position).blackImgUrl)
                .into(holder.mycollect_item_img);
        holder.mycollect_item_name.setText(collectList.get(position).blackName);
        holder.mycollect_item_intro.setText(collectList.get(position).mycollectIntro);
        holder.mycollect_item_tag.setText(collectList.get(position).blackTag);
        holder.mycollect_item_time.setText(collectList.get(position).blackTime);

        // Position is captured at bind time; removeCollect turns it into a BlackBean straight
        // away, before any network work starts.
        holder.mycollect_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCollect(position,collectList.get(position).blackId);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDetail=new Intent(collectContext, ListDetails.class);
                // ListDetails receives the entry's relationId as the extra named "relationId".
                toDetail.putExtra("relationId",collectList.get(position).relationId);
                collectContext.startActivity(toDetail);
            }
        });

    }


    /**
     * 取消收藏
     */
    private void removeCollect(final int position,String blackId) {
        // The entry is fetched on the click, before the request starts, because the reply arrives
        // later and the removal must not depend on its index.
        final BlackBean item = collectList.get(position);
        // Gson serializes the three values into one JSON object with keys token, version and
        // collectionId, and that text is sent as the single "data" form field.
        Map map=new HashMap();
        map.put("token", AppUtils.getUserToken(collectContext));
        map.put("version", AppUtils.getVersionCode(collectContext));
        map.put("collectionId",blackId);
        OkHttpUtils
                .post()
                .url(RequestApi.MOVE_COLLECTION)
                .addParams("data",new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Only a toast is shown on failure; the list is left unchanged, so the
                        // entry stays on screen.
                        Toast.makeText(collectContext,"取消收藏失败，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // getString throws JSONException if "code" is missing, which is caught
                            // below. Any code other than "0" leaves the list unchanged and shows
                            // no message.
                            if (object.getString("code").equals("0")) {
                                Toast.makeText(collectContext,"取消收藏成功",Toast.LENGTH_SHORT).show();
                                // Removes the tapped entry, wherever earlier removals moved it,
                                // then redraws the whole list.
                                collectList.remove(item);
                                // Rebinding every row also gives each row a fresh captured
                                // position, so later clicks read the right entry after the shift.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; the list stays
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        return collectList==null?0:collectList.size();
    }

    /**
     * Resolves the six child views once; onBindViewHolder fills them and attaches the listeners.
     */
    public class MyCollectVH extends RecyclerView.ViewHolder {
        RoundedImageView mycollect_item_img;
        TextView mycollect_item_name;
        TextView mycollect_item_intro;
        TextView mycollect_item_tag;
        TextView mycollect_item_time;
        TextView mycollect_item_remove;
        public MyCollectVH(View itemView) {
            super(itemView);
            mycollect_item_img= (RoundedImageView) itemView.findViewById(R.id.mycollect_item_img);
            mycollect_item_name= (TextView) itemView.findViewById(R.id.mycollect_item_name);
            mycollect_item_intro= (TextView) itemView.findViewById(R.id.mycollect_item_intro);
            mycollect_item_tag= (TextView) itemView.findViewById(R.id.mycollect_item_tag);
            mycollect_item_time= (TextView) itemView.findViewById(R.id.mycollect_item_time);
            mycollect_item_remove= (TextView) itemView.findViewById(R.id.mycollect_item_remove);
        }
    }
}
