/*
 * Activity that shows the mine_laywer layout and closes when its return image is tapped; the rest
 * comes from BaseActivity.
 */
package com.evdevan.jingyingbang.Activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evdevan.jingyingbang.R;

public class LaywerPage extends BaseActivity {
    ImageView mine_lawyer_return;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_laywer);
        mine_lawyer_return = (ImageView) findViewById(R.id.mine_lawyer_return);
        // finish() returns to whichever screen started this one.
        mine_lawyer_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
