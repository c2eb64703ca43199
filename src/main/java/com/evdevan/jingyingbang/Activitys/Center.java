/*
 * Activity that shows the mine_center layout and inherits BaseActivity's role read and signalling
 * login on resume, with no handlers of its own.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.evdevan.jingyingbang.R;

public class Center extends BaseActivity {
    ImageView mine_center_return;
    RecyclerView mine_center_recycler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_center);
    }
}
