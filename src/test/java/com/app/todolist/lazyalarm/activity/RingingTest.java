package com.app.todolist.lazyalarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alarm.tm.R;
import com.app.todolist.AppTest;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.MyService;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RingingTest extends AppTest {

    /**
     * Set by every call to ringing(), so a test can check later that the receiver's lock has been
     * released.
     */
    private PowerManager.WakeLock receiverLock;

    /** Sends the broadcast that AlarmManager would deliver for the alarm and opens what it starts. */
    private ActivityController<ActivityEq> ringing(String id) throws Exception {
        // The PendingIntent uses the alarm id parsed as an int for its request code, so a
        // non-numeric id throws NumberFormatException here. send() delivers the broadcast, and
        // idle lets onReceive run.
        Intent broadcast = new Intent(app, MyBroadcastReceiver.class).putExtra("ALARM_ID", id);
        PendingIntent.getBroadcast(app, Integer.parseInt(id), broadcast, PendingIntent.FLAG_UPDATE_CURRENT).send();
        idle();
        receiverLock = ShadowPowerManager.getLatestWakeLock();
        // The receiver must still be holding its lock after onReceive.
        assertTrue(receiverLock.isHeld());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityEq.class.getName(), started.getComponent().getClassName());
        // Building from the started intent passes its extras to ActivityEq, and setup takes the
        // screen through create, start and resume.
        return Robolectric.buildActivity(ActivityEq.class, started).setup();
    }

    private ActivityEq ring(String id) throws Exception {
        return ringing(id).get();
    }

    /**
     * The typed text is judged by whichever button is clicked, so the same helper covers both
     * Snooze and Stop.
     */
    private static void answer(ActivityEq screen, String input, int button) {
        ((EditText) screen.findViewById(R.id.p3)).setText(input);
        screen.findViewById(button).performClick();
    }

    /** Minutes from now as "HH:mm"; waits out the last seconds of a minute so both sides agree. */
    private static String clock(int minutesFromNow) throws InterruptedException {
        // Near the end of a minute, the app might read the clock after it rolls over and store a
        // different minute from the one computed here. At 06:29:59, for example, clock(1) gives
        // 06:30 while the app could already store 06:31. Waiting past second 57 keeps both sides
        // on the same minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(500);
        }
        // The long literal keeps the multiplication out of int overflow, and Locale.ENGLISH keeps
        // the digits ASCII.
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    private static void assertAbout(long expectedMillis, ShadowAlarmManager.ScheduledAlarm alarm) {
        assertNotNull(alarm);
        // Allows up to 61 seconds either way, so the check does not depend on the exact second at
        // which scheduling happened.
        assertTrue(Math.abs(alarm.triggerAtTime - expectedMillis) <= 61000);
    }

    @Test
    public void alarmOpensTheRingingScreenWithItsTitleTimePuzzleSoundVibrationAndFlash() throws Exception {
        String id = insertAlarm("06:30", "", "ME", "off", "flash");
        ActivityController<ActivityEq> ringing = ringing(id);
        ActivityEq screen = ringing.get();

        assertEquals("Wake up", ((TextView) screen.findViewById(R.id.U9)).getText().toString());
        assertEquals("06:30", ((TextView) screen.findViewById(R.id.U8)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.V9)).getText().toString().matches("\\d+( [-+*] \\d+)+"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p3).getVisibility());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The "flash" option must leave the camera in torch mode while the screen is up.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera.getParameters().getFlashMode());

        // Leaving the screen without Snooze or Stop frees the torch and the vibration, and the
        // receiver's wake lock lets go by itself.
        Camera camera = screen.camera;
        // Taking the screen down without Snooze or Stop must still release the camera and stop the
        // vibration.
        ringing.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Two minutes of main-looper time must be enough for the receiver's lock to stop being
        // held.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(receiverLock.isHeld());
    }

    @Test
    public void stopWithTheAnswerSetsARepeatingAlarmAgainAtItsTimeAndSwitchesAOneTimeOneOff() throws Exception {
        String repeating = insertAlarm("06:30", "" + weekDay(3), "ME", "off", "off");
        ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
        // One snooze belongs to the id one higher, which is another alarm, and one belongs to this
        // alarm. Stop must remove only the second.
        db.insertSnooze("" + (Integer.parseInt(repeating) + 1), clock(10), "snooze");
        db.insertSnooze(repeating, clock(20), "snooze");
        ActivityEq screen = ring(repeating);
        // A wrong answer must leave the screen open.
        answer(screen, "12345678", R.id.p2);
        assertFalse(screen.isFinishing());
        answer(screen, screen.answer, R.id.p2);
        assertTrue(screen.isFinishing());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 3);
        next.set(Calendar.HOUR_OF_DAY, 6);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        // Expects the next trigger three days ahead at 06:30:00, in line with the weekday the
        // alarm was stored with. Dividing by 1000 drops the milliseconds on both sides.
        assertEquals(next.getTimeInMillis() / 1000, alarmWithRequestCode(scheduledAlarms(), Integer.parseInt(repeating)).triggerAtTime / 1000);
        assertEquals("on", column(repeating, "Alarm_On_Off_Flag"));
        // The stop removes this alarm's snoozes and no other alarm's.
        assertEquals("", db.findSnoozeIdByTime(clock(20)));
        assertFalse(db.findSnoozeIdByTime(clock(10)).isEmpty());

        String once = insertAlarm("06:40", "", "ME", "off", "off");
        screen = ring(once);
        // Stop also accepts the equation text itself, and this one-time alarm must be switched off
        // with nothing left scheduled for its request code.
        answer(screen, screen.equation, R.id.p2);
        assertTrue(screen.isFinishing());
        assertEquals("off", column(once, "Alarm_On_Off_Flag"));
        assertNull(alarmWithRequestCode(scheduledAlarms(), Integer.parseInt(once)));
    }

    @Test
    public void smartAlarmRingsAgainInAMinuteUntilItsNotificationTurnsItOff() throws Exception {
        String id = insertAlarm("06:30", "", "NE", "on", "off");
        // Computed before ringing, so it names the minute the app stores for the re-ring.
        String nextMinute = clock(1);
        ActivityEq screen = ring(id);
        // The input field is hidden for this alarm, and Stop works without an answer.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.p3).getVisibility());
        screen.findViewById(R.id.p2).performClick();
        assertTrue(screen.isFinishing());

        // The re-ring request code is "1000" put in front of the id. Id 7, for example, gives
        // 10007. Ids of up to six digits fit in an int, and longer ones make parseInt throw.
        int reRing = Integer.parseInt("1000" + id);
        assertAbout(System.currentTimeMillis() + 60000, alarmWithRequestCode(scheduledAlarms(), reRing));
        ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
        // The stored snooze must be of type "smart", sit in the next minute and point back to this
        // alarm.
        assertEquals("smart", db.findSnoozeTypeById(db.findSnoozeIdByTime(nextMinute)));
        assertEquals(id, db.getAlarmIdBySnoozeTime(nextMinute));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Click to disable smart alarm", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()).getImportance());
        // The saved intent behind the notification opens ActivitySmartOff. Starting it must cancel
        // the re-ring, show a toast and finish.
        Intent off = shadowOf(notification.contentIntent).getSavedIntent();
        ActivitySmartOff smartOff = Robolectric.buildActivity(ActivitySmartOff.class, off).setup().get();
        assertNull(alarmWithRequestCode(scheduledAlarms(), reRing));
        assertEquals("Smart alarm disabled", ShadowToast.getTextOfLatestToast());
        assertTrue(smartOff.isFinishing());
    }

    @Test
    public void stopOfTheSmartReRingEndsTheChain() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone in which it is afternoon now, so the 12-hour clock and the stored times differ.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+d", (15 - utcHour + 36) % 24 - 12)));
        try {
            ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
            // Each pass uses a new alarm and a smart snooze set to the current minute. Stop must
            // end the chain the same way in both time formats.
            for (String format : new String[]{"24", "12"}) {
                app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("pref_time_format", format).commit();
                String id = insertAlarm("06:30", "", "NE", "on", "off");
                String now = clock(0);
                db.insertSnooze(id, now, "smart");
                ActivityEq screen = ring(id);
                screen.findViewById(R.id.p2).performClick();
                assertTrue(screen.isFinishing());
                assertNull(alarmWithRequestCode(scheduledAlarms(), Integer.parseInt("1000" + id)));
                assertEquals("", db.findSnoozeIdByTime(now));
            }
        } finally {
            // Restores the default zone so later tests see the normal clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void snoozeWithTheAnswerRingsAgainAfterTheSnoozeMinutesAndStoresTheSnooze() throws Exception {
        String id = insertAlarm("06:30", "", "CE", "off", "off");
        String inFive = clock(5);
        ActivityEq screen = ring(id);
        answer(screen, "no", R.id.z2);
        assertFalse(screen.isFinishing());
        // The captcha accepts the text in lower case as well.
        answer(screen, screen.equation.toLowerCase(), R.id.z2);
        assertTrue(screen.isFinishing());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The snooze must ring again about five minutes from now, under the alarm's own request
        // code.
        assertAbout(System.currentTimeMillis() + 5 * 60000, alarmWithRequestCode(scheduledAlarms(), Integer.parseInt(id)));
        ToDoDatabaseHelper db = new ToDoDatabaseHelper(app);
        assertEquals("snooze", db.findSnoozeTypeById(db.findSnoozeIdByTime(inFive)));
        assertEquals(id, db.getAlarmIdBySnoozeTime(inFive));
    }

    @Test
    public void answerCheckForEachWakeUpKind() throws Exception {
        // normal: no answer is asked
        ActivityEq screen = ring(insertAlarm("06:30", "", "NH", "off", "off"));
        screen.findViewById(R.id.z2).performClick();
        assertTrue(screen.isFinishing());
        // math: the result or the equation itself, nothing else
        screen = ring(insertAlarm("06:31", "", "MH", "off", "off"));
        // The answer followed by an extra 1 fails on Snooze, and an empty answer fails on Stop, so
        // the screen stays open until the exact answer is given.
        answer(screen, screen.answer + "1", R.id.z2);
        answer(screen, "", R.id.p2);
        assertFalse(screen.isFinishing());
        answer(screen, screen.answer, R.id.z2);
        assertTrue(screen.isFinishing());
        // captcha: the text in any case
        screen = ring(insertAlarm("06:32", "", "CM", "off", "off"));
        // Dropping the first character must fail.
        answer(screen, screen.equation.substring(1), R.id.p2);
        assertFalse(screen.isFinishing());
        answer(screen, screen.equation.toLowerCase(), R.id.p2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void clockImageOfAMathAlarmOpensTheCalculator() throws Exception {
        ActivityEq screen = ring(insertAlarm("06:30", "", "MM", "off", "off"));
        // For a math alarm, the image must start Activity_Calculator.
        screen.findViewById(R.id.X3).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Calculator.class.getName(), intent.getComponent().getClassName());

        Activity_Calculator calculator = Robolectric.buildActivity(Activity_Calculator.class, intent).setup().get();
        TextView result = calculator.findViewById(R.id.calculator_result);
        ((EditText) calculator.findViewById(R.id.calculator_input)).setText("12 + 7 * 3 - 4");
        calculator.findViewById(R.id.calculator_equals).performClick();
        assertEquals("29", result.getText().toString());
        ((EditText) calculator.findViewById(R.id.calculator_input)).setText("12 +");
        calculator.findViewById(R.id.calculator_equals).performClick();
        assertEquals("Not an expression", result.getText().toString());

        ActivityEq normal = ring(insertAlarm("06:31", "", "NM", "off", "off"));
        normal.findViewById(R.id.X3).performClick();
        // For the normal kind, the same click must start nothing.
        assertNull(shadowOf(normal).getNextStartedActivity());
    }
}
