/*
 * Shows CenterBean entries, each with an image, name, duration, time, price and status text. The
 * status decides which action button a row offers: the qufukuan button for "待付款" and the delete
 * button for any other status. The context and list are package fields that no constructor sets,
 * so they must be assigned before the RecyclerView asks for views or a count.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.Datas.CenterBean;
import com.evdevan.jingyingbang.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.CenterVH> {

    Context centerContext;
    ArrayList<CenterBean> centerList;

    @Override
    public CenterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(centerContext).inflate(R.layout.center_item,null);
        CenterVH holder = new CenterVH(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CenterVH holder, int position) {
        // Each text view is set straight from the matching bean field, with no formatting.
        Glide.with(centerContext).load(centerList.get(position).centerImg).into(holder.center_item_img);
        holder.center_item_name.setText(centerList.get(position).centerName);
        holder.center_item_shichang.setText(centerList.get(position).centerTimeLength);
        holder.center_item_time.setText(centerList.get(position).centerTime);
        holder.center_item_price.setText(centerList.get(position).centerMoney);
        holder.center_item_status.setText(centerList.get(position).centerStatus);
        // centerStatus must be non-null here, because equals is called on it; the match is exact,
        // so any other wording falls into the else branch.
        if (centerList.get(position).centerStatus.equals("待付款")){
            // Both buttons are set on every bind because a recycled row may still carry the other
            // state.
            holder.center_item_qufukuan.setVisibility(View.VISIBLE);
            holder.center_item_delete.setVisibility(View.GONE);
        }else {
            holder.center_item_qufukuan.setVisibility(View.GONE);
            holder.center_item_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return centerList == null?0:centerList.size();
    }

    /**
     * Holds the image view and seven text views, found once per row.
     */
    public class CenterVH extends RecyclerView.ViewHolder{
        RoundedImageView center_item_img;
        TextView center_item_name,center_item_shichang,center_item_time,center_item_price,center_item_status,
        center_item_qufukuan,center_item_delete ;
        public CenterVH(View itemView) {
            super(itemView);
            center_item_img = (RoundedImageView) itemView.findViewById(R.id.center_item_img);
            center_item_name = (TextView) itemView.findViewById(R.id.center_item_name);
            center_item_shichang = (TextView) itemView.findViewById(R.id.center_item_shichang);
            center_item_time = (TextView) itemView.findViewById(R.id.center_item_time);
            center_item_price = (TextView) itemView.findViewById(R.id.center_item_price);
            center_item_status = (TextView) itemView.findViewById(R.id.center_item_status);
            center_item_qufukuan = (TextView) itemView.findViewById(R.id.center_item_qufukuan);
            center_item_delete = (TextView) itemView.findViewById(R.id.center_item_delete);
        }
    }
}
