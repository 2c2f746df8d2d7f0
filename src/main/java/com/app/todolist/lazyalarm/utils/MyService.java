package com.app.todolist.lazyalarm.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivityEq;
import com.app.todolist.utils.ActivityCallback;

import java.io.IOException;

public class MyService extends Service implements ActivityCallback {
    private static final String TAG = "MyService";

    private static final int NOTIFICATION_ID = 1;

    /**
     * Filled by onStartCommand and kept between start commands, so a command that finds no alarm
     * row reuses the previous values; on a fresh instance they are 0 and null.
     */
    MediaPlayer mediaPlayer;
    int volume;
    String musicPath;

    String alarmTime;

    /**
     * The channel is registered with IMPORTANCE_HIGH; ActivityEq posts its smart alarm notice on
     * the same id, so the channel must not be created muted. Recreating the same id keeps a
     * single channel.
     */
    @RequiresApi(26)
    private String createChannel(NotificationManager mNotificationManager) {
        CharSequence name = getResources().getString(R.string.I);
        String mChannelID = "channelid";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(mChannelID, name, importance);
        notificationChannel.setImportance(importance);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(notificationChannel);
        return mChannelID;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helper is opened for this one lookup and closed below once the row has been read.
        ToDoDatabaseHelper myDb = new ToDoDatabaseHelper(getApplicationContext());

        SharedPreferences sharedPref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String alarmId = sharedPref.getString("pref_alarm_id", "");
        // An empty id skips the lookup entirely, so the fields keep whatever they already held.
        if (!alarmId.equals("")) {
            Cursor data = myDb.getAlarmById(alarmId);
            if (data != null) {
                // moveToFirst is false when no row matches; the cursor is still closed on the next
                // step.
                if (data.moveToFirst()) {
                    alarmTime = data.getString(data.getColumnIndex("Alarm_Time"));
                    // The volume is stored as text; a non-numeric value throws
                    // NumberFormatException here, outside the try block below.
                    volume = Integer.parseInt(data.getString(data.getColumnIndex("Alarm_Volume")));
                    musicPath = data.getString(data.getColumnIndex("Alarm_Music_Path"));
                }
                data.close();
            }
        }
        myDb.close();

        // raise alarm volume to maximum
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager
                        .getStreamMaxVolume(AudioManager.STREAM_ALARM),
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, AudioManager.FLAG_PLAY_SOUND);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        // The stream type must be set before prepare, so playback uses the alarm stream whose
        // level was just raised.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

        try {
            // The path takes three forms: a content URI, a raw resource written as "R.raw.<name>",
            // or a plain file path; a null path falls back to the bundled beep.
            if (musicPath == null) {
                musicPath = "R.raw.alarmbeep";
            }
            if (musicPath.startsWith("content")) {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(musicPath));
            } else if (musicPath.startsWith("R.raw")) {
                // For example, "R.raw.alarmbeep" becomes "alarmbeep", which getIdentifier turns
                // into the raw resource id.
                String musicLoc = musicPath.replace("R.raw.", "");
                int resID = getResources().getIdentifier(musicLoc, "raw", getPackageName());
                AssetFileDescriptor afd = getResources().openRawResourceFd(resID);
                // A raw resource is a slice of the package file, so the player needs the start
                // offset and length as well as the descriptor.
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                // The descriptor may be closed as soon as setDataSource returns.
                afd.close();
            } else {
                mediaPlayer.setDataSource(musicPath);
            }
            mediaPlayer.setLooping(true);
            // The stored volume runs from 0 to 10, where 10 is the stream's full level.
            mediaPlayer.setVolume(volume / 10f, volume / 10f);
            mediaPlayer.prepare();
            // Only a prepared player may start; a sound that fails to load is printed and skipped.
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
        }

        Intent notificationIntent = new Intent(this, ActivityEq.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT makes repeated starts reuse one pending intent under request code 0,
        // refreshing its extras instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            String channelId = createChannel(mNotificationManager);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setOngoing(true)
                            .setContentTitle(getString(R.string.I))
                            .setSmallIcon(R.mipmap.g)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .setContentIntent(contentIntent);
            Notification notification = mBuilder.build();
            // Using the fixed NOTIFICATION_ID means later start commands replace this notification
            // rather than stacking new ones.
            startForeground(NOTIFICATION_ID, notification);
        }

        Log.d(TAG, "onStart");
        // START_STICKY asks the system to recreate the service after killing it; the intent may
        // then be null, which is harmless because it is never read.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
