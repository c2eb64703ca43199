// Stand-in written for this project for the unserved JPush Android client (not its code): the
// receiver base class the app extends (com.tellarex.push.JPushReceiver, which adds nothing).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver for push events. The app's subclass overrides no event callback, so there is
 * nothing to hand an event to and a received broadcast is accepted without effect.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
