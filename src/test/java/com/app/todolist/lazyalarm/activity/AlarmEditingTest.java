/*
 * Drives the set, edit, list and sound-picking screens through their views as a user would. It
 * then checks the stored row through column and the scheduled broadcasts through Robolectric's
 * shadow AlarmManager. Expected days come from weekDay, so the checks follow whatever day the
 * tests run on, and repeat strings are built from the digits of chosen days ahead. Tests that
 * change the default locale restore it in finally. Dialog steps read ShadowDialog.getLatestDialog,
 * so each dialog must be opened just before it is used.
 */
package com.app.todolist.lazyalarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.alarm.tm.R;
import com.app.todolist.AppTest;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

public class AlarmEditingTest extends AppTest {
    /**
     * Indexed by day minus one in pickRepeatDays, with days counted as weekDay counts them, 1
     * Sunday to 7 Saturday, so weekDay(3) picks the box for three days from today.
     */
    private static final int[] DAY_BOX_IDS = {R.id.K2, R.id.t, R.id.w, R.id.x, R.id.v, R.id.s, R.id.u};

    /** The one alarm scheduled for this id; checks it rings MyBroadcastReceiver with the id. */
    private ShadowAlarmManager.ScheduledAlarm scheduledFor(String alarmId) {
        // Matches a request code equal to the plain id, so the smart re-ring under "1000" + id is
        // never the one returned; no match fails assertNotNull.
        ShadowAlarmManager.ScheduledAlarm alarm = alarmWithRequestCode(scheduledAlarms(), Integer.parseInt(alarmId));
        assertNotNull(alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(alarmId, intent.getStringExtra("ALARM_ID"));
        return alarm;
    }

    /** Asserts the alarm rings at hour:minute on the day daysAhead from today. */
    private static void assertRingsAt(ShadowAlarmManager.ScheduledAlarm alarm, int daysAhead, int hour, int minute) {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, daysAhead);
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, minute);
        // Only the seconds are zeroed, and the milliseconds stay from now, so both sides are
        // compared in whole seconds; daysAhead 3, hour 6, minute 45 means 06:45:00 three days
        // after today.
        expected.set(Calendar.SECOND, 0);
        assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
    }

    /** The extras that the list's Edit hands the edit screen, for a normal alarm at volume 10. */
    private static Intent editIntent(String id, String time, String repeatDays) {
        // Carries the row's id, time and days under the keys the edit screen reads, with "NE" as
        // the type: a normal alarm at the easy level.
        return new Intent().putExtra("ID", id).putExtra("TIME", time).putExtra("VOLUME", "10").putExtra("SNOOZE_TIME", "5")
                .putExtra("REPEATE_TYPE", repeatDays).putExtra("LAZY_ALARM", "NE");
    }

    private static View row(View labelInRow) {
        return (View) labelInRow.getParent();
    }

    private static void pickRepeatDays(Activity screen, int... days) {
        // The click goes to the label's parent row. Day boxes are then checked in the dialog that
        // opens and confirmed, so this helper only adds days and never clears any.
        row(screen.findViewById(R.id.v0)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int day : days) {
            ((CheckBox) dialog.findViewById(DAY_BOX_IDS[day - 1])).setChecked(true);
        }
        dialog.findViewById(R.id.t2).performClick();
    }

    private static ListView alarmList(MainActivityDrawer activity) {
        // Read from page 0's fragment view, so the main screen must already be set up.
        return page(activity, 0).getView().findViewById(R.id.t5);
    }

    /** Taps a list row and picks Edit (0) or Delete (1) from its dialog. */
    private static void chooseAction(MainActivityDrawer activity, int item) {
        // Only the first row is tapped, so callers keep one alarm in the table; idle lets the
        // chosen action's work run before results are read.
        shadowOf(alarmList(activity)).performItemClick(0);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        idle();
    }

    @Test
    public void setAlarmStoresTheRowAndRingsOnTheNextRepeatDay() {
        ActivitySetAlarm screen = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        TimePicker picker = screen.findViewById(R.id.ea);
        picker.setHour(6);
        picker.setMinute(45);
        ((EditText) screen.findViewById(R.id.r3)).setText("Gym");
        screen.findViewById(R.id.k5).performClick();
        screen.findViewById(R.id.n9).performClick();
        // The nearer of the two days wins: days 3 and 5 from today give a ring three days ahead at
        // 06:45, which lies in the future at any time of day.
        pickRepeatDays(screen, weekDay(3), weekDay(5));
        row(screen.findViewById(R.id.m0)).performClick();
        Dialog snooze = ShadowDialog.getLatestDialog();
        ((NumberPicker) snooze.findViewById(R.id.q6)).setValue(12);
        // The snooze of 12 set on the picker must reach the row as the string "12".
        snooze.findViewById(R.id.t2).performClick();

        screen.findViewById(R.id.y2).performClick();

        String id = lastAlarmId();
        assertEquals("06:45", column(id, "Alarm_Time"));
        assertEquals("Gym", column(id, "Alarm_Title"));
        assertEquals("on", column(id, "Alarm_Vibrate"));
        assertEquals("flash", column(id, "Alarm_Flash_Type"));
        assertEquals("12", column(id, "Alarm_Snooze_Time"));
        assertEquals("on", column(id, "Alarm_On_Off_Flag"));
        assertRingsAt(scheduledFor(id), 3, 6, 45);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelCloses_andBackAsksFirst() {
        ActivitySetAlarm screen = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        // Back does not close the screen at once; it asks first, and only the positive answer
        // finishes it.
        screen.onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(screen.isFinishing());
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());

        ActivitySetAlarm other = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        // The second screen closes on its s2 click without asking, and neither screen leaves
        // anything scheduled.
        other.findViewById(R.id.s2).performClick();
        assertTrue(other.isFinishing());
        assertTrue(scheduledAlarms().isEmpty());
    }

    @Test
    public void editFillsTheScreenFromTheRowAndSaveUpdatesItAndSetsTheAlarmAgain() {
        // A captcha alarm at medium ("CM") with flash_toggle and smart on, stored with no repeat
        // days; the save below must keep both codes unchanged.
        String id = insertAlarm("07:30", "", "CM", "on", "flash_toggle");
        MainActivityDrawer main = mainScreen();
        // Edit from the list starts ActivityEditAlarm, and the started intent, carrying the row's
        // values, is reused to build that screen.
        chooseAction(main, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityEditAlarm.class.getName(), edit.getComponent().getClassName());

        ActivityEditAlarm screen = Robolectric.buildActivity(ActivityEditAlarm.class, edit).setup().get();
        TimePicker picker = screen.findViewById(R.id.ea);
        assertEquals(7, (int) picker.getHour());
        assertEquals(30, (int) picker.getMinute());
        assertEquals("Wake up", ((EditText) screen.findViewById(R.id.r3)).getText().toString());
        assertTrue(((Switch) screen.findViewById(R.id.r8)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.s8)).isChecked());
        assertEquals("5 MINUTES", ((TextView) screen.findViewById(R.id.D9)).getText().toString());

        // Only the hour changes, so the stored time becomes "08:30", with the minute kept from the
        // row.
        picker.setHour(8);
        ((EditText) screen.findViewById(R.id.r3)).setText("Later");
        screen.findViewById(R.id.y2).performClick();

        assertEquals("Later", column(id, "Alarm_Title"));
        assertEquals("08:30", column(id, "Alarm_Time"));
        assertEquals("CM", column(id, "Alarm_Type"));
        assertEquals("flash_toggle", column(id, "Alarm_Flash_Type"));
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledFor(id);
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, ring.get(Calendar.HOUR_OF_DAY));
        // With no repeat days the alarm rings once, at the next 08:30, today or tomorrow, so at
        // most a day away.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() <= 24 * 3600 * 1000L);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesTheRowAndCancelsBothPendingAlarms() {
        String id = insertAlarm("07:30", "", "NE", "on", "off");
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Broadcasts are set up front under both the ring code (the id) and the re-ring code
        // ("1000" + id), so the delete is shown to cancel both.
        for (String code : new String[]{id, "1000" + id}) {
            Intent ring = new Intent(app, MyBroadcastReceiver.class).putExtra("ALARM_ID", id);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
                    PendingIntent.getBroadcast(app, Integer.parseInt(code), ring, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        MainActivityDrawer main = mainScreen();
        chooseAction(main, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // column returns null once the row is gone, since moveToFirst finds nothing.
        assertNull(column(id, "Alarm_ID"));
        assertTrue(scheduledAlarms().isEmpty());
        assertEquals(0, alarmList(main).getAdapter().getCount());
    }

    @Test
    public void listToggleStoresTheFlagAndSetsTheNearestRepeatDayOrCancels() {
        // Days later this week and days that wrap into next week: the nearest wins.
        String id = insertAlarm("05:10", "" + Math.min(weekDay(2), weekDay(5)) + Math.max(weekDay(2), weekDay(5)), "NE", "off", "off");
        // The two days are written smallest digit first. On a Friday (6), weekDay(2) = 1 and
        // weekDay(5) = 4 give "14": both wrap into next week, and Sunday, two days ahead, wins. On
        // a Monday they give "47", with no wrap.
        MainActivityDrawer main = mainScreen();
        View toggle = alarmList(main).getChildAt(0).findViewById(R.id.u8);

        // The row was inserted on, so the first click turns it off, stores "off" and shows the
        // toast; the second click turns it back on and schedules it.
        toggle.performClick();
        assertEquals("off", column(id, "Alarm_On_Off_Flag"));
        assertTrue(scheduledAlarms().isEmpty());
        assertEquals("Alarm Disabled", ShadowToast.getTextOfLatestToast());

        toggle.performClick();
        assertEquals("on", column(id, "Alarm_On_Off_Flag"));
        assertRingsAt(scheduledFor(id), 2, 5, 10);
    }

    @Test
    public void listToggleWrapsIntoNextWeekForAnEarlierDay_inAnyLanguage() {
        Locale locale = Locale.getDefault();
        // Checks that the count of days ahead does not shift under a locale whose week starts on
        // Monday, not Sunday.
        Locale.setDefault(Locale.GERMANY);
        try {
            String id = insertAlarm("23:59", "" + weekDay(4), "NE", "off", "off");
            // The flag is set off first, so the single click below turns the alarm on and
            // schedules it.
            new ToDoDatabaseHelper(app).updateAlarmOnOffFlag(id, "off");
            MainActivityDrawer main = mainScreen();
            alarmList(main).getChildAt(0).findViewById(R.id.u8).performClick();
            assertRingsAt(scheduledFor(id), 4, 23, 59);
        } finally {
            // Restoring the default keeps the German locale out of later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void repeatAlarmWhoseTimeHasPassedTodayGoesOnToItsNextDay() {
        ActivitySetAlarm set = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        TimePicker picker = set.findViewById(R.id.ea);
        picker.setHour(0);
        picker.setMinute(0);
        // Today and three days ahead at 00:00. Today's midnight has already passed unless the test
        // starts exactly then, so the ring moves to day 3.
        pickRepeatDays(set, weekDay(0), weekDay(3));
        set.findViewById(R.id.y2).performClick();
        String id = lastAlarmId();
        assertRingsAt(scheduledFor(id), 3, 0, 0);

        // Saving from the edit screen with the stored days must reach the same day 3.
        Robolectric.buildActivity(ActivityEditAlarm.class, editIntent(id, "00:00", column(id, "Alarm_Repeate_Days")))
                .setup().get().findViewById(R.id.y2).performClick();
        assertRingsAt(scheduledFor(id), 3, 0, 0);

        View toggle = alarmList(mainScreen()).getChildAt(0).findViewById(R.id.u8);
        // Turning the alarm off and back on from the list schedules it again, also on day 3.
        toggle.performClick();
        toggle.performClick();
        assertRingsAt(scheduledFor(id), 3, 0, 0);
    }

    @Test
    public void reusedListRowShowsTheDaysOfARepeatAlarmAfterAOneTimeOne() {
        insertAlarm("07:00", "", "NE", "off", "off");
        insertAlarm("08:00", "" + weekDay(1), "NE", "off", "off");
        ListView list = alarmList(mainScreen());
        // Row 0 is built fresh for the one-time alarm, which shows "ONCE".
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ONCE", ((TextView) row.findViewById(R.id.F9)).getText().toString());
        // Passing that row back as the convert view makes the adapter refill it for row 1, so the
        // checks catch text or visibility left over from the one-time alarm.
        list.getAdapter().getView(1, row, list);
        assertEquals("SU", ((TextView) row.findViewById(R.id.F9)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.B9).getVisibility());
    }

    @Test
    public void daysUntilTheNextRepeatOnSetEditAndRingingScreens() {
        ActivitySetAlarm set = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        ActivityEditAlarm edit = Robolectric.buildActivity(ActivityEditAlarm.class).setup().get();
        String nearAndFar = "" + Math.min(weekDay(2), weekDay(6)) + Math.max(weekDay(2), weekDay(6));
        // Each single day one to six days ahead must give its own gap on both screens.
        for (int gap = 1; gap <= 6; gap++) {
            assertEquals(gap, set.GetNumberOfDaysForAlarm("" + weekDay(gap)));
            assertEquals(gap, edit.GetNumberOfDaysForAlarm("" + weekDay(gap)));
        }
        // With two days the nearer one wins, and an empty string gives 0.
        assertEquals(2, set.GetNumberOfDaysForAlarm(nearAndFar));
        assertEquals(2, edit.GetNumberOfDaysForAlarm(nearAndFar));
        assertEquals(0, set.GetNumberOfDaysForAlarm(""));
        assertEquals(0, edit.GetNumberOfDaysForAlarm("" + weekDay(0)));

        String id = insertAlarm("07:00", "", "NE", "off", "off");
        // The ringing screen is built for a stored alarm, as it is when one rings.
        ActivityEq ringing = Robolectric.buildActivity(ActivityEq.class, new Intent().putExtra("ALARM_ID", id)).setup().get();
        // Unlike the set and edit screens, which count today as 0, the ringing screen counts today
        // as 7, a week ahead.
        assertEquals(7, ringing.GetNumberOfDaysForAlarm("" + weekDay(0)));
        assertEquals(2, ringing.GetNumberOfDaysForAlarm(nearAndFar));
        assertEquals(0, ringing.GetNumberOfDaysForAlarm(""));

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Under a Monday-first locale, a gap of two days must still be 2 on all three screens.
            assertEquals(2, set.GetNumberOfDaysForAlarm("" + weekDay(2)));
            assertEquals(2, edit.GetNumberOfDaysForAlarm("" + weekDay(2)));
            assertEquals(2, ringing.GetNumberOfDaysForAlarm("" + weekDay(2)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void typeAndDifficultyDialogsKeepTheTypeCodeAtTwoLetters() {
        ActivitySetAlarm screen = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        row(screen.findViewById(R.id.V8)).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.X).performClick();
        type.findViewById(R.id.t2).performClick();
        assertEquals("Captcha Alarm", ((TextView) screen.findViewById(R.id.W8)).getText().toString());

        row(screen.findViewById(R.id.i9)).performClick();
        Dialog difficulty = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) difficulty.findViewById(R.id.a7)).isChecked());
        difficulty.findViewById(R.id.Y).performClick();
        difficulty.findViewById(R.id.t2).performClick();
        assertEquals("Hard", ((TextView) screen.findViewById(R.id.h9)).getText().toString());

        // Switching the type after Hard was chosen keeps the difficulty letter, so the save stores
        // "MH": one type letter then one difficulty letter, as EquationGenerator reads them.
        row(screen.findViewById(R.id.V8)).performClick();
        type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.Z).performClick();
        type.findViewById(R.id.t2).performClick();

        screen.findViewById(R.id.y2).performClick();
        assertEquals("MH", column(lastAlarmId(), "Alarm_Type"));
    }

    @Test
    public void pickedSoundIsStoredPlayedAndShownOnTheSetAndEditScreens() {
        String id = insertAlarm("07:30", "", "NE", "off", "off");
        ActivityController<ActivityEditAlarm> editing = Robolectric.buildActivity(ActivityEditAlarm.class,
                editIntent(id, "07:30", "").putExtra("SOUND_FILE_PATH", "R.raw.iphone")).setup();
        ActivityEditAlarm edit = editing.get();
        row(edit.findViewById(R.id.w9)).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActivitySongSelection.class.getName(), pick.getComponent().getClassName());

        ActivityController<ActivitySongSelection> songs = Robolectric.buildActivity(ActivitySongSelection.class, pick).setup();
        ListView list = songs.get().findViewById(R.id.song_list);
        // Position 1 is "Alarm beep"; the tap writes all three musicfile keys and starts the
        // preview.
        shadowOf(list).performItemClick(1);
        SharedPreferences music = app.getSharedPreferences("musicfile", Context.MODE_PRIVATE);
        assertEquals("R.raw.alarmbeep", music.getString("musicfile", ""));
        assertEquals("Alarm beep", music.getString("musicfilename", ""));
        assertEquals("3", music.getString("musicfilefrom", ""));
        assertTrue(ActivitySongSelection.PLAY);
        assertTrue(songs.get().mediaPlayer.isPlaying());
        // A second tap on the playing row stops it; the tap on row 0 then stores and plays the
        // iPhone sound, and pausing the screen stops that.
        shadowOf(list).performItemClick(1);
        assertFalse(ActivitySongSelection.PLAY);
        shadowOf(list).performItemClick(0);
        assertTrue(ActivitySongSelection.PLAY);
        songs.pause();
        assertFalse(ActivitySongSelection.PLAY);
        // Row 0 had stored the iPhone sound, so this tap stores "Alarm beep" again, and that is
        // the pick left when the list closes.
        shadowOf(list).performItemClick(1);
        songs.pause().stop().destroy();

        // The edit screen shows the pick once it resumes, as on returning from the list, and its
        // save writes that path to the row.
        editing.pause().resume();
        assertEquals("Alarm beep", ((TextView) edit.findViewById(R.id.w9)).getText().toString());
        edit.findViewById(R.id.y2).performClick();
        assertEquals("R.raw.alarmbeep", column(id, "Alarm_Music_Path"));

        ActivitySetAlarm set = Robolectric.buildActivity(ActivitySetAlarm.class).setup().get();
        // The pick outlasts the edit screen: a new set screen shows it too.
        assertEquals("Alarm beep", ((TextView) set.findViewById(R.id.w9)).getText().toString());

        // An alarm with a sound of its own keeps it when it is edited without a pick.
        String own = insertAlarm("08:30", "", "NE", "off", "off");
        // musicfile still holds "R.raw.alarmbeep" here, so this checks that the stored pick alone
        // does not replace the path passed in SOUND_FILE_PATH.
        Robolectric.buildActivity(ActivityEditAlarm.class, editIntent(own, "08:30", "").putExtra("SOUND_FILE_PATH", "R.raw.iphone"))
                .setup().get().findViewById(R.id.y2).performClick();
        assertEquals("R.raw.iphone", column(own, "Alarm_Music_Path"));
    }
}
