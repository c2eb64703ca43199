/*
 * Lists blacklisted entries and lets the user remove one or open its details. Each row binds a
 * BlackBean's image, name, tag and time. Tapping the remove text calls removeBlack, which posts
 * the entry's id, the user's token and the app version to MOVE_BLACK_LIST. When the server answers
 * with code "0", removeBlack drops the item from the list and redraws. Tapping elsewhere on the
 * row starts ListDetails with the entry's relationId. The list is the caller's own, so removals
 * show up there too.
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

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackVH> {

   ArrayList<BlackBean> blackList;
   Context blackContext;

    public BlackListAdapter(ArrayList<BlackBean> blackList, Context blackContext) {
        this.blackList = blackList;
        this.blackContext = blackContext;
    }

    @Override
    public BlackVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(blackContext).inflate(R.layout.black_item, null);
        BlackVH holder = new BlackVH(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(BlackVH holder, final int position) {
        Glide.with(blackContext).load(blackList.get(position).blackImgUrl).into(holder.black_item_img);
        holder.black_item_name.setText(blackList.get(position).blackName);
        holder.black_item_tag.setText(blackList.get(position).blackTag);
        holder.black_item_time.setText(blackList.get(position).blackTime);
        // The listener captures the position as bound; the list is read at that position only when
        // the button is tapped.
        holder.black_item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBlack(position,blackList.get(position).blackId);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ListDetails receives the entry's relationId under the key "relationId" and is
                // started from the adapter's context.
                Intent toDetail = new Intent(blackContext,ListDetails.class);
                toDetail.putExtra("relationId",blackList.get(position).relationId);
                blackContext.startActivity(toDetail);
            }
        });
    }

    private void removeBlack(final int position, String blackId) {
        // The item is captured now so that the response removes this object by reference, even if
        // the list has shifted by the time the server answers.
        final BlackBean item = blackList.get(position);
        // The request body is one form field, "data", that holds this map as JSON, e.g.
        // {"token":…,"version":…,"collectionId":…}.
        Map map = new HashMap();
        map.put("token",AppUtils.getUserToken(blackContext));
        map.put("version", AppUtils.getVersionCode(blackContext));
        map.put("collectionId",blackId);
        OkHttpUtils
                .post()
                .url(RequestApi.MOVE_BLACK_LIST)
                .addParams("data",new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure leaves the list unchanged and only shows a toast.
                        e.printStackTrace();
                        Toast.makeText(blackContext, "移除黑名单失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            // Only code "0" removes the row; any other code leaves the list as it
                            // is and shows nothing. A response that lacks "code" or is not valid
                            // JSON ends in the catch below.
                            if (jb.getString("code").equals("0")) {
                                Toast.makeText(blackContext, "移除黑名单成功", Toast.LENGTH_SHORT).show();
                                blackList.remove(item);
                                // notifyDataSetChanged rebinds every row, which also refreshes the
                                // positions captured by the click listeners.
                                BlackListAdapter.this.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return blackList == null?0:blackList.size();
    }

    public class BlackVH extends RecyclerView.ViewHolder{
        RoundedImageView black_item_img;
        TextView black_item_name,black_item_tag,black_item_time,black_item_remove;
        public BlackVH(View itemView) {
            super(itemView);
            black_item_img = (RoundedImageView) itemView.findViewById(R.id.black_item_img);
            black_item_name = (TextView) itemView.findViewById(R.id.black_item_name);
            black_item_tag = (TextView) itemView.findViewById(R.id.black_item_tag);
            black_item_time = (TextView) itemView.findViewById(R.id.black_item_time);
            black_item_remove = (TextView) itemView.findViewById(R.id.black_item_remove);
        }
    }
}
