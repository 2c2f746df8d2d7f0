/*
 * Lets the user pick the alarm sound from two bundled raw sounds and hear it. TITLES and SOUNDS
 * are parallel arrays, so a row's position selects both its title and its resource. The chosen
 * title and the play flag live in static fields that the list adapter reads when it redraws, which
 * is why every change ends with notifyDataSetChanged. At most one preview player exists at a time,
 * and pausing the screen stops it.
 */
package com.app.todolist.lazyalarm.activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.adapters.SongListAdapter;
import com.app.todolist.utils.ActivityCallback;

import java.util.Arrays;

/**
 * Lists the sounds that the app ships. A tap stores the sound in the "musicfile" preferences, in
 * the form that MyService and the alarm screens read, and plays it; a tap on the playing one
 * stops it.
 */
public class ActivitySongSelection extends AppCompatActivity implements ActivityCallback {
    /**
     * Title of the chosen sound and whether its preview plays; SongListAdapter marks the row
     * from both.
     */
    public static String song = "";
    public static boolean PLAY = false;

    private static final int[] SOUNDS = {R.raw.iphone, R.raw.alarmbeep};
    private static final String[] TITLES = {"iPhone", "Alarm beep"};

    MediaPlayer mediaPlayer;
    SongListAdapter adapter;

    /**
     * Stops and releases any preview and nulls the field, so a second call does nothing; PLAY is
     * cleared even when no player exists.
     */
    private void stopPreview() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        PLAY = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_selection);
        final SharedPreferences prefs = getSharedPreferences("musicfile", MODE_PRIVATE);
        // Starts from the stored title, so the current sound's row is marked on opening; the empty
        // default marks none.
        song = prefs.getString("musicfilename", "");
        PLAY = false;

        ListView songList = findViewById(R.id.song_list);
        adapter = new SongListAdapter(this, Arrays.asList(TITLES));
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row that is playing only stops it and stores nothing; any other
                // tap, including one on the current sound while it is silent, stores that sound
                // and plays it.
                if (PLAY && song.equals(TITLES[position])) {
                    stopPreview();
                } else {
                    stopPreview();
                    song = TITLES[position];
                    SharedPreferences.Editor editor = prefs.edit();
                    // Built from the resource's entry name, so position 1 stores
                    // "R.raw.alarmbeep".
                    editor.putString("musicfile", "R.raw." + getResources().getResourceEntryName(SOUNDS[position]));
                    editor.putString("musicfilename", song);
                    editor.putString("musicfilefrom", "3");
                    editor.apply();
                    mediaPlayer = MediaPlayer.create(ActivitySongSelection.this, SOUNDS[position]);
                    // create returns null when the sound can't be prepared; PLAY then stays false,
                    // so the row is not shown as playing.
                    if (mediaPlayer != null) {
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();
                        PLAY = true;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
        adapter.notifyDataSetChanged();
    }
}
