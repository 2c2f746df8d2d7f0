/*
 * Cancels the pending smart re-ring of the alarm named in the intent's ALARM_ID, shows a short
 * notice and closes without setting a layout.
 */
package com.app.todolist.lazyalarm.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.utils.ActivityCallback;

/**
 * Opened from the smart alarm notification: cancels the pending re-ring, which
 * ActivityEq.SetAlarmAfterMinutes sets under request code "1000" + alarm id, and closes.
 */
public class ActivitySmartOff extends AppCompatActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String alarmID = getIntent().getStringExtra("ALARM_ID");
        // AlarmManager.cancel matches by Intent.filterEquals, which ignores extras, so this bare
        // intent to the receiver matches the stored one as long as the request code agrees.
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        // The request code is the id with "1000" in front, so id 7 gives 10007; a missing id, or
        // one too long for an int, makes parseInt throw.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt("1000" + alarmID), intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Toast.makeText(this, "Smart alarm disabled", Toast.LENGTH_SHORT).show();
        finish();
    }
}
