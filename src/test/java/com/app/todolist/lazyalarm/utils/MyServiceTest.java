/*
 * Tests that MyService plays an alarm row's sound on a looping MediaPlayer while in the foreground
 * with a high-importance notification channel. It covers a raw resource name, a content URI and a
 * file path, and checks that playback stops on destroy.
 */
package com.app.todolist.lazyalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.app.todolist.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MyServiceTest extends AppTest {

    /**
     * Inserts an alarm whose sound is musicPath and points pref_alarm_id at the new row. It then
     * starts the service and checks the shared playback and notification state.
     */
    private MyService playFor(String musicPath) {
        ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
        db.insertAlarm("06:30", "Wake up", "", "on", "off", "10", "5", "off", "NE", musicPath, "on");
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("pref_alarm_id", lastAlarmId()).commit();
        // Calling create and then startCommand with flags 0 and start id 1 drives the service
        // lifecycle as the system would.
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(service.mediaPlayer.isLooping());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()).getImportance());
        return service;
    }

    @Test
    public void playsTheRowsSoundAsAForegroundService() {
        // A raw resource name only has to produce some data source.
        ShadowMediaPlayer raw = shadowOf(playFor("R.raw.iphone").mediaPlayer);
        assertNotNull(raw.getDataSource());

        Uri ringtone = Uri.parse("content://settings/system/alarm_alert");
        MyService content = playFor(ringtone.toString());
        assertEquals(DataSource.toDataSource(app, ringtone), shadowOf(content.mediaPlayer).getDataSource());

        MyService file = playFor("/sdcard/Music/wake.mp3");
        assertEquals(DataSource.toDataSource("/sdcard/Music/wake.mp3"), shadowOf(file.mediaPlayer).getDataSource());
        // onDestroy must stop the player.
        file.onDestroy();
        assertFalse(file.mediaPlayer.isPlaying());
    }
}
