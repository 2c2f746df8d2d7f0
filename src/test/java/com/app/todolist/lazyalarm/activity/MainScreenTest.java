/*
 * These Robolectric tests drive the main screen, MainActivityDrawer, through the AppTest helpers
 * mainScreen, page, idle and insertAlarm, and they check results in the "preferences"
 * shared-preferences file and in the views. The start-up notice, the theme colour and the time
 * format are all read back from that file, so several tests clear it or read it after a click.
 * When a saved setting changes, the screen is expected to finish and start itself again, and
 * restarted() builds that new instance so later checks run against it. Dialogs are found through
 * ShadowDialog's latest dialog, so each lookup has to come straight after the click that opens it.
 */
package com.app.todolist.lazyalarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alarm.tm.R;
import com.app.todolist.AppTest;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainScreenTest extends AppTest {

    /** Lets the drawer's slide run to its end, as drawing frames would. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 30; i++) {
            shadowOf(drawer.getContext().getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /**
     * Expects the old activity to be finishing and to have started an intent aimed at
     * MainActivityDrawer. That same intent is built through create, start and resume, and then the
     * looper is idled so that work posted during start-up has run. If nothing was started, restart
     * is null and the call fails with a NullPointerException.
     */
    private MainActivityDrawer restarted(MainActivityDrawer activity) {
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityDrawer.class.getName(), restart.getComponent().getClassName());
        MainActivityDrawer again = Robolectric.buildActivity(MainActivityDrawer.class, restart).setup().get();
        idle();
        return again;
    }

    @Test
    public void startOpensAlarmsPageWithNoticeThatAsksStorageThenCamera() {
        // Clearing the file first puts the notice flag back to its default, so the notice is
        // expected to show on this start.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivityDrawer activity = mainScreen();

        NonSwipableViewPager pager = activity.findViewById(R.id.Lf);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(activity, 0).isResumed());
        // The latest dialog must be the notice opened at start-up, because nothing else has been
        // clicked yet.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        // The positive button leads to a storage permission request. Reporting it granted under
        // request code 111 (0 is PackageManager.PERMISSION_GRANTED) must make the activity go on
        // to ask for the camera.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void neverShowAgainKeepsTheNoticeAway() {
        SharedPreferences pref = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        pref.edit().clear().commit();
        // Only this start happens with the flag at its default, so the dialog read next is its
        // notice.
        mainScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // getBoolean defaults to true here, so the assertion passes only if the negative button
        // actually wrote false under this key.
        assertFalse(pref.getBoolean("pref_alert_dialog_main_screen", true));

        // Without the reset, the first notice would still count as the latest dialog, and the null
        // check below could not show that the second start skipped it.
        ShadowDialog.reset();
        mainScreen();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSwitchThePageAndTheHighlight() {
        MainActivityDrawer activity = mainScreen();
        NonSwipableViewPager pager = activity.findViewById(R.id.Lf);
        // Both colours are read through ContextCompat so they match the resource values the
        // activity applies to the tab labels.
        int on = ContextCompat.getColor(activity, R.color.s1);
        int off = ContextCompat.getColor(activity, R.color.r1);

        // Each click should move the pager to the expected index, give its own label the on colour
        // and return the previously lit label to off. The order 1, 2, 0 visits every page and ends
        // back at the start.
        activity.findViewById(R.id.i5).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(on, ((TextView) activity.findViewById(R.id.K9)).getCurrentTextColor());
        assertEquals(off, ((TextView) activity.findViewById(R.id.T8)).getCurrentTextColor());

        activity.findViewById(R.id.f5).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(on, ((TextView) activity.findViewById(R.id.E9)).getCurrentTextColor());
        assertEquals(off, ((TextView) activity.findViewById(R.id.K9)).getCurrentTextColor());

        activity.findViewById(R.id.y4).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on, ((TextView) activity.findViewById(R.id.T8)).getCurrentTextColor());
    }

    @Test
    public void drawerOpensAndClosesAndItsItemsOpenTheirPages() {
        MainActivityDrawer activity = mainScreen();
        DrawerLayout drawer = activity.findViewById(R.id.o3);
        View navigation = activity.findViewById(R.id.h6);

        // Each open or close is followed by settle, because the slide only completes as the
        // scroller advances.
        activity.findViewById(R.id.J4).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(navigation));
        activity.findViewById(R.id.O4).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(navigation));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.J4).performClick();
        settle(drawer);
        // With the drawer open, back must close the drawer and leave the activity running rather
        // than finish it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(navigation));
        assertFalse(activity.isFinishing());

        // This click must open a dialog, and a click inside that dialog must dismiss it.
        activity.findViewById(R.id.x4).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.O8).performClick();
        assertFalse(about.isShowing());

        activity.findViewById(R.id.c5).performClick();
        // The share action goes through a chooser. The real send intent sits in EXTRA_INTENT, and
        // its text must carry the store id.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.alarm.tm"));

        // Each of these clicks must start an intent whose data string is the expected market or
        // resource URI, and each result is read in turn from the next-started queue.
        activity.findViewById(R.id.a5).performClick();
        assertEquals("market://details?id=com.alarm.tm", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.R4).performClick();
        assertEquals("market://search?q=pub:" + activity.getString(R.string.Y), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.l5).performClick();
        assertEquals(activity.getString(R.string.d1), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickedThemeColourIsSavedAndTheScreenComesBackInIt() {
        MainActivityDrawer activity = mainScreen();
        activity.findViewById(R.id.D4).performClick();
        // Idling lets the dialog be built and its grid be filled before the grid is looked up.
        idle();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.N3);
        assertEquals(24, grid.getAdapter().getCount());
        // Clicking the child at index 5 must store 5 as the selected number, together with the
        // light and dark colours for that entry.
        grid.getChildAt(5).performClick();

        int picked = ContextCompat.getColor(activity, R.color.L0);
        SharedPreferences pref = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The default of 0 in each getInt means each value must really have been written.
        assertEquals(5, pref.getInt("pref_selected_app_number", 0));
        assertEquals(picked, pref.getInt("pref_selected_app_color", 0));
        assertEquals(ContextCompat.getColor(activity, R.color.k1), pref.getInt("pref_selected_app_color_dark", 0));

        // Saving the colour restarts the screen, and the new instance must resolve colorPrimary to
        // the picked colour and paint that layout's background with it.
        MainActivityDrawer again = restarted(activity);
        TypedValue primary = new TypedValue();
        again.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(picked, primary.data);
        assertEquals(picked, ((ColorDrawable) ((LinearLayout) again.findViewById(R.id.P4)).getBackground()).getColor());
    }

    @Test
    public void timeFormatIsSavedFromDrawerAndAlarmsPageAndTheListFollowsIt() {
        insertAlarm("19:05", "", "NE", "off", "off");
        MainActivityDrawer activity = mainScreen();
        ListView list = page(activity, 0).getView().findViewById(R.id.t5);
        // Before any change, the row shows the stored 24-hour time unchanged.
        assertEquals("19:05", ((TextView) list.getChildAt(0).findViewById(R.id.da)).getText().toString());

        activity.findViewById(R.id.h5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.Y6)).performClick();
        // Choosing the option and confirming must write "12" as the time format.
        dialog.findViewById(R.id.t2).performClick();
        assertEquals("12", app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("pref_time_format", ""));

        MainActivityDrawer again = restarted(activity);
        // After the restart, 19:05 must show as "07:05 PM", and the clock must carry an AM or PM
        // suffix with no space before it.
        assertEquals("Time format 12 Hours", ((TextView) again.findViewById(R.id.I9)).getText().toString());
        View alarms = page(again, 0).getView();
        assertEquals("07:05 PM", ((TextView) ((ListView) alarms.findViewById(R.id.t5)).getChildAt(0).findViewById(R.id.da)).getText().toString());
        assertTrue(((TextView) alarms.findViewById(R.id.b9)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d[AP]M"));

        // The dialog opened from the alarms page must preselect the saved 12-hour option.
        // Switching to the other option saves "24" and finishes this instance so that it can
        // restart again.
        alarms.findViewById(R.id.o).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.Y6)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.Z6)).performClick();
        dialog.findViewById(R.id.t2).performClick();
        assertEquals("24", app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("pref_time_format", ""));
        assertTrue(again.isFinishing());
    }

    @Test
    public void alarmsPageShowsClockAndAddPanelThatOpensTheSetScreen() {
        MainActivityDrawer activity = mainScreen();
        View alarms = page(activity, 0).getView();
        // In the default 24-hour format, the clock reads hh:mm:ss. The date line must be a weekday
        // name ending in "day", a two-digit day, a month word and a four-digit year.
        assertTrue(((TextView) alarms.findViewById(R.id.b9)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) alarms.findViewById(R.id.N9)).getText().toString().matches("\\w+day \\d\\d \\w+ \\d{4}"));
        // With no alarms stored, the add panel must be visible.
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.c0).getVisibility());

        // Both the panel and the view with id O8 must start ActivitySetAlarm.
        alarms.findViewById(R.id.c0).performClick();
        assertEquals(ActivitySetAlarm.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        alarms.findViewById(R.id.O8).performClick();
        assertEquals(ActivitySetAlarm.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        insertAlarm("07:30", "", "NE", "off", "off");
        // Calling onResume directly makes the page reload after the insert. The panel must then
        // hide and the list must hold exactly one row.
        page(activity, 0).onResume();
        assertEquals(View.GONE, alarms.findViewById(R.id.c0).getVisibility());
        assertEquals(1, ((ListView) alarms.findViewById(R.id.t5)).getAdapter().getCount());
    }
}
