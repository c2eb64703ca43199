/*
 * Bottom-anchored dialog with WeChat friend, WeChat Moments and cancel buttons. A share button
 * calls the IDoShareCallback with the matching platform and then closes the dialog, while cancel
 * only closes it.
 */
package com.tellarex.share.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tellarex.share.R;
import com.tellarex.share.listener.IDoShareCallback;
import com.tellarex.share.model.ShareInfo;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private View toWechatFriend;
    private View toWechatGroup;
    private View btnCancel;
    private IDoShareCallback iDoShareCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onActivityCreated, where
        // DialogFragment attaches the content view, because requesting it afterwards throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background, full width and bottom gravity make the layout sit flush
        // against the bottom edge of the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnCancel = view.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(this);
        toWechatFriend = view.findViewById(R.id.to_wechat_friend);
        toWechatFriend.setOnClickListener(this);
        toWechatGroup = view.findViewById(R.id.to_wechat_group);
        toWechatGroup.setOnClickListener(this);
    }

    public void setIDoShareCallback(IDoShareCallback iDoShareCallback) {
        this.iDoShareCallback = iDoShareCallback;
    }

    /**
     * The callback is called without a null check, so setIDoShareCallback must run before a share
     * button can be tapped. Any other id, such as cancel, goes straight to dismiss.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.to_wechat_friend == id) {
            iDoShareCallback.doShare(ShareInfo.SharePlatform.WECHAT);
        } else if (R.id.to_wechat_group == id) {
            iDoShareCallback.doShare(ShareInfo.SharePlatform.WECHAT_MOMENTS);
        }
        dismiss();
    }
}
