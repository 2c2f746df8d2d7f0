/*
 * These tests cover the timer and stopwatch pages of the main screen, which are pages 1 and 2 of
 * its pager. Each fragment has a timerThread that counts in real time and posts display updates to
 * the main looper, so run() sleeps for real and idles the looper between sleeps. The display is
 * read by joining the digit views in order, and some tests also read the fragments' counter fields
 * directly. The timer's Hours, Minutes and Seconds are static, so they are shared across
 * instances. The @After method interrupts any ticking thread so it does not outlive its test.
 */
package com.app.todolist.lazyalarm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alarm.tm.R;
import com.app.todolist.AppTest;
import com.app.todolist.lazyalarm.activity.ActivityTimerUp;
import com.app.todolist.lazyalarm.activity.MainActivityDrawer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class TimerAndStopwatchTest extends AppTest {
    /**
     * Held in fields so that stopThreads can reach the threads after each test.
     */
    private MainActivityDrawer activity;
    private Fragment_Timer timer;
    private Fragment_StopWatch stopwatch;

    /**
     * The pages are taken by index 1 and 2 whichever tab was clicked, so both fragments are always
     * set.
     */
    private void open(int tab) {
        activity = mainScreen();
        activity.findViewById(tab).performClick();
        timer = (Fragment_Timer) page(activity, 1);
        stopwatch = (Fragment_StopWatch) page(activity, 2);
    }

    @After
    public void stopThreads() {
        // A test that fails early, or one that never starts a page, can leave either the fragment
        // or its thread null.
        if (timer != null && timer.timerThread != null) {
            timer.timerThread.interrupt();
        }
        if (stopwatch != null && stopwatch.timerThread != null) {
            stopwatch.timerThread.interrupt();
        }
    }

    /**
     * The ids are clicked in the order given.
     */
    private static void tap(View page, int... ids) {
        for (int id : ids) {
            page.findViewById(id).performClick();
        }
    }

    /**
     * Joins the texts of the views in the order given, which makes assertions on the whole display
     * possible. With six views, for example, the result is "002500".
     */
    private static String shown(View page, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) page.findViewById(id)).getText());
        }
        return text.toString();
    }

    /** Lets the ticking thread run for real time while the main looper works off its ticks. */
    private static void run(long millis) throws InterruptedException {
        // Sleeps in 20 ms steps and idles the main looper after each step, so updates posted by
        // the thread are applied. It stops after the first check at or past the end time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void timerCountsDownFromTheDigitPadAndOpensTimeIsUpAtZero() throws Exception {
        open(R.id.i5);
        View page = timer.getView();
        // Starting at zero must show a toast and leave the start control visible.
        tap(page, R.id.q);
        assertEquals("Timer is zero", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.q).getVisibility());

        // minutes 25, back clears them; then next to seconds and 1
        tap(page, R.id.d, R.id.g);
        // The six views read as hours, minutes and seconds, two digits each.
        assertEquals("002500", shown(page, R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0));
        tap(page, R.id.t0, R.id.m, R.id.n, R.id.c);
        assertEquals("000001", shown(page, R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0));

        // Once started, the stop control must be shown.
        tap(page, R.id.q);
        assertEquals(View.VISIBLE, page.findViewById(R.id.A2).getVisibility());
        Intent up = null;
        // Polls for the activity start, which comes once the countdown reaches zero, for up to 300
        // rounds of at least 20 ms each.
        for (int i = 0; i < 300 && up == null; i++) {
            run(20);
            up = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ActivityTimerUp.class.getName(), up.getComponent().getClassName());
        assertEquals(View.VISIBLE, page.findViewById(R.id.q).getVisibility());

        MediaPlayer[] beep = new MediaPlayer[1];
        // The player is captured as it is created, so the listener is set before the activity is
        // built. The one-element array lets the lambda write to it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = player);
        ActivityController<ActivityTimerUp> timeUp = Robolectric.buildActivity(ActivityTimerUp.class, up).setup();
        assertTrue(beep[0].isPlaying());
        timeUp.get().findViewById(R.id.timer_up_stop).performClick();
        assertTrue(timeUp.get().isFinishing());
        // Destroying the activity after Stop must also stop the sound.
        timeUp.pause().stop().destroy();
        assertFalse(beep[0].isPlaying());
    }

    @Test
    public void timerStopsRestartsAndResets_borrowingAcrossTheHour() throws Exception {
        open(R.id.i5);
        View page = timer.getView();
        tap(page, R.id.q9, R.id.c, R.id.q);
        run(200);
        // Within 200 ms of starting, the display must read 005959, so the first decrement must
        // borrow from the higher units.
        assertEquals("005959", shown(page, R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0));

        tap(page, R.id.A2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.x2).getVisibility());
        run(50);
        // The snapshot includes s9, a seventh view, and must not change over the next 100 ms while
        // stopped.
        String stopped = shown(page, R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0, R.id.s9);
        run(100);
        assertEquals(stopped, shown(page, R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0, R.id.s9));

        tap(page, R.id.x2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.A2).getVisibility());
        tap(page, R.id.A2);
        run(50);
        int[] digits = {R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0, R.id.s9};
        assertFalse("00000000".equals(shown(page, digits)));
        // While the timer is running or paused with a value left, that key stays disabled. Reset
        // must bring back all zeros and enable it again.
        assertFalse(page.findViewById(R.id.c).isEnabled());
        tap(page, R.id.w2);
        assertEquals("00000000", shown(page, digits));
        assertTrue(page.findViewById(R.id.c).isEnabled());
        run(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.q).getVisibility());
        // The static counters must also be zero after the reset.
        assertEquals(0, Fragment_Timer.Hours + Fragment_Timer.Minutes + Fragment_Timer.Seconds);
    }

    @Test
    public void stopwatchRunsStopsAndListsLapsNewestFirst() throws Exception {
        open(R.id.f5);
        View page = stopwatch.getView();
        tap(page, R.id.q);
        run(300);
        // MiliSeconds counts hundredths, so Seconds is weighted by 100 to make one total that must
        // be above zero.
        assertTrue(stopwatch.MiliSeconds + stopwatch.Seconds * 100 > 0);
        tap(page, R.id.p);
        run(100);
        tap(page, R.id.p);
        ListView laps = page.findViewById(R.id.t5);
        assertEquals(2, laps.getAdapter().getCount());
        // Idling lays out the list before its first child is read.
        idle();
        // The newest lap comes first. Row 0 is "Lap 02", and its time must match TotalTime at
        // index 1.
        assertEquals("Lap 02", ((TextView) laps.getChildAt(0).findViewById(R.id.r9)).getText().toString());
        assertEquals(stopwatch.TotalTime.get(1), ((TextView) laps.getChildAt(0).findViewById(R.id.O8)).getText().toString());

        tap(page, R.id.A2);
        run(50);
        // While stopped, the hundredths must stay fixed for the next 100 ms.
        int stoppedAt = stopwatch.MiliSeconds;
        run(100);
        assertEquals(stoppedAt, stopwatch.MiliSeconds);
        assertEquals(View.VISIBLE, page.findViewById(R.id.x2).getVisibility());
        tap(page, R.id.x2);
        run(100);
        tap(page, R.id.A2);
        run(50);
        int[] digits = {R.id.s0, R.id.q9, R.id.u0, R.id.t0, R.id.x0, R.id.w0, R.id.s9};
        assertFalse("00000000".equals(shown(page, digits)));
        tap(page, R.id.w2);
        assertEquals("00000000", shown(page, digits));
        // Reset removes the lap list's adapter and empties the lap store.
        assertNull(laps.getAdapter());
        assertEquals(0, stopwatch.Seconds + stopwatch.MiliSeconds + stopwatch.LapTime.size());
    }

    @Test
    public void runningTimerStopwatchAndClockThreadsEndWhenTheScreenGoes() throws Exception {
        // Keeps the controller so the screen can be destroyed while its threads run.
        ActivityController<MainActivityDrawer> screen = Robolectric.buildActivity(MainActivityDrawer.class).setup();
        idle();
        activity = screen.get();
        timer = (Fragment_Timer) page(activity, 1);
        stopwatch = (Fragment_StopWatch) page(activity, 2);
        tap(timer.getView(), R.id.c, R.id.q);
        tap(stopwatch.getView(), R.id.q);
        // The alarms page's clock thread is checked together with the two counters.
        Thread clock = ((Fragment_Alarms) page(activity, 0)).clock;
        screen.pause().stop().destroy();
        // Each thread gets up to three seconds to end after destroy.
        for (Thread thread : new Thread[]{timer.timerThread, stopwatch.timerThread, clock}) {
            thread.join(3000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void lapIsTheTimeBetweenTwoPressesWithBorrowsOnEveryUnit() {
        open(R.id.f5);
        // Each lap is now minus mark, borrowing from the next unit up wherever a digit goes
        // negative. In the second case, 10 - 90 hundredths borrows to give 20, then 9 - 50 seconds
        // borrows to give 19, so the lap is 00:00:19:20. In the last case, seconds borrow to give
        // 50 and minutes borrow to give 59, so the lap is 00:59:50:00.
        int[][] cases = {
                // mark h, m, s, hundredths; now h, m, s, hundredths
                {0, 0, 50, 0, 0, 1, 10, 0},
                {0, 0, 50, 90, 0, 1, 10, 10},
                {0, 59, 50, 0, 1, 0, 10, 0},
                {0, 0, 2, 90, 0, 0, 3, 10},
                {1, 10, 5, 5, 2, 20, 30, 40},
                {0, 0, 50, 90, 0, 1, 50, 10},
                {0, 10, 30, 0, 1, 10, 20, 0},
        };
        String[] laps = {"00:00:20:00", "00:00:19:20", "00:00:20:00", "00:00:00:20", "01:10:25:35",
                "00:00:59:20", "00:59:50:00"};
        // Every Lap() call must add one entry to LapTime, so the list starts empty and entry i
        // belongs to case i.
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            stopwatch.lapHours = c[0];
            stopwatch.lapMinutes = c[1];
            stopwatch.lapSeconds = c[2];
            stopwatch.lapMiliSeconds = c[3];
            stopwatch.Hours = c[4];
            stopwatch.Minutes = c[5];
            stopwatch.Seconds = c[6];
            stopwatch.MiliSeconds = c[7];
            stopwatch.Lap();
            assertEquals(laps[i], stopwatch.LapTime.get(i));
        }
    }
}
