package com.app.todolist.lazyalarm.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.app.todolist.lazyalarm.activity.ActivityEq;

/**
 * Receives the alarm broadcast, turns the screen on past the lock screen and opens ActivityEq with
 * the alarm id from the intent.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint("Wakelock")
    public void onReceive(Context context, Intent intent) {
        // ACQUIRE_CAUSES_WAKEUP makes the wake lock turn the screen on instead of only keeping it
        // on. It lets go after a minute, by which time ActivityEq holds its own lock.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        (pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "alarmTM:mywakelocktag")).acquire(60 * 1000L);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("alarmTM:mywakelocktag");
        keyguardLock.disableKeyguard();

        // Stays empty when the intent has no extras. It is null when extras exist but lack
        // ALARM_ID.
        String id = "";
        Bundle extra = intent.getExtras();
        if (extra != null) {
            id = extra.getString("ALARM_ID");
        }

        Intent i = new Intent(context, ActivityEq.class);
        i.putExtra("ALARM_ID", id);
        // A receiver's context is not an activity, so a new task is required to start one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
