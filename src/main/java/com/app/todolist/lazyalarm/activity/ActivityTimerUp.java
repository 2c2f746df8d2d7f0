/*
 * Shows the timer-up screen and loops the bundled beep from creation until the screen is
 * destroyed; its one button closes the screen.
 */
package com.app.todolist.lazyalarm.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alarm.tm.R;
import com.app.todolist.utils.ActivityCallback;

/**
 * Opened by the timer page at zero: says that the time is up and beeps until its button is
 * pressed.
 */
public class ActivityTimerUp extends AppCompatActivity implements ActivityCallback {
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_up);
        mediaPlayer = MediaPlayer.create(this, R.raw.alarmbeep);
        // MediaPlayer.create gives null if the sound can't be prepared; the screen then shows
        // silently, and onDestroy skips the release.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        findViewById(R.id.timer_up_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only way the sound stops: it ends in onDestroy, which also runs
                // when the screen is left with back.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
