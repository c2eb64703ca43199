/*
 * Feeds a RecyclerView from a list of ActionStatusData, one activity-feed row per entry.
 * onCreateViewHolder inflates actionstatus_item, and the holder looks up its child views once.
 * onBindViewHolder then fills those views from the entry at the same index, loading both images
 * with Glide. The list is held by reference, so a caller that changes it must notify the adapter.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.CustomView.CircularImageView;
import com.evdevan.jingyingbang.CustomView.Nine_sixteenImg;
import com.evdevan.jingyingbang.Datas.ActionStatusData;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class ActionStatusRecyclerAdapter extends RecyclerView.Adapter<ActionStatusRecyclerAdapter.ActionStatusViewHolder>{
    private ArrayList<ActionStatusData> aList;
    private Context mContext;
    /**
     * Three tints cycled by row index for the large image so that neighbouring rows differ; the
     * index is taken modulo 3 in onBindViewHolder.
     */
    private int[] colors = {Color.rgb(112, 137, 172),Color.rgb(107, 119, 121),Color.rgb(97, 127, 87)};



    /**
     * Keeps the caller's list as given; a null list is allowed and shows as zero rows.
     */
    public ActionStatusRecyclerAdapter(Context mContext,ArrayList<ActionStatusData> aList){
        this.mContext = mContext;
        this.aList = aList;
    }

    @Override
    public ActionStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.actionstatus_item,null);
        ActionStatusViewHolder holder = new ActionStatusViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActionStatusViewHolder holder, final int position) {
        // Glide loads the avatar asynchronously into the circular view; a new request on the same
        // view replaces any request left from the row it showed before recycling.
        Glide
                .with(mContext)
                .load(aList.get(position).getActionstatus_headimg())
                .into(holder.actionstatus_headimg);
        holder.actionstatus_name.setText(aList.get(position).getActionstatus_name());
        // userType 1 gets the qiuzhigreen badge and any other value the qiyegreen one; both
        // branches set an image, so no badge from a recycled row survives.
        if(aList.get(position).getUserType() == 1 ){
            holder.actionstatus_rightup.setImageResource(R.drawable.qiuzhigreen_rightup);
        }else{
            holder.actionstatus_rightup.setImageResource(R.drawable.qiyegreen_rightup);
        }
        // The tint is picked by position modulo 3, e.g. position 4 gives 4 % 3 = 1, the second
        // color; it shows behind the image while Glide is still loading.
        holder.actionstatus_bigimg.setBackgroundColor(colors[position%3]);
        Glide
                .with(mContext)
                .load(aList.get(position).getActionstatus_bigimg())
                .error(new ColorDrawable(colors[position%3]))
                .into(holder.actionstatus_bigimg);
        // Only types 1, 2 and 4 have a sentence. Any other type clears the text a recycled view
        // was last given.
        switch (aList.get(position).getCommunityType()){
            case 1:
                holder.actionstatus_sentance.setText("＃ 牛人上传了生活照，坐等他发布简历");
                break;
            case 2:
                holder.actionstatus_sentance.setText("＃ 萝卜，快去领走");
                break;
            case 4:
                holder.actionstatus_sentance.setText("＃ 坑，快去填坑");
                break;
            default:
                holder.actionstatus_sentance.setText("");
                break;
        }

        holder.actionstatus_time.setText(aList.get(position).getActionstatus_time());
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list was given, so the RecyclerView shows nothing instead of calling
        // size() on null.
        int size = 0;
        if(aList!=null){
            size = aList.size();
        }
        return size;
    }

    /**
     * Caches the row's child views so binding does not search the layout again; the casts assume
     * actionstatus_item uses these view types for these ids.
     */
    public class ActionStatusViewHolder extends RecyclerView.ViewHolder {
        CircularImageView actionstatus_headimg;
        TextView actionstatus_name;
        ImageView actionstatus_rightup;
        Nine_sixteenImg actionstatus_bigimg;
        TextView actionstatus_sentance;
        TextView actionstatus_time;
        public ActionStatusViewHolder(View itemView) {
            super(itemView);
            actionstatus_headimg = (CircularImageView) itemView.findViewById(R.id.actionstatus_headimg);
            actionstatus_name = (TextView) itemView.findViewById(R.id.actionstatus_name);
            actionstatus_rightup = (ImageView) itemView.findViewById(R.id.actionstatus_rightup);
            actionstatus_bigimg = (Nine_sixteenImg) itemView.findViewById(R.id.actionstatus_bigimg);
            actionstatus_sentance = (TextView) itemView.findViewById(R.id.actionstatus_sentance);
            actionstatus_time = (TextView) itemView.findViewById(R.id.actionstatus_time);

        }
    }
}
