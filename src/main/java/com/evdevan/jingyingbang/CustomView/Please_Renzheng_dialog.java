/*
 * Shows a full-screen dialog with a transparent window background and two text buttons: one only
 * closes the dialog, and the other opens BossAuthActivity while leaving the dialog shown. Callers
 * get instances from getdialog, onCreateView builds the view and wires both buttons, and then
 * onStart stretches the window.
 */
package com.evdevan.jingyingbang.CustomView;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.jingyingbang.Activitys.BossAuthActivity;
import com.evdevan.jingyingbang.R;

@SuppressLint("ValidFragment")
public class Please_Renzheng_dialog extends DialogFragment {

    private TextView xiacizaishuo;
    private TextView nowrenzheng;

    /**
     * The way the app gets an instance. The constructor is public too, as the framework needs it
     * to make the dialog again after a rotation or a process restore.
     */
    public static final Please_Renzheng_dialog getdialog() {
        Please_Renzheng_dialog para = new Please_Renzheng_dialog();
        return para;
    }

    @SuppressLint("ValidFragment")
    public Please_Renzheng_dialog() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A fully transparent ColorDrawable (alpha 0) replaces the window's default dialog
        // background, so only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // With a null parent, the layout root's own layout params are dropped, so onStart sizes
        // the window instead.
        View view = inflater.inflate(R.layout.please_renzheng, null);
        xiacizaishuo = (TextView) view.findViewById(R.id.xiacizaishuo);
        nowrenzheng = (TextView) view.findViewById(R.id.nowrenzheng);
        xiacizaishuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        nowrenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bossrenzheng = new Intent(getActivity(), BossAuthActivity.class);
                // Nothing here dismisses the dialog, so it is still showing when the user comes
                // back from BossAuthActivity.
                startActivity(bossrenzheng);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        // Here -1 is MATCH_PARENT for both width and height, so the window fills the screen. It is
        // set before super.onStart, which is where the dialog gets shown.
        getDialog().getWindow().setLayout(-1, -1);
        super.onStart();
    }


}
