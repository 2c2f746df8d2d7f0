/*
 * Runs the full-screen ringing screen for one alarm and ends it when the user snoozes or stops it.
 * onCreate reads the saved alarm id, puzzle and answer from the "preferences" store and lets an
 * ALARM_ID extra override the id. It then takes a wake lock and calls initViews, which loads the
 * alarm row through getALarmIDandTime and starts the torch, vibration and background service.
 * Snooze and Stop accept the typed answer, or any input when the alarm type contains "N". They
 * reschedule through AlarmManager and MyBroadcastReceiver, release the hardware and finish. The
 * alarm fields filled by getALarmIDandTime are shared state and must be set before anything reads
 * ALARMTYPE, alarmTime or alarmID.
 */
package com.app.todolist.lazyalarm.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.EquationGenerator;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.MyService;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;
import com.app.todolist.utils.ActivityCallback;
import com.app.todolist.utils.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityEq extends AppCompatActivity implements ActivityCallback {
    ToDoDatabaseHelper alarmDatabase;
    TextView tvClock, tvSecond, tvAlarmTime, tvAlarmTitle, tvDate, tvAMPM, tvEquation;
    KeyguardManager.KeyguardLock keylock;
    PowerManager.WakeLock mWakeLock;
    EditText etInput;
    Vibrator vibrator;
    ImageView ivBackground, ivClock;
    SharedPreferences pref;
    Camera camera;
    Camera.Parameters params;
    /**
     * Values copied from the alarm's database row by getALarmIDandTime. equation and answer are
     * also saved under pref_equation and pref_answer, so a recreated screen shows the same puzzle.
     */
    String SnoozeTime, smartAlarm, ALARMTYPE, snooze_type, alarmID, alarmTime, snoozeID, repeate_days, equation, answer;
    Thread flashThread, clockThread;
    /**
     * Shared singleton from FlashTorchRunner.getInstance. Setting its stopRequested flag is how
     * Snooze, Stop and onDestroy end the flashing thread.
     */
    FlashTorchRunner runner;

    /**
     * Opened only to check that a camera can be reached, then released at once so the flashing
     * thread can open it itself.
     */
    Camera flashCamera;

    /**
     * Schedules an exact wake-up broadcast the given number of minutes from now and returns that
     * moment as 24-hour "HH:mm". Seconds are kept, so at 07:30:45 with 1 minute it fires at
     * 07:31:45 and returns "07:31". That still matches the clock minute that getALarmIDandTime
     * looks up when it rings.
     */
    private String SetAlarmAfterMinutes(int minutes) {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.MINUTE, minutes);
        Intent alarmIntent = new Intent(this, MyBroadcastReceiver.class);
        alarmIntent.putExtra("ALARM_ID", alarmID);
        // The request code is "1000" glued before the id, so alarm "7" uses 10007. This keeps it
        // apart from code 7, which the snooze and repeat alarms use, so neither replaces the
        // other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt("1000" + alarmID), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        Log.d("ALARM SET FOR", "ALARM SET FOR " + (calendar.getTimeInMillis() / 1000L) + " SECONDS");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    /**
     * Schedules the next ring on the nearest repeat day. If no repeat days are stored,
     * GetNumberOfDaysForAlarm returns 0 and the alarm is switched off in the database instead.
     */
    private void SetRepeateAlarm() {
        int daysToAddForRepeateAlarm = GetNumberOfDaysForAlarm(repeate_days);
        Log.d("ALARM AFTER", daysToAddForRepeateAlarm + " DAYS ************************************");
        if (daysToAddForRepeateAlarm > 0) {
            SetAlarmForTime(daysToAddForRepeateAlarm);
        } else {
            alarmDatabase.updateAlarmOnOffFlag(alarmID, "off");
        }
    }

    /**
     * Snoozes only when the input matches the puzzle or its answer, ignoring case, or the alarm
     * type contains "N" (no puzzle). Any other input leaves the alarm ringing.
     */
    private void SnoozeAlarm() {
        String input = etInput.getText().toString();

        input = input.toLowerCase();
        if (equation == null) {
            equation = "";
        }
        if (answer == null) {
            answer = "";
        }
        // Input is lower-cased first, and equation and answer were defaulted to "" above, so a
        // missing puzzle compares as empty text rather than throwing.
        if (input.equals(equation.toLowerCase()) || input.equals(answer.toLowerCase()) || input.equals("Snooze") || ALARMTYPE.contains("N")) {
            try {
                if (runner != null) {
                    runner.stopRequested = true;
                }
                if (snoozeID != null && !snoozeID.equals("")) {
                    alarmDatabase.deleteSnooze(snoozeID);
                }
                // Snooze time is now plus SnoozeTime minutes with seconds zeroed, so the ring
                // starts at the top of the stored minute. For example, 07:58 with "5" gives
                // "08:03".
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MINUTE, Integer.parseInt(SnoozeTime));
                cal.set(Calendar.SECOND, 0);
                // Hour and minute are zero-padded to keep the "HH:mm" form that the time lookups
                // and SetAlarmForTime's substring parsing expect.
                String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
                if (hour.length() == 1) hour = "0" + hour;
                String minute = String.valueOf(cal.get(Calendar.MINUTE));
                if (minute.length() == 1) minute = "0" + minute;

                alarmDatabase.insertSnooze(alarmID, hour + ":" + minute, "snooze");

                // Clearing the saved puzzle makes the next ring generate a new one. pref_alarm_id
                // is left as it is, unlike Stop.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("pref_equation", "");
                editor.putString("pref_answer", "");
                editor.apply();

                Intent alarmIntent = new Intent(this, MyBroadcastReceiver.class);
                alarmIntent.putExtra("ALARM_ID", alarmID);
                // Uses the bare id as request code, the same as SetAlarmForTime. Both build the
                // same PendingIntent, so a snooze and a pending repeat alarm share one
                // AlarmManager slot.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                }
                Log.d("ALARM SET FOR", "ALARM SET FOR " + (cal.getTimeInMillis() / 1000L) + " SECONDS");


                this.keylock.reenableKeyguard();
                if (this.mWakeLock.isHeld()) this.mWakeLock.release();
                if (this.vibrator != null)
                    if (this.vibrator.hasVibrator()) this.vibrator.cancel();
                // The camera steps come last in the try, so if they throw, the scheduling and lock
                // release above have already run.
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try so the service stops and the screen closes even when a cleanup step
            // throws.
            Intent myService = new Intent(this, MyService.class);
            stopService(myService);
            finish();

        }
    }

    /**
     * Ends the ringing when the same answer check as SnoozeAlarm passes. It clears the saved id
     * and puzzle, removes snooze rows, may start a smart re-ring, then schedules the next repeat
     * or switches the alarm off.
     */
    private void StopAlarm() {
        String input = etInput.getText().toString();

        input = input.toLowerCase();
        if (equation == null) {
            equation = "";
        }
        if (answer == null) {
            answer = "";
        }
        if (input.equals(equation.toLowerCase()) || input.equals(answer.toLowerCase()) || input.equals("Stop") || ALARMTYPE.contains("N")) {
            try {
                // Same "preferences" store as pref. Clearing pref_alarm_id makes a later launch
                // without an extra fall back to the time-based lookup.
                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("pref_alarm_id", "");
                editor.putString("pref_equation", "");
                editor.putString("pref_answer", "");
                editor.apply();

                if (runner != null) {
                    runner.stopRequested = true;
                }
                if (snoozeID != null && !snoozeID.equals("")) {
                    alarmDatabase.deleteSnooze(snoozeID);
                }
                alarmDatabase.deleteSnoozeRecord(alarmID);

                //set next alarm if smart alarm is currently on
                if (smartAlarm.equals("on") && !snooze_type.equals("smart")) {
                    // Skipped when this ring is itself the smart re-ring (snooze_type "smart"), so
                    // stopping it does not chain yet another one.
                    setSmartAlarm();
                }
                // Uses the code 1000+id slot for the smart ring and the bare id slot for the
                // repeat, so both can be pending together.
                SetRepeateAlarm();
                this.keylock.reenableKeyguard();
                if (this.mWakeLock.isHeld()) this.mWakeLock.release();
                if (this.vibrator != null)
                    if (this.vibrator.hasVibrator()) this.vibrator.cancel();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent myService = new Intent(this, MyService.class);
            stopService(myService);
            finish();

        }
    }

    // Handle the flashlight
    private void ToggleFlashLight() {
        // Prepares the shared flashing runner. If the camera opens, it is released again at once,
        // because FlashTorchRunner.run opens its own instance.
        runner = FlashTorchRunner.getInstance();
        runner.activity = this;

        // Skipped while a flashing thread is already running, since that thread holds the camera
        // and a second open would fail.
        if (!runner.running) {
            try {
                flashCamera = Camera.open();
                if (flashCamera == null)
                    return;
                else {
                    flashCamera.release();
                }
            } catch (RuntimeException ex) {
                Toast.makeText(getApplicationContext(), "Error connecting to camera flash.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns a string of digits into their values, for example "135" into {1, 3, 5}. Any non-digit
     * character throws NumberFormatException.
     */
    private int[] convert(String str) {
        int[] digits = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            digits[i] = Integer.parseInt("" + str.charAt(i));
        }
        return digits;
    }

    /**
     * Works out which alarm is ringing and starts its sound, flash, vibration and puzzle. Without
     * an id it matches alarms by the current time in the stored 24-hour "HH:mm" form, whatever
     * the clock setting.
     */
    private void getALarmIDandTime() {
        Cursor cursor = null;
        String alarmTitle = "", alarmType = "", VERIBRATE = "";
        // Always 24-hour, because snooze and alarm times are stored that way even when the display
        // uses 12-hour time.
        String storedTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());

        // With no id, the alarm is found through a snooze whose stored time is the current minute.
        if (alarmID.equals("")) {
            alarmID = alarmDatabase.getAlarmIdBySnoozeTime(storedTime);
        }
        // The snooze row is looked up by time alone, and Snooze and Stop delete it later. Its type
        // ("snooze" or "smart") decides whether Stop may start a smart re-ring.
        snoozeID = alarmDatabase.findSnoozeIdByTime(storedTime);
        snooze_type = alarmDatabase.findSnoozeTypeById(snoozeID);

        // Still no id means a plain ring, matched by the alarm's own stored time. Only the first
        // matching row is used below.
        if (alarmID.equals("")) {
            cursor = alarmDatabase.getAlarmsByTime(storedTime);
        } else {
            cursor = alarmDatabase.getAlarmById(alarmID);
        }

        if (cursor != null && cursor.moveToFirst()) {
            alarmID = String.valueOf(cursor.getInt(cursor.getColumnIndex("Alarm_ID")));
            alarmTime = cursor.getString(cursor.getColumnIndex("Alarm_Time"));
            alarmTitle = cursor.getString(cursor.getColumnIndex("Alarm_Title"));
            ALARMTYPE = cursor.getString(cursor.getColumnIndex("Alarm_Type"));
            SnoozeTime = cursor.getString(cursor.getColumnIndex("Alarm_Snooze_Time"));
            alarmType = cursor.getString(cursor.getColumnIndex("Alarm_Flash_Type"));
            VERIBRATE = cursor.getString(cursor.getColumnIndex("Alarm_Vibrate"));
            smartAlarm = cursor.getString(cursor.getColumnIndex("Smart_Alarm"));
            repeate_days = cursor.getString(cursor.getColumnIndex("Alarm_Repeate_Days"));

            //save the current alarm id
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_alarm_id", alarmID);
            editor.apply();
        }
        if (cursor != null) cursor.close();


        // ALARMTYPE stays null only when no row was found, so nothing is ringing. The saved id is
        // cleared, the service is stopped and the process ends.
        if (ALARMTYPE == null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_alarm_id", "");
            editor.apply();
            Intent myService = new Intent(this, MyService.class);
            stopService(myService);
            System.exit(0);
        }

        // A puzzle restored from preferences is kept. Otherwise the generator returns {equation,
        // answer} for this alarm type, and both are saved so a rotation shows the same one.
        if (equation.equals("")) {
            String[] eqRes = EquationGenerator.generate(ALARMTYPE);
            equation = eqRes[0];
            answer = eqRes[1];
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pref_equation", equation);
            editor.putString("pref_answer", answer);
            editor.apply();
        }

        if ((pref.getString("pref_time_format", "24").equals("24"))) {
            tvAlarmTime.setText(alarmTime);
        } else {
            tvAlarmTime.setText(TimeFormatter.format(alarmTime));
        }
        tvAlarmTitle.setText(alarmTitle);
        tvEquation.setText(equation);

        // "flash" keeps the torch on steadily. "flash_toggle" starts the blinking thread instead.
        if (alarmType.equals("flash")) {
            getCamera();
            turnOnFlash();
        }
        if (alarmType.equals("flash_toggle")) {
            ToggleFlashLight();
            flashThread = new Thread(runner);
            flashThread.start();
        }

        if (VERIBRATE.equals("on")) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Starts at once, vibrates 1000 ms, pauses 2000 ms. Repeat index 0 loops the pattern
            // until cancel is called in Snooze, Stop or onDestroy.
            long[] pattern = {0, 1000, 2000};
            if (vibrator != null) {
                try {
                    vibrator.vibrate(pattern, 0);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        if (!isMyServiceRunning(MyService.class)) {
            Intent myService = new Intent(this, MyService.class);
            startService(myService);
        }
        // Type "N" means no puzzle: the input box is hidden and the buttons accept any input.
        if (ALARMTYPE.contains("N")) {
            etInput.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the camera once and keeps it for turnOnFlash. If opening fails, camera stays null and
     * turnOnFlash does nothing.
     */
    private void getCamera() {
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                this.params = this.camera.getParameters();
            } catch (RuntimeException e) {
                Log.e("Camera Error", e.getMessage());
            }
        }
    }

    private String getCurrAMPM() {
        SimpleDateFormat sdf = new SimpleDateFormat("aa", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private String getCurrDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    private String getCurrSeconds() {
        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * In 12-hour mode the AM/PM marker is shown separately by tvAMPM, so it is left out here.
     */
    private String getCurrTime() {
        SimpleDateFormat tformat;
        if ((pref.getString("pref_time_format", "24").equals("24"))) {
            tformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            tformat = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
        }
        return tformat.format(new Date());
    }

    /**
     * The platform requires a channel from Android O onward. The same id is passed on every call,
     * so repeated notifications share one channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private String getNotificationChannel(NotificationManager notificationManager) {
        String channelName = getResources().getString(R.string.I);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        String NOTIFICATION_CHANNEL_ID = "channelid";
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

        notificationChannel.setImportance(importance);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);

        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * Finds the views before getALarmIDandTime, which fills tvAlarmTime, tvAlarmTitle and
     * tvEquation. The clock thread starts first so the time keeps updating.
     */
    private void initViews() {
        etInput = (EditText) findViewById(R.id.p3);
        ivBackground = (ImageView) findViewById(R.id.b4);
        tvDate = (TextView) findViewById(R.id.e9);
        tvDate.setText(getCurrDate());

        tvClock = (TextView) findViewById(R.id.b9);
        tvAMPM = (TextView) findViewById(R.id.S8);
        tvSecond = (TextView) findViewById(R.id.C9);
        setupClock();
        tvClock.setText(getCurrTime());
        tvSecond.setText(getCurrSeconds());
        tvAMPM.setText(getCurrAMPM());
        if ((pref.getString("pref_time_format", "24").equals("24"))) {
            tvAMPM.setVisibility(View.GONE);
        } else {
            tvAMPM.setVisibility(View.VISIBLE);
        }
        tvAlarmTime = (TextView) findViewById(R.id.U8);
        tvAlarmTitle = (TextView) findViewById(R.id.U9);
        tvEquation = (TextView) findViewById(R.id.V9);

        ivClock = (ImageView) findViewById(R.id.X3);


        getALarmIDandTime();
    }

    /**
     * Matches running services by full class name, so the alarm service is not started a second
     * time.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a notification that opens ActivitySmartOff for this alarm id, so the user can turn off
     * the pending smart re-ring.
     */
    private void notification() {
        Intent notificationIntent = new Intent(this, ActivitySmartOff.class);
        notificationIntent.putExtra("ALARM_ID", alarmID);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A request code taken from the current time gives each tap target its own PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, 0);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getNotificationChannel(notificationManager);

                // Fixed id 0, so a newer smart-alarm notification replaces the previous one.
                notificationManager.notify(0, new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(getString(R.string.I))
                        .setContentText("Click to disable smart alarm")
                        .setSmallIcon(R.drawable.K1)
                        .setAutoCancel(true)
                        .setContentIntent(intent)
                        .build());
            } else {
                notificationManager.notify(0, new NotificationCompat.Builder(this, "channelid")
                        .setContentTitle(getString(R.string.I))
                        .setContentText("Click to disable smart alarm")
                        .setSmallIcon(R.drawable.K1)
                        .setAutoCancel(true)
                        .setContentIntent(intent)
                        .build());
            }
        }


    }

    /**
     * Opens the calculator screen. onCreate wires it to the clock image only for types starting
     * with "M".
     */
    private void openCalc() {
        Intent intent = new Intent(this, Activity_Calculator.class);
        startActivity(intent);
    }

    /**
     * Schedules a ring one minute ahead and records its "HH:mm" as a "smart" snooze row. That row
     * lets the lookup by time find this alarm and marks the ring so Stop won't chain another.
     */
    private void setSmartAlarm() {
        String next_alarm = SetAlarmAfterMinutes(1);
        alarmDatabase.insertSnooze(alarmID, next_alarm, "smart");

        notification();
    }

    /**
     * Refreshes the clock once a second on the UI thread. An interrupt during sleep throws and
     * exits the loop through the outer catch.
     */
    private void setupClock() {
        clockThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Updates the clock every second on the UI thread until onDestroy interrupts
                    // the thread.
                    while (!isInterrupted()) {
                        // Sleeps before the first update because initViews has already set the
                        // initial text.
                        Thread.sleep(1000);
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvClock != null) tvClock.setText(getCurrTime());
                                    if (tvSecond != null) tvSecond.setText(getCurrSeconds());
                                    if (tvAMPM != null) tvAMPM.setText(getCurrAMPM());
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        clockThread.start();
    }

    /**
     * Must run after initViews because it styles those views. It also wires the Snooze and Stop
     * buttons.
     */
    private void setupFonts() {
        Typeface RobotThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface RobotBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface RobotRegular = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

        tvClock.setTypeface(RobotBold);
        tvAlarmTitle.setTypeface(RobotBold);
        tvDate.setTypeface(RobotRegular);
        tvAMPM.setTypeface(RobotThin);

        tvSecond.setTypeface(RobotThin);
        tvAlarmTime.setTypeface(RobotThin);
        tvEquation.setTypeface(RobotBold);
        etInput.setTypeface(RobotBold);

        Button btSnooze = (Button) findViewById(R.id.z2);
        Button btStop = (Button) findViewById(R.id.p2);

        btStop.setTypeface(RobotBold);
        btSnooze.setTypeface(RobotBold);

        btSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SnoozeAlarm();
            }
        });
        btStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StopAlarm();
            }
        });
    }

    /**
     * Does nothing unless getCamera opened the camera. Parameters are read again before switching
     * to torch mode.
     */
    private void turnOnFlash() {
        if (camera != null && params != null) {
            try {
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Numbers days Sunday 1 to Saturday 7, the same scheme as the digits in repeat-day strings. It
     * stays 0 only if no name matches.
     */
    @SuppressLint("SimpleDateFormat")
    public int GetCurrentDayOfWeek() {
        // The day name is read in English, whatever the device language.
        int day = 0;
        String sDay = new SimpleDateFormat("EE", Locale.ENGLISH).format(new Date());

        if (sDay.equals("Sun")) day = 1;
        if (sDay.equals("Mon")) day = 2;
        if (sDay.equals("Tue")) day = 3;
        if (sDay.equals("Wed")) day = 4;
        if (sDay.equals("Thu")) day = 5;
        if (sDay.equals("Fri")) day = 6;
        if (sDay.equals("Sat")) day = 7;

        return day;
    }

    /**
     * Returns the days until the nearest repeat day, or 0 when none are stored. Example: today
     * Wednesday (4) with days "26": Monday gives 7-(4-2)=5 and Friday gives 6-4=2, so it returns
     * 2.
     */
    public int GetNumberOfDaysForAlarm(String RepAlarmDays) {
        int recent = 7;

        if (RepAlarmDays.equals("")) {

            return 0;
        } else {

            int day_of_week_now = GetCurrentDayOfWeek();
            int day_of_Next_week = 0;

            int[] digits = convert(RepAlarmDays);

            for (int day : digits) {

                if (day_of_week_now < day) {
                    day_of_Next_week = day - day_of_week_now;

                } else {
                    // Today's own day gives 7, so a repeat on the current day rings a week later,
                    // not again today.
                    day_of_Next_week = 7 - (day_of_week_now - day);

                }
                if (recent > day_of_Next_week) recent = day_of_Next_week;
            }
            return recent;
        }
    }

    /**
     * Schedules this alarm daysToAdd days from now at its stored "HH:mm" time, seconds zeroed,
     * under the bare alarm id request code.
     */
    public void SetAlarmForTime(int daysToAdd) {
        Date data = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(data); // set calendar to current date
        // Requires the "HH:mm" form: "07:30" yields hour "07" from characters 0-1 and minute "30"
        // from characters 3-4.
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarmTime.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(alarmTime.substring(3, 5)));
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.DATE, daysToAdd); // how many days to add

        Intent alarmIntent = new Intent(this, MyBroadcastReceiver.class);
        alarmIntent.putExtra("ALARM_ID", alarmID);
        // The same request code as SnoozeAlarm, so scheduling here replaces any snooze still
        // pending for this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
        Log.d("ALARM SET FOR", "ALARM SET FOR " + (cal.getTimeInMillis() / 1000L) + " SECONDS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.G);
        // hide the action bar and go full screen
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        // Saved values let a recreated screen keep the same alarm and puzzle. An ALARM_ID extra
        // from the broadcast replaces the saved id.
        alarmID = pref.getString("pref_alarm_id", "");
        equation = pref.getString("pref_equation", "");
        answer = pref.getString("pref_answer", "");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            alarmID = extras.getString("ALARM_ID");
        }
        keylock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("alarmTM:mywakelocktag");
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "alarmTM:mywakelocktag");
        // Held with no timeout. Snooze, Stop and onDestroy release it.
        mWakeLock.acquire();

        alarmDatabase = new ToDoDatabaseHelper(ActivityEq.this);

        // initViews must come first: it loads ALARMTYPE, which the check below reads, or ends the
        // process when nothing is ringing.
        initViews();
        setupFonts();
        if (ALARMTYPE.startsWith("M")) {
            ivClock.setBackgroundResource(R.drawable.c2);
            ivClock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCalc();
                }
            });
        } else {
            ivClock.setBackgroundResource(R.drawable.I0);
        }
    }

    /**
     * Frees what the ringing holds when the screen goes without Snooze or Stop, for example on
     * Back. A rotation keeps the torch flashing for the screen that replaces this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock loop so it no longer posts updates to a closed screen.
        clockThread.interrupt();
        if (runner != null && !isChangingConfigurations()) runner.stopRequested = true;
        if (vibrator != null) vibrator.cancel();
        if (mWakeLock.isHeld()) mWakeLock.release();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Flashes the torch about 10 ms on and 500 ms off until stopRequested is set. The flags are
     * volatile because the UI thread and the flashing thread share them.
     */
    private static class FlashTorchRunner implements Runnable {
        /**
         * One runner for the whole process, so screens created after a rotation reuse the same
         * flashing state instead of starting a second thread.
         */
        private static FlashTorchRunner instance = null;

        ActivityEq activity;
        volatile boolean stopRequested;
        volatile boolean running;

        FlashTorchRunner() { }

        static FlashTorchRunner getInstance() {
            if (instance == null) {
                instance = new FlashTorchRunner();
            }
            return instance;
        }

        @Override
        public void run() {
            // A second thread started on the shared runner returns at once while the first still
            // flashes.
            if (running)
                return;

            stopRequested = false;
            running = true;

            Camera camera;
            android.hardware.Camera.Parameters on, off;
            try {
                // Separate on and off parameter sets let each loop pass switch modes without
                // reading the camera again.
                camera = android.hardware.Camera.open();
                on = camera.getParameters();
                off = camera.getParameters();
            } catch (RuntimeException e) {
                // No camera to flash with: the flag is reset so a later ring can try again.
                running = false;
                return;
            }
            on.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
            off.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);

            // Blinks about 10 ms on and 500 ms off. A camera error sets stopRequested and ends the
            // loop.
            while (!stopRequested) {
                try {
                    camera.setParameters(on);
                    camera.startPreview();
                    Thread.sleep(10);
                    camera.setParameters(off);
                    camera.stopPreview();
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt only skips the rest of that pass. The loop still runs until
                    // stopRequested is set.
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    stopRequested = true;
                }
            }
            // Resetting both flags after releasing the camera lets the shared instance flash again
            // on the next ring.
            camera.release();

            running = false;
            stopRequested = false;
        }
    }

}
