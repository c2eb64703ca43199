/*
 * Activity that shows the mine_invite layout; all other behaviour, including the signalling login
 * on resume, comes from BaseActivity.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evdevan.jingyingbang.R;

public class InvitePage extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_invite);
    }
}
