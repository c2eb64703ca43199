/*
 * Shows one MainBean as a card: a background image loaded with Glide under a dimming overlay, the
 * title, name and status, and a status badge chosen by text. Tapping the card opens ListDetails
 * with the bean's relationId. The bean travels in the fragment arguments, and onBaseCreateView
 * always reads it back from there, whichever constructor was used.
 */
package com.evdevan.jingyingbang.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evdevan.jingyingbang.Activitys.ListDetails;
import com.evdevan.jingyingbang.CustomView.CustomRel;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;

@SuppressLint("ValidFragment")
public class MainTopVpFragment extends BaseFragment {


    View v;
    CustomRel item_background,alpha_view;
    MainBean bean;
    TextView item_title, item_name, item_status;



    /**
     * Used by the system to rebuild the page; the bean comes back from the arguments that the
     * MainBean constructor sets.
     */
    public MainTopVpFragment() {
        super();

    }


    /**
     * Saves the bean in the arguments as well as the field, so a page rebuilt through the
     * no-argument constructor gets the same bean.
     */
    @SuppressLint("ValidFragment")
    public MainTopVpFragment(MainBean bean) {
        super();
        this.bean = bean;
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }



    @Override
    public View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.main_item, null);
        // Needs arguments holding "bean"; the MainBean constructor sets them, and the field is
        // replaced by the copy read back here.
        bean = (MainBean) getArguments().getSerializable("bean");
        initView();
        return v;
    }

    private void initView() {
        item_background = (CustomRel) v.findViewById(R.id.item_background);
        item_title = (TextView) v.findViewById(R.id.item_title);
        item_name = (TextView) v.findViewById(R.id.item_name);
        item_status = (TextView) v.findViewById(R.id.item_status);
        alpha_view = (CustomRel) v.findViewById(R.id.alpha_view);
        // The overlay is kept at 30% opacity, so the background image shows through dimmed.
        alpha_view.setAlpha(0.3f);
        // A SimpleTarget is used because the image is set as the layout's background, which an
        // ImageView target could not do.
        Glide.with(getActivity()).load(bean.bgImg).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                item_background.setBackground(resource);
            }
        });
        item_title.setText(bean.itemTitle);
        item_name.setText(bean.itemName);
        item_status.setText(bean.itemStatus);
        // Only a status equal to this literal gets the busy badge; any other text, an empty one
        // included, gets the free badge.
        if (bean.itemStatus.equals("通话中")) {
            item_status.setBackgroundResource(R.drawable.item_rightup_busy);
        } else {
            item_status.setBackgroundResource(R.drawable.item_rightup_free);
        }
        item_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ListDetails.class);
                // Only relationId is passed on; ListDetails gets nothing else from the bean.
                intent.putExtra("relationId",bean.relationId);
                getActivity().startActivity(intent);
            }
        });
    }
}
