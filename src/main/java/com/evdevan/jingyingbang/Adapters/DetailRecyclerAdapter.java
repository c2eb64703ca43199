/*
 * Shows the video thumbnails of a detail screen and switches that screen's player when a row is
 * tapped. Each VideoBean's isPlaying flag drives the visibility of the row's status label. A tap
 * clears every flag, writes the chosen video's tag, length, text and title into static views on
 * ListDetails, sets up ListDetails.player with its URL, marks that entry as playing and rebinds
 * all rows. Those static views must exist before any row is tapped.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.Datas.VideoBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class DetailRecyclerAdapter extends RecyclerView.Adapter<DetailRecyclerAdapter.DetailVH> {
    ArrayList<VideoBean> vList;
    Context vContext;

    public DetailRecyclerAdapter(ArrayList<VideoBean> vList, Context vContext) {
        this.vList = vList;
        this.vContext = vContext;
    }

    @Override
    public DetailVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(vContext).inflate(R.layout.detail_item, null);
        DetailVH holder = new DetailVH(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(DetailVH holder, final int position) {
        Glide.with(vContext).load(vList.get(position).bgImmg).into(holder.detaile_item_bg);
        // Both branches set visibility, so a recycled row never keeps the label of the row it
        // showed before.
        if (vList.get(position).isPlaying == true) {
            holder.item_status.setVisibility(View.VISIBLE);
        } else {
            holder.item_status.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves at most one entry marked as playing once the
                // tapped one is set.
                for (int i = 0; i < vList.size(); i++) {
                    vList.get(i).isPlaying = false;
                }
                // videoTime must be a decimal integer string for Integer.valueOf; the number is
                // formatted by TimeUtil.toHms, so the line reads "#" plus the tag, "/" and that
                // result.
                ListDetails.detail_name.setText("#" + vList.get(position).tagName + "/" + TimeUtil.toHms(Integer.valueOf(vList.get(position).videoTime)));
                ListDetails.detail_content.setText(vList.get(position).videoContent);
                // setUp returns whether the player accepted the URL, and the thumbnail is loaded
                // only when it did.
                boolean setUp = ListDetails.player.setUp(vList.get(position).videoUrl, 0, "");
                if (setUp) {
                    Glide.with(vContext).load(vList.get(position).bgImmg).into(ListDetails.player.thumbImageView);
                }
                ListDetails.player.titleTextView.setText(vList.get(position).videoTitle);
                ListDetails.detail_title.setText(vList.get(position).videoTitle);
                vList.get(position).isPlaying = true;
                // Rebinding all rows shows the label on the new entry and hides it on the old one.
                DetailRecyclerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vList == null ? 0 : vList.size();
    }

    public class DetailVH extends RecyclerView.ViewHolder {
        RoundedImageView detaile_item_bg;
        TextView item_status;

        public DetailVH(View itemView) {
            super(itemView);
            detaile_item_bg = (RoundedImageView) itemView.findViewById(R.id.detaile_item_bg);
            item_status = (TextView) itemView.findViewById(R.id.item_status);
        }
    }
}
