/*
 * Shows a full-screen update dialog that reads its text and a download address from the fragment
 * arguments, and can start UpdateService with that address. The update button goes through update,
 * which starts the service at once if write access to external storage is held and otherwise asks
 * for it. onRequestPermissionsResult then starts the stored intent if access was granted, and
 * closes the dialog either way. The updateIntent field is the state shared between update and that
 * callback. An arguments Bundle must be set before the dialog is shown, because onCreateView reads
 * it without a null check.
 */
package com.evdevan.jingyingbang.CustomView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.service.UpdateService;

public class UpdateDialog extends DialogFragment {

    private ImageView finish;
    private TextView version_update_content;
    private TextView update_now;
    private Intent updateIntent;
    /**
     * This is the request code that onRequestPermissionsResult compares against to recognise the
     * storage request made in update.
     */
    private static int REQUEST_PERMISSION = 110;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {


        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //去掉标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent, the root's layout params are dropped, and onStart sizes the window
        // instead.
        final View update_version_view = inflater.inflate(R.layout.version_update, null);
        Bundle bundle = getArguments();
        final String content = bundle.getString("contents");
        // A missing key yields null. A null or empty download_url makes update do nothing, so the
        // button then only dismisses if the permission is already held.
        final String downloadUrl = bundle.getString("download_url");
        finish = (ImageView) update_version_view.findViewById(R.id.version_finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        version_update_content = (TextView) update_version_view.findViewById(R.id.version_update_content);
        version_update_content.setText(content);
        update_now = (TextView) update_version_view.findViewById(R.id.update_now);
        update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(downloadUrl);
                // Without the storage permission the dialog stays until the grant reaches
                // onRequestPermissionsResult, which dismisses it.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    dismiss();
                }
            }
        });
        // The down_anim animation is forced to run for 1000 ms regardless of its own duration, and
        // it plays on the content view as soon as the view is created.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.down_anim);
        animation.setDuration(1000);
        update_version_view.startAnimation(animation);
        return update_version_view;
    }


    public void update(String downloadUrl) {
        // A null or empty address starts nothing, requests no permission and leaves updateIntent
        // as it was.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The intent is kept in a field so that onRequestPermissionsResult can start this same
            // intent once the permission arrives.
            updateIntent = new Intent(getContext(), UpdateService.class);
            updateIntent.putExtra("download_url", downloadUrl);
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Asked through the fragment so that the result comes back to this dialog.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                // The toast is shown at the same time as the system permission prompt.
                Toast.makeText(getContext(), "请允许权限进行下载安装", Toast.LENGTH_SHORT).show();
            } else {
                // With the permission already held, the service starts here, and the click handler
                // then dismisses the dialog.
                getActivity().startService(updateIntent);
            }
        }
    }

    @Override
    public void onStart() {
        // -1 is MATCH_PARENT for both dimensions, so the window fills the screen; it is set before
        // super.onStart, which shows the dialog.
        getDialog().getWindow().setLayout(-1, -1);
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被取消时数组为空
        if (requestCode == REQUEST_PERMISSION && permissions.length > 0 && grantResults.length > 0) {
            // Only the first entry is checked, which matches the single-permission array that
            // update sends.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (updateIntent != null) {
                        // A null updateIntent means update has not built one on this instance, so
                        // no service is started.
                        getContext().startService(updateIntent);
                    }
                } else {
                    Toast.makeText(getContext(), "安装失败", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether access was granted or denied, but only for a result
                // about this storage request; any other result leaves it open.
                dismiss();
            }

        }

    }
}
