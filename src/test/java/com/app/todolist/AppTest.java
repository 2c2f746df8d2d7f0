package com.app.todolist;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.MainActivityDrawer;
import com.app.todolist.lazyalarm.adapters.MainActivity_PagerAdapter;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.List;

/**
 * The host for every test: Robolectric's Android, with media that plays and the start notice
 * already answered unless a test asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's MediaPlayer fails to prepare a source without media info; here every
        // source lasts 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // commit writes before the screen starts and reads it; false marks the start notice as
        // answered.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_alert_dialog_main_screen", false).commit();
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now; tasks delayed into the future wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen as the launcher does and lets its start work run. */
    protected static MainActivityDrawer mainScreen() {
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        idle();
        return activity;
    }

    /** The main screen's page at this position: 0 alarms, 1 timer, 2 stopwatch. */
    protected static Fragment page(MainActivityDrawer activity, int position) {
        NonSwipableViewPager pager = activity.findViewById(R.id.Lf);
        // Read from the adapter's list, so it works for any position, not only the page shown.
        return ((MainActivity_PagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Stores an alarm row as the set screen does and returns its id. */
    protected String insertAlarm(String time, String repeatDays, String type, String smart, String flash) {
        ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
        // The title is always "Wake up" and the sound "R.raw.iphone"; the edit test checks the
        // title.
        db.insertAlarm(time, "Wake up", repeatDays, "on", flash, "10", "5", smart, type, "R.raw.iphone", "on");
        // The new id is the last row's, which holds only while rows come back in insert order.
        return lastAlarmId();
    }

    protected String lastAlarmId() {
        Cursor cursor = new ToDoDatabaseHelper(app).getAllAlarms();
        cursor.moveToLast();
        // Read as a number and returned as text, the form of the ALARM_ID extra and of the request
        // codes built from it.
        return String.valueOf(cursor.getInt(0));
    }

    protected String column(String alarmId, String column) {
        Cursor cursor = new ToDoDatabaseHelper(app).getAlarmById(alarmId);
        // null when no row has the id, as after a delete.
        return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
    }

    protected List<ShadowAlarmManager.ScheduledAlarm> scheduledAlarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    protected static ShadowAlarmManager.ScheduledAlarm alarmWithRequestCode(List<ShadowAlarmManager.ScheduledAlarm> alarms, int requestCode) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // The request code tells the alarms apart: the id for the ring, "1000" + id for the
            // smart re-ring.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    /** Day of the week as the app counts it, 1 (Sunday) to 7 (Saturday), days from today. */
    protected static int weekDay(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        // DAY_OF_WEEK is 1 Sunday to 7 Saturday in every locale; the locale's first day of the
        // week does not change it.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
