/*
 * Broadcast receiver that shows a short toast saying the item was sent to the home screen,
 * whatever intent arrives.
 */
package com.raldador.bjly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "已发送到桌面", Toast.LENGTH_SHORT).show();
    }
}
