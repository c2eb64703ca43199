/*
 * Supplies pages to a rolling view pager from a MainBean list, reporting the list size times
 * 100000 as its count so the pager can keep advancing while the items repeat. Each getView call
 * inflates a new top_main_item view, maps the virtual position back into the list with a modulo,
 * fills title, name and status, and loads the background image through Glide into a custom target.
 * Tapping the background starts ListDetails with that item's relationId.
 */
package com.evdevan.jingyingbang.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.CustomView.CustomRel;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;

import java.util.ArrayList;

public class MainViewPagerAdapter extends StaticPagerAdapter {
   Context context;
   ArrayList<MainBean> vpList ;
    private int index;
    public MainViewPagerAdapter(Context context, ArrayList<MainBean> vpList,int index) {
        this.context = context;
        this.vpList = vpList;
        this.index=index;
    }

    @Override
    public int getCount() {
        // With 3 items this reports 300000 pages, and page 7 shows item 7 % 3 = 1; a null or empty
        // list gives 0 pages.
        return vpList == null ? 0 : vpList.size()*100000;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Maps the virtual position to a real index. The modulo divides by the list size, which is
        // safe because getCount is 0 whenever the list is null or empty, so no page is requested
        // then.
        final int myposition=position%vpList.size();
        View v = LayoutInflater.from(context).inflate(R.layout.top_main_item,null);

        final CustomRel item_background= (CustomRel) v.findViewById(R.id.item_background);
        TextView item_title= (TextView) v.findViewById(R.id.item_title);
        TextView item_name= (TextView) v.findViewById(R.id.item_name);
        TextView item_status= (TextView) v.findViewById(R.id.item_status);
        CustomRel alpha_view= (CustomRel) v.findViewById(R.id.alpha_view);
        // The overlay is drawn at 30% opacity on top of the background image.
        alpha_view.setAlpha(0.3f);
        // A SimpleTarget is used because the picture becomes the background of a CustomRel layout
        // rather than the content of an ImageView; the background is set only once Glide delivers
        // the drawable.
        Glide.with(context)
                .load(vpList.get(myposition).bgImg)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        item_background.setBackground(resource);
                    }
                });

        item_title.setText(vpList.get(myposition).itemTitle);
        item_name.setText(vpList.get(myposition).itemName);
        item_status.setText(vpList.get(myposition).itemStatus);
        // Only a status equal to this exact string selects the busy badge; any other status gets
        // the free badge.
        if (vpList.get(myposition).itemStatus.equals("通话中")) {
            item_status.setBackgroundResource(R.drawable.item_rightup_busy);
        } else {
            item_status.setBackgroundResource(R.drawable.item_rightup_free);
        }
        item_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ListDetails.class);
                // ListDetails receives the item's relationId as the extra named "relationId".
                intent.putExtra("relationId", vpList.get(myposition).relationId);
                context.startActivity(intent);
            }
        });
        return v;
    }
}
