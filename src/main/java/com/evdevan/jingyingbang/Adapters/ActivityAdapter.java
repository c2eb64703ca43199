/*
 * Shows a list of BlackBean entries as activity rows, each with a rounded image, a title and a
 * time line that starts with a fixed label. The holder finds the three views once, and
 * onBindViewHolder fills them per position, with Glide loading the image.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.Datas.BlackBean;
import com.evdevan.jingyingbang.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityVH> {

    Context aContext;
    ArrayList<BlackBean> aList;
    public ActivityAdapter(Context aContext, ArrayList<BlackBean> aList) {
        this.aContext = aContext;
        this.aList = aList;
    }

    @Override
    public ActivityVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row's layout params resolve
        // against the RecyclerView, which then attaches the view itself.
        View v = LayoutInflater.from(aContext).inflate(R.layout.activity_item,parent,false);
        ActivityVH holder = new ActivityVH(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ActivityVH holder, int position) {
        // If the image URL fails to load, Glide shows the girl_06 drawable instead.
        Glide.with(aContext).load(aList.get(position).blackImgUrl).error(R.drawable.girl_06).into(holder.activity_item_img);
        holder.activity_item_title.setText(aList.get(position).blackName);
        // blackTime is appended after a fixed label through string concatenation, so a null value
        // would print as "null".
        holder.activity_item_time.setText("期限："+aList.get(position).blackTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return aList == null?0:aList.size();
    }

    public class ActivityVH extends RecyclerView.ViewHolder{
        RoundedImageView activity_item_img;
        TextView activity_item_title,activity_item_time;
        public ActivityVH(View itemView) {
            super(itemView);
            activity_item_img = (RoundedImageView) itemView.findViewById(R.id.activity_item_img);
            activity_item_title = (TextView) itemView.findViewById(R.id.activity_item_title);
            activity_item_time = (TextView) itemView.findViewById(R.id.activity_item_time);
        }
    }
}
