/*
 * Edits one alarm on a single screen and then schedules it. onCreate reads the theme colour from
 * preferences, inflates the layout, binds the widgets and copies the alarm passed in the launch
 * extras into them; onResume then settles which sound file the alarm uses. Switches, collapsible
 * sections and small dialogs change shared fields such as the repeat-day digits, the two-letter
 * wake-up code, the snooze minutes and the volume. startAlert reads the time picker and computes
 * how many days ahead the next ring falls. SetAlarmForTime then writes every field to the
 * database, cancels earlier broadcasts for the alarm and registers a new one with AlarmManager
 * before the screen closes.
 */
package com.app.todolist.lazyalarm.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;
import com.app.todolist.utils.ActivityCallback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityEditAlarm extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ActivityCallback {
    TimePicker timepicker;
    Switch swVibrate, swSmartAlarm, swFlashLightToggle, swFlashLight;
    Button btnSetAlarm, btnCancel;
    TextView tvSnoozeTime, tvFlash, tvFlashToggle, tvSmartAlarm, tvVibrate;
    TextView tvRepeateTitle, tvRepeateContent,tv1224Hours;
    TextView AlarmTypeText,AlarmTypeStatus,AlarmDifficultyText,AlarmDifficultyStatus;
    EditText etAlarmTitle;

    ImageView ivLazyAlarmIcon, ivFlash, ivSmartInfo;
    /**
     * Two-digit hour (00–23) and minute strings. setEditedData fills them from the loaded time,
     * startAlert overwrites them from the picker, and SetAlarmForTime joins them into the stored
     * "HH:MM" time.
     */
    private String p_hour, p_minute;
    private ToDoDatabaseHelper myDB;
    private SharedPreferences pref;
    /**
     * Alarm volume as the seek bar progress. It is 5 unless the loaded alarm supplies one, is
     * updated on every seek bar move, and is saved as a string.
     */
    private int progressChanged = 5;
    private int selected_app_color;
    TextView textViewVolume, textViewVolumeDisplay, textViewMusicText, textViewMusicStatus;
    private int selected_app_color_number;

    /**
     * Snooze length in minutes, kept in step with the snooze label; SnoozeValue only offers 1 to
     * 30.
     */
    private int SNOOZE_TIME = 5;
    /**
     * Repeat days as digits, 1 for Sunday through 7 for Saturday, the same numbering as
     * Calendar.DAY_OF_WEEK, which SetAlarmForTime relies on. Empty means the alarm rings once. The
     * repeat dialog writes the digits in ascending order, so Monday and Friday give "26".
     */
    private String REPEATE_DAYS = "";
    /**
     * Database id of the alarm as a string, empty until one is loaded or read back after saving.
     * It doubles as the PendingIntent request code, so it must parse as an int.
     */
    private String AlarmID = "";
    /**
     * Two-letter wake-up code. The first letter is the type (N, M or C, shown as Normal, Math,
     * Captcha) and the second is the difficulty (E, M or H). The dialogs replace one letter and
     * keep the other, so the code needs at least two characters.
     */
    private String ALARMTYPE = "ME";
    /**
     * Label text for the repeat days; "ONCE" when no day is chosen.
     */
    private String REPEATEtext = "ONCE";

    /**
     * Sound the alarm will store; null until setEditedData or onResume sets it.
     */
    private String music_path;
    /**
     * Set when the sound picker is opened and never cleared while the screen lives, so every later
     * onResume takes the stored choice.
     */
    private boolean soundPicked;
    SeekBar sbVolumeControl;

    RelativeLayout laySmartAlarm, layVibrate;


    /**
     * Cancels the broadcast registered under this request code. PendingIntent matching compares
     * the request code and the intent's target but not its extras. This extra-less intent
     * therefore still finds the one SetAlarmForTime built with an ALARM_ID extra.
     */
    private void cancelAlarm(int alarmID) {

        Intent myIntent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmID, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);


    }

    //Method to change colour of action bar
    private void changeColorofBar() {
        // Paints the top bar with the colour read in onCreate; setContentView must have run first
        // so the view exists.
        LinearLayout myBar = (LinearLayout) findViewById(R.id.F);
        myBar.setBackgroundColor(selected_app_color);
    }

    /**
     * Tints headings, labels and the smart-alarm info icon with the app colour. It runs last in
     * onCreate, so these views end in the app colour whatever the switch listeners set while
     * loading. It needs AlarmTypeText and AlarmDifficultyText, which onCreate binds before calling
     * it.
     */
    private void changeTextColor() {
        ((TextView) findViewById(R.id.r0)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.C0)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.W9)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.x9)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.m0)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.l0)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.v0)).setTextColor(selected_app_color);
        ((TextView) findViewById(R.id.y0)).setTextColor(selected_app_color);
        ((ImageView) findViewById(R.id.h4)).setColorFilter(selected_app_color);
        AlarmTypeText.setTextColor(selected_app_color);
        AlarmDifficultyText.setTextColor(selected_app_color);
    }

    /**
     * Turns each character of a digit string into its own int, so "246" gives {2, 4, 6}. An empty
     * string gives an empty array, and a non-digit character throws NumberFormatException.
     */
    private int[] convert(String str) {
        int[] num = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            num[i] = Integer.parseInt("" + str.charAt(i));
        }
        return num;
    }

    /**
     * Finds the widgets used across the class and attaches this activity as their listener.
     * setEditedData writes into these views, so onCreate calls this first.
     */
    private void initViews() {
        this.timepicker = (TimePicker) findViewById(R.id.ea);

        btnSetAlarm = (Button) findViewById(R.id.y2);
        btnCancel = (Button) findViewById(R.id.s2);

        etAlarmTitle = (EditText) findViewById(R.id.r3);

        ivFlash = (ImageView) findViewById(R.id.E);
        tvFlash = (TextView) findViewById(R.id.n9);
        tvFlashToggle = (TextView) findViewById(R.id.B0);
        swFlashLight = (Switch) findViewById(R.id.q8);
        swFlashLightToggle = (Switch) findViewById(R.id.r8);

        swVibrate = (Switch) findViewById(R.id.t8);
        tvVibrate = (TextView) findViewById(R.id.C0);
        layVibrate = (RelativeLayout) findViewById(R.id.k5);

        swSmartAlarm = (Switch) findViewById(R.id.s8);
        tvSmartAlarm = (TextView) findViewById(R.id.y0);
        ivSmartInfo = (ImageView) findViewById(R.id.h4);
        laySmartAlarm = (RelativeLayout) findViewById(R.id.e5);

        tvSnoozeTime = (TextView) findViewById(R.id.D9);
        tv1224Hours = (TextView)findViewById(R.id.X9);

        tvRepeateTitle = (TextView) findViewById(R.id.v0);
        tvRepeateContent = (TextView) findViewById(R.id.A9);

        ivLazyAlarmIcon = (ImageView) findViewById(R.id.f4);

        sbVolumeControl = (SeekBar) findViewById(R.id.H7);

        // Tapping one of these labels or rows goes to onClick, which flips the matching switch.
        tvFlash.setOnClickListener(this);
        tvFlashToggle.setOnClickListener(this);
        layVibrate.setOnClickListener(this);
        laySmartAlarm.setOnClickListener(this);

        // Switch changes go to onCheckedChanged. They are attached before setEditedData, so the
        // switches it sets while loading also run that method.
        swFlashLight.setOnCheckedChangeListener(this);
        swFlashLightToggle.setOnCheckedChangeListener(this);
        swVibrate.setOnCheckedChangeListener(this);
        swSmartAlarm.setOnCheckedChangeListener(this);
    }

    /**
     * Copies the alarm passed in the launch extras into the widgets and fields; with no extras the
     * defaults stay and AlarmID stays empty. All extras are read as strings. When extras exist,
     * VOLUME, SNOOZE_TIME and REPEATE_TYPE are expected, the first two as whole numbers.
     */
    private void setEditedData() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            AlarmID = bundle.getString("ID");

            // TIME is read as "HH:MM": characters 0–1 are the hour and 3–4 the minute, the shape
            // SetAlarmForTime stores.
            String time = bundle.getString("TIME");
            if (time != null) {
                try {
                    p_hour = time.substring(0, 2);
                    p_minute = time.substring(3, 5);

                    // setHour and setMinute exist from API 23; older versions use the deprecated
                    // current-hour setters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timepicker.setHour(Integer.parseInt(p_hour));
                        timepicker.setMinute(Integer.parseInt(p_minute));
                    } else {
                        timepicker.setCurrentHour(Integer.parseInt(p_hour));
                        timepicker.setCurrentMinute(Integer.parseInt(p_minute));
                    }
                } catch (Exception e) {
                    // A short or non-numeric time is only logged, and the picker keeps its current
                    // time.
                    e.printStackTrace();
                }
            }

            etAlarmTitle.setText(bundle.getString("TITLE"));

            String vibraion = bundle.getString("VIBRATION");
            if (vibraion != null) {
                if (vibraion.equals("on")) {
                    swVibrate.setChecked(true);
                } else {
                    swVibrate.setChecked(false);
                }
            }

            // The flash mode is one of "flash", "flash_toggle" or "off", the values
            // SetAlarmForTime writes. Each known value leaves at most one switch checked; any
            // other value leaves both switches as they were.
            String flash = bundle.getString("FLASH");
            if (flash != null) {

                switch (flash) {
                    case "flash":
                        swFlashLight.setChecked(true);
                        swFlashLightToggle.setChecked(false);
                        break;
                    case "flash_toggle":
                        swFlashLight.setChecked(false);
                        swFlashLightToggle.setChecked(true);
                        break;
                    case "off":
                        swFlashLight.setChecked(false);
                        swFlashLightToggle.setChecked(false);
                        break;
                }
            }

            // The volume read here is set on the seek bar later in onCreate. music_path is kept in
            // onResume unless a sound is picked from this screen.
            progressChanged = Integer.parseInt(bundle.getString("VOLUME"));
            // An absent SOUND_FILE_PATH leaves music_path null, so onResume takes the stored sound
            // instead.
            music_path = bundle.getString("SOUND_FILE_PATH");
            SNOOZE_TIME = Integer.parseInt(bundle.getString("SNOOZE_TIME"));
            // The "<n> MINUTES" format matches the one SnoozeValue writes.
            tvSnoozeTime.setText(String.valueOf(SNOOZE_TIME) + " MINUTES");
            // REPEATE_TYPE carries the day digits and LAZY_ALARM the two-letter wake-up code.
            REPEATE_DAYS = bundle.getString("REPEATE_TYPE");
            ALARMTYPE = bundle.getString("LAZY_ALARM");
            String smart_alarm = bundle.getString("SMART_ALARM");

            if (smart_alarm != null) {
                if (smart_alarm.equals("on")) {
                    swSmartAlarm.setChecked(true);
                } else {
                    swSmartAlarm.setChecked(false);
                }
            }

            // Rebuilds the repeat label from the digits in Sunday-first order. Only days after
            // Sunday get a leading space, so "26" shows as " MO FR" and "12" as "SU MO".
            REPEATEtext = "";

            if (REPEATE_DAYS.contains("1")) {
                REPEATEtext = REPEATEtext + "SU";
            }

            if (REPEATE_DAYS.contains("2")) {
                REPEATEtext = REPEATEtext + " MO";
            }

            if (REPEATE_DAYS.contains("3")) {
                REPEATEtext = REPEATEtext + " TU";
            }

            if (REPEATE_DAYS.contains("4")) {
                REPEATEtext = REPEATEtext + " WE";
            }

            if (REPEATE_DAYS.contains("5")) {
                REPEATEtext = REPEATEtext + " TH";
            }

            if (REPEATE_DAYS.contains("6")) {
                REPEATEtext = REPEATEtext + " FR";
            }

            if (REPEATE_DAYS.contains("7")) {
                REPEATEtext = REPEATEtext + " SA";
            }

            // No day digits means a one-time alarm.
            if (REPEATEtext.equals("")) {
                REPEATEtext = "ONCE";
            }


            tvRepeateContent.setText(String.valueOf(REPEATEtext));


        }
    }

    /**
     * Picks one of 24 styles by the colour number saved in preferences; any other number leaves
     * the activity's default theme. It must run before setContentView so the inflated views take
     * the chosen style.
     */
    private void setPageTheme() {

        if (selected_app_color_number == 0) {
            setTheme(R.style.G);
        }

        if (selected_app_color_number == 1) {
            setTheme(R.style.H);
        }

        if (selected_app_color_number == 2) {
            setTheme(R.style.S);
        }
        if (selected_app_color_number == 3) {
            setTheme(R.style.X);
        }
        if (selected_app_color_number == 4) {
            setTheme(R.style.Y);
        }
        if (selected_app_color_number == 5) {
            setTheme(R.style.Z);
        }
        if (selected_app_color_number == 6) {
            setTheme(R.style.a0);
        }
        if (selected_app_color_number == 7) {
            setTheme(R.style.b0);
        }
        if (selected_app_color_number == 8) {
            setTheme(R.style.c0);
        }
        if (selected_app_color_number == 9) {
            setTheme(R.style.d0);
        }
        if (selected_app_color_number == 10) {
            setTheme(R.style.I);
        }
        if (selected_app_color_number == 11) {
            setTheme(R.style.J);
        }

        if (selected_app_color_number == 12) {
            setTheme(R.style.K);
        }

        if (selected_app_color_number == 13) {
            setTheme(R.style.L);
        }

        if (selected_app_color_number == 14) {
            setTheme(R.style.M);
        }

        if (selected_app_color_number == 15) {
            setTheme(R.style.N);
        }

        if (selected_app_color_number == 16) {
            setTheme(R.style.O);
        }

        if (selected_app_color_number == 17) {
            setTheme(R.style.P);
        }

        if (selected_app_color_number == 18) {
            setTheme(R.style.Q);
        }

        if (selected_app_color_number == 19) {
            setTheme(R.style.R);
        }

        if (selected_app_color_number == 20) {
            setTheme(R.style.T);
        }

        if (selected_app_color_number == 21) {
            setTheme(R.style.U);
        }
        if (selected_app_color_number == 22) {
            setTheme(R.style.V);
        }

        if (selected_app_color_number == 23) {
            setTheme(R.style.W);
        }
    }

    /**
     * Restyles one of the time picker's number wheels with bold 30dp text in the app colour, on
     * its child text fields and on the wheel's paint, plus a coloured selection divider. The paint
     * and divider are private NumberPicker fields reached by reflection. When a field is missing
     * or inaccessible, the error is logged as a warning and that child's styling stops at the
     * failing step.
     */
    private void set_numberpicker_text_colour(NumberPicker number_picker) {
        final Typeface customTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
        final int count = number_picker.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = number_picker.getChildAt(i);

            try {
                // Both private fields are looked up again for each child, so every pass repaints
                // the same shared wheel paint and divider.
                Field selectorWheelPaintField = number_picker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");

                selectorWheelPaintField.setAccessible(true);

                Field f2 = number_picker.getClass().getDeclaredField("mSelectionDivider");
                f2.setAccessible(true);
                f2.set(number_picker, new ColorDrawable(getResources().getColor(R.color.X)));

                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                ((EditText) child).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
                ((EditText) child).setTextColor(selected_app_color);

                Paint paint = (Paint) selectorWheelPaintField.get(number_picker);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, number_picker.getResources().getDisplayMetrics()));
                paint.setColor(selected_app_color);
                paint.setTypeface(customTypeface);

                // invalidate makes the picker redraw with the changed paint and divider.
                number_picker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                Log.w("NumberPickerTextColor", e);
            }


        }
    }


    //Function to display Smart Alarm info dialog
    private void smart_info() {

        // Shows a fixed explanation of the smart alarm option; the single button only closes the
        // dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Smart Alarm");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.D0);

        Button btn = (Button) dialog.findViewById(R.id.t2);
        TextView tvInfo = (TextView) dialog.findViewById(R.id.L8);
        tvInfo.setText("Please Don't set it Normally !Smart Alarm helps you to check you are wake up or not.. After turning off an alarm you will get a notification asking to tap it, if you don't tap it in 60 seconds alarm will start again.");

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Dialog that changes only the difficulty letter of ALARMTYPE. It takes a View so it can serve
     * as a click handler; the view is not used. It writes AlarmDifficultyStatus, which onCreate
     * binds.
     */
    public void AlarmDifficulty(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Difficulty Level");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.v0);

        Button btnOk = (Button) dialog.findViewById(R.id.t2);
        Button btnCancel = (Button) dialog.findViewById(R.id.s2);
        final RadioButton easy = (RadioButton) dialog.findViewById(R.id.a7);
        final RadioButton medium = (RadioButton) dialog.findViewById(R.id.a0);
        final RadioButton hard = (RadioButton) dialog.findViewById(R.id.Y);


        // All three buttons start unchecked, then the one matching the current second letter is
        // checked; an unknown code leaves none checked.
        easy.setChecked(false);
        medium.setChecked(false);
        hard.setChecked(false);

        if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME") || ALARMTYPE.equals("CE")) {
            easy.setChecked(true);
        }
        if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")) {
            medium.setChecked(true);
        }
        if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH") || ALARMTYPE.equals("CH")) {
            hard.setChecked(true);
        }
        // Each click listener checks its own button and unchecks the other two, keeping exactly
        // one selection.
        easy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easy.setChecked(true);
                medium.setChecked(false);
                hard.setChecked(false);
            }
        });
        medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medium.setChecked(true);
                easy.setChecked(false);
                hard.setChecked(false);
            }
        });
        hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hard.setChecked(true);
                easy.setChecked(false);
                medium.setChecked(false);
            }
        });

        // Ok keeps the type letter and swaps the difficulty, so "CE" with Hard chosen becomes
        // "CH". The label is then set from the new code. Cancel leaves ALARMTYPE untouched.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (easy.isChecked()) {
                    ALARMTYPE = ALARMTYPE.substring(0, 1) + "E";
                }
                if (medium.isChecked()) {
                    ALARMTYPE = ALARMTYPE.substring(0, 1) + "M";
                }
                if (hard.isChecked()) {
                    ALARMTYPE = ALARMTYPE.substring(0, 1) + "H";
                }
                if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME") || ALARMTYPE.equals("CE")) {
                    AlarmDifficultyStatus.setText("Easy");
                }
                if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")) {
                    AlarmDifficultyStatus.setText("Medium");
                }
                if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH") || ALARMTYPE.equals("CH")) {
                    AlarmDifficultyStatus.setText("Hard");
                }

                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Dialog that changes only the type letter of ALARMTYPE and otherwise mirrors AlarmDifficulty.
     */
    public void AlarmType(View view) {
        // Rebinds the two status labels to the same views onCreate found, so the Ok handler can
        // write to them.
        AlarmTypeStatus = findViewById(R.id.W8);
        AlarmDifficultyStatus = findViewById(R.id.h9);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Wakeup Type");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.u0);

        Button btnOk = (Button) dialog.findViewById(R.id.t2);
        Button btnCancel = (Button) dialog.findViewById(R.id.s2);
        final RadioButton normal = (RadioButton) dialog.findViewById(R.id.b7);
        final RadioButton math = (RadioButton) dialog.findViewById(R.id.Z);
        final RadioButton captcha = (RadioButton) dialog.findViewById(R.id.X);


        normal.setChecked(false);
        math.setChecked(false);
        captcha.setChecked(false);

        // The current first letter decides which button starts checked.
        if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")) {
            normal.setChecked(true);
        }
        if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")) {
            math.setChecked(true);
        }
        if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")) {
            captcha.setChecked(true);
        }

        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normal.setChecked(true);
                math.setChecked(false);
                captcha.setChecked(false);
            }
        });
        math.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                math.setChecked(true);
                normal.setChecked(false);
                captcha.setChecked(false);
            }
        });
        captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captcha.setChecked(true);
                normal.setChecked(false);
                math.setChecked(false);
            }
        });

        // Ok keeps the difficulty letter, so "ME" with Captcha chosen becomes "CE". It closes the
        // dialog and then sets the type label from the new code.
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (normal.isChecked()) {
                    ALARMTYPE = "N" + ALARMTYPE.substring(1, 2);
                }
                if (math.isChecked()) {
                    ALARMTYPE = "M" + ALARMTYPE.substring(1, 2);
                }
                if (captcha.isChecked()) {
                    ALARMTYPE = "C" + ALARMTYPE.substring(1, 2);
                }
                dialog.dismiss();
                if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")) {
                    AlarmTypeStatus.setText("Normal Alarm");
                }
                if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")) {
                    AlarmTypeStatus.setText("Math Equation");
                }

                if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")) {
                    AlarmTypeStatus.setText("Captcha Alarm");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Leaves without saving and, unlike the back key, without asking first.
     */
    public void CancelAlarm(View view) {
        finish();
    }


    /**
     * Shows or hides the flash-toggle row and its divider, and switches ivFlash between two icons
     * to match the new state.
     */
    public void FlashLightOptions(View view) {
        View lineView = findViewById(R.id.Cf);
        RelativeLayout layFlashLightToggle = (RelativeLayout) findViewById(R.id.O);
        if (layFlashLightToggle.getVisibility() == View.VISIBLE) {
            ivFlash.setImageResource(R.drawable.y6);
            lineView.setVisibility(View.GONE);
            layFlashLightToggle.setVisibility(View.GONE);
        } else {
            ivFlash.setImageResource(R.drawable.S1);
            lineView.setVisibility(View.VISIBLE);
            layFlashLightToggle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns today's weekday as 1 for Sunday through 7 for Saturday, matching the repeat-day
     * digits. Pattern "EE" in Locale.ENGLISH gives three-letter names such as "Wed", which the
     * checks compare. The result is 0 only if none of them matches.
     */
    @SuppressLint("SimpleDateFormat")
    public int GetCurrentDayOfWeek() {
        int return_value = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.ENGLISH);
        String currentDate = sdf.format(new Date());

        if (currentDate.equals("Sun")) {

            return_value = 1;
        }

        if (currentDate.equals("Mon")) {

            return_value = 2;
        }

        if (currentDate.equals("Tue")) {

            return_value = 3;
        }

        if (currentDate.equals("Wed")) {

            return_value = 4;
        }

        if (currentDate.equals("Thu")) {

            return_value = 5;
        }

        if (currentDate.equals("Fri")) {

            return_value = 6;
        }

        if (currentDate.equals("Sat")) {

            return_value = 7;
        }

        return return_value;
    }

    //This function returns the number of days we need to add to the current date to get the next alarm date
    public int GetNumberOfDaysForAlarm(String str) {
        // The result is 0 for an empty string, a one-time alarm, and otherwise the number of days
        // until the next chosen weekday.
        int add_days = 0;

        if (!str.equals("")) {

            int today = GetCurrentDayOfWeek();

            //Return 0 if this is an alarm for today left on
            if (str.contains(today + "")) {
                // Today's time may already have passed; SetAlarmForTime then moves on to the next
                // repeat day.
                return 0;
            }

            int[] repeate_days = convert(str);

            // Seven is the largest gap possible, a day exactly one week away.
            int smallest_add_days = 7;

            // A later weekday is that many days ahead, and an earlier one wraps past Saturday.
            // With today Wednesday (4) and str "26", Monday gives 7 - (4 - 2) = 5 and Friday gives
            // 6 - 4 = 2, so the result is 2.
            for (int i = 0; i < repeate_days.length; i++) {
                int calc_add_days = 7;

                if (today < repeate_days[i]) {
                    calc_add_days = repeate_days[i] - today;

                    if (smallest_add_days > calc_add_days) {
                        smallest_add_days = calc_add_days;
                    }
                } else {
                    // This branch would also cover today's own digit, giving 7, but that case has
                    // already returned 0.
                    calc_add_days = 7 - (today - repeate_days[i]);

                    if (smallest_add_days > calc_add_days) {
                        smallest_add_days = calc_add_days;
                    }
                }
            }

            add_days = smallest_add_days;
        }

        return add_days;
    }


    /**
     * Shows or hides the wake-up settings section. On expanding, both status labels are refreshed
     * from ALARMTYPE so they match a code loaded by setEditedData.
     */
    public void LazyAlarmSettings(View view) {
        RelativeLayout lazyDetails = (RelativeLayout) findViewById(R.id.U);
        View lineView = findViewById(R.id.Hf);

        if (lazyDetails.getVisibility() == View.VISIBLE) {
            ivLazyAlarmIcon.setImageResource(R.drawable.y6);
            lineView.setVisibility(View.GONE);
            lazyDetails.setVisibility(View.GONE);
        } else {
            ivLazyAlarmIcon.setImageResource(R.drawable.S1);
            lineView.setVisibility(View.VISIBLE);
            lazyDetails.setVisibility(View.VISIBLE);
            if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")) {
                AlarmTypeStatus.setText("Normal Alarm");
            }
            if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")) {
                AlarmTypeStatus.setText("Math Equation");
            }

            if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")) {
                AlarmTypeStatus.setText("Captcha Alarm");
            }
            // contains works here because no type letter (N, M, C) is E or H, so only the
            // difficulty letter can match: "ME" reads as Easy and "MH" as Hard.
            if (ALARMTYPE.contains("E")) {
                AlarmDifficultyStatus.setText("Easy");
            }
            if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")) {
                AlarmDifficultyStatus.setText("Medium");
            }
            if (ALARMTYPE.contains("H")) {
                AlarmDifficultyStatus.setText("Hard");
            }
        }


    }


    /**
     * Dialog of seven day checkboxes. Ok rebuilds both the digit string and its label; Cancel
     * keeps the old ones.
     */
    public void RepeateDays(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Repeate Days");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.C0);

        Button okButton = (Button) dialog.findViewById(R.id.t2);
        Button cancelButton = (Button) dialog.findViewById(R.id.s2);

        final CheckBox sunday = (CheckBox) dialog.findViewById(R.id.K2);
        final CheckBox monday = (CheckBox) dialog.findViewById(R.id.t);
        final CheckBox tuesday = (CheckBox) dialog.findViewById(R.id.w);
        final CheckBox wednesday = (CheckBox) dialog.findViewById(R.id.x);
        final CheckBox thursday = (CheckBox) dialog.findViewById(R.id.v);
        final CheckBox friday = (CheckBox) dialog.findViewById(R.id.s);
        final CheckBox saturday = (CheckBox) dialog.findViewById(R.id.u);

        // Pre-checks the days already in REPEATE_DAYS.
        if (REPEATE_DAYS.contains("1")) {
            sunday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("2")) {
            monday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("3")) {
            tuesday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("4")) {
            wednesday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("5")) {
            thursday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("6")) {
            friday.setChecked(true);
        }

        if (REPEATE_DAYS.contains("7")) {
            saturday.setChecked(true);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both strings are rebuilt from scratch in Sunday-first order, so the digits stay
                // ascending. Monday and Friday give "26" and "MO FR ".
                REPEATEtext = "";
                REPEATE_DAYS = "";
                if (sunday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "1";
                    REPEATEtext = REPEATEtext + "SU ";
                }
                if (monday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "2";
                    REPEATEtext = REPEATEtext + "MO ";
                }
                if (tuesday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "3";
                    REPEATEtext = REPEATEtext + "TU ";
                }
                if (wednesday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "4";
                    REPEATEtext = REPEATEtext + "WE ";
                }
                if (thursday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "5";
                    REPEATEtext = REPEATEtext + "TH ";
                }
                if (friday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "6";
                    REPEATEtext = REPEATEtext + "FR ";
                }
                if (saturday.isChecked()) {
                    REPEATE_DAYS = REPEATE_DAYS + "7";
                    REPEATEtext = REPEATEtext + "SA ";
                }
                // With nothing checked, REPEATE_DAYS stays empty, the alarm becomes one-time and
                // the label reads "ONCE".
                if (REPEATEtext.equals("")){
                    REPEATEtext = "ONCE";
                }
                tvRepeateContent.setText(String.valueOf(REPEATEtext));

                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //Function to set alarm on alarm manager
    public void SetAlarmForTime(int days_after, int hour, int minute) {
        // Builds the ring time, then saves and registers the alarm. days_after comes from
        // GetNumberOfDaysForAlarm; hour is 0–23 and minute 0–59.
        Date today = new Date();

        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        now.setTime(today);
        calendar.setTime(today);
        // Seconds are zeroed so the ring comes at the start of the minute; milliseconds keep their
        // current value.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // Adding the offset after pinning the time keeps the hour and minute fixed. For example,
        // 07:30 with days_after 3 fires at 07:30 three days later. An alarm set today whose time
        // has already passed is moved forward one day, or on to the next repeat day.
        calendar.add(Calendar.DATE, days_after);

        // Trace: on Wednesday at 08:00, with REPEATE_DAYS "4" and time 07:30, days_after is 0 and
        // 07:30 today is past. The date steps to Thursday, and the loop walks on to the next
        // Wednesday at 07:30. With REPEATE_DAYS empty, the single step gives tomorrow at 07:30.
        if (calendar.before(now)) {
            calendar.add(Calendar.DATE, 1);
            while (!REPEATE_DAYS.equals("") && !REPEATE_DAYS.contains("" + calendar.get(Calendar.DAY_OF_WEEK))) calendar.add(Calendar.DATE, 1);
        }

        // startAlert pads p_hour and p_minute, so the stored time has the "HH:MM" shape that
        // setEditedData parses.
        String alarm_time = p_hour + ":" + p_minute;
        String alarm_title = etAlarmTitle.getText().toString();
        String alarm_vibrate;
        String alarm_flash;
        String alarm_smart;


        if (swVibrate.isChecked()) {
            alarm_vibrate = "on";
        } else {
            alarm_vibrate = "off";
        }

        // Flash wins if both switches are on; onCheckedChanged keeps them exclusive when they are
        // changed on screen.
        if (swFlashLight.isChecked()) {
            alarm_flash = "flash";
        } else if (swFlashLightToggle.isChecked()) {
            alarm_flash = "flash_toggle";
        } else {
            alarm_flash = "off";
        }

        if (swSmartAlarm.isChecked()) {
            alarm_smart = "on";
        } else {
            alarm_smart = "off";
        }

        // All settings are passed as strings, the alarm marked "on", with AlarmID last.
        myDB.updateAlarm(alarm_time, alarm_title, REPEATE_DAYS, alarm_vibrate, alarm_flash, String.valueOf(progressChanged), String.valueOf(SNOOZE_TIME), alarm_smart, ALARMTYPE, music_path, "on", AlarmID);

        // A screen opened without an id takes the Alarm_ID of the last row getAllAlarms returns.
        // The broadcast below is then keyed to that id.
        if (AlarmID.equals("")) {
            Cursor data = myDB.getAllAlarms();

            if (data != null) {
                data.moveToLast();
                AlarmID = String.valueOf(data.getInt(data.getColumnIndex("Alarm_ID")));
                data.close();
            }
        }


        // Clears broadcasts under two request codes built from the id: the plain id and the id
        // prefixed with "1000", so id 7 clears 7 and 10007. The id can have at most six digits for
        // the prefixed code to fit in an int.
        cancelAlarm(Integer.parseInt(AlarmID));
        cancelAlarm(Integer.parseInt("1000" + AlarmID));

        // The alarm id travels as the ALARM_ID extra. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching PendingIntent that is still held.
        Intent myIntent = new Intent(this, MyBroadcastReceiver.class);

        myIntent.putExtra("ALARM_ID", AlarmID);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(AlarmID), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // From API 19, set() may be delivered late, so setExact keeps the minute. RTC_WAKEUP wakes
        // the device at the wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }

        // Logs the target as whole seconds since the epoch.
        Log.d("ALARM SET FOR", "ALARM SET FOR " + calendar.getTimeInMillis() / 1000 + " SECONDS");
    }


    /**
     * Opens the same info dialog as turning on the smart-alarm switch.
     */
    public void Smart_Info(View view) {
        smart_info();
    }


    /**
     * Dialog for the snooze length, 1 to 30 minutes without wrap-around. Ok updates the label and
     * SNOOZE_TIME; Cancel keeps both.
     */
    public void SnoozeValue(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Snooze Time");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.E0);

        Button okButton = (Button) dialog.findViewById(R.id.t2);
        Button cancelButton = (Button) dialog.findViewById(R.id.s2);

        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.q6);

        picker.setMaxValue(30);
        picker.setMinValue(1);
        picker.setWrapSelectorWheel(false);
        // A loaded value outside 1–30 is clamped by the picker to the nearest bound.
        picker.setValue(SNOOZE_TIME);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSnoozeTime.setText(String.valueOf(picker.getValue()) + " MINUTES");
                SNOOZE_TIME = picker.getValue();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    public void SoundSelection(View view) {
        // The flag makes the next onResume replace music_path with the stored choice, even when
        // the loaded alarm had its own path.
        soundPicked = true;
        startActivity(new Intent(this, ActivitySongSelection.class));
    }


    /**
     * Shows or hides the sound section and its divider, switching the section's icon to match.
     */
    public void SoundSettings(View view) {
        View lineView = findViewById(R.id.Df);
        RelativeLayout layMusic = (RelativeLayout) findViewById(R.id.Q);
        ImageView ivMusic = (ImageView) findViewById(R.id.A);
        if (layMusic.getVisibility() == View.VISIBLE) {
            ivMusic.setImageResource(R.drawable.y6);
            lineView.setVisibility(View.GONE);
            layMusic.setVisibility(View.GONE);
        } else {
            ivMusic.setImageResource(R.drawable.S1);
            lineView.setVisibility(View.VISIBLE);
            layMusic.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks before leaving. Yes closes the screen without saving; No only dismisses the question.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure")
                .setMessage("Are you sure you want to exit without saving current alarm?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Keeps label colours in step with the switches: the app colour when on, the P3 colour when
     * off. Turning on either flash option unchecks the other, which calls this method again for
     * that switch and greys its label, so at most one flash mode stays on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.q8:
                if (isChecked) {
                    swFlashLightToggle.setChecked(false);
                    tvFlashToggle.setTextColor(getResources().getColor(R.color.P3));
                    tvFlash.setTextColor(selected_app_color);
                } else {
                    tvFlash.setTextColor(getResources().getColor(R.color.P3));
                }
                break;
            case R.id.r8:
                if (isChecked) {
                    swFlashLight.setChecked(false);
                    tvFlash.setTextColor(getResources().getColor(R.color.P3));
                    tvFlashToggle.setTextColor(selected_app_color);
                } else {
                    tvFlashToggle.setTextColor(getResources().getColor(R.color.P3));
                }
                break;
            // Turning the smart alarm on shows its explanation; turning it off does nothing more.
            case R.id.s8:
                if (isChecked) {
                    smart_info();
                }
                break;
            case R.id.t8:
                if (isChecked) {
                    tvVibrate.setTextColor(selected_app_color);
                } else {
                    tvVibrate.setTextColor(getResources().getColor(R.color.P3));
                }
                break;

        }
    }


    /**
     * Each label or row tap flips its switch, and the flip then runs through onCheckedChanged, so
     * taps and switch drags behave the same.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.B0:
                if (swFlashLightToggle.isChecked()) {
                    swFlashLightToggle.setChecked(false);
                } else {
                    swFlashLightToggle.setChecked(true);
                }
                break;
            case R.id.k5:
                if (swVibrate.isChecked()) {
                    swVibrate.setChecked(false);
                } else {
                    swVibrate.setChecked(true);
                }
                break;
            case R.id.e5:
                if (swSmartAlarm.isChecked()) {
                    swSmartAlarm.setChecked(false);
                } else {
                    swSmartAlarm.setChecked(true);
                }
                break;
            case R.id.n9:
                if (swFlashLight.isChecked()) {
                    swFlashLight.setChecked(false);
                } else {
                    swFlashLight.setChecked(true);
                }
                break;
        }

    }

    /**
     * Order matters here. Preferences are read first because setPageTheme needs the colour number
     * before setContentView. Views must be bound before setEditedData fills them. The seek bar
     * listener is attached before setProgress so that a change of progress updates the volume
     * label.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
        // Missing preferences fall back to colour number 0 and the s0 colour.
        selected_app_color = pref.getInt("pref_selected_app_color", ContextCompat.getColor(this,R.color.s0));

        setPageTheme();
        setContentView(R.layout.Q);

        changeColorofBar();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        myDB = new ToDoDatabaseHelper(this);
        initViews();
        // Any value other than "24" shows the 12-hour view; the picker still reports hours as 0–23
        // either way.
        String time_format = pref.getString("pref_time_format", "24");

        if (time_format.equals("24")) {
            timepicker.setIs24HourView(Boolean.TRUE);
        } else {
            timepicker.setIs24HourView(Boolean.FALSE);
        }

        // Looks up the framework ids of the time picker's hour, minute and AM/PM wheels by name so
        // their styling can be changed.
        int hour_id = Resources.getSystem().getIdentifier("hour", "id", "android");
        int minute_id = Resources.getSystem().getIdentifier("minute", "id", "android");
        int am_pm_id = Resources.getSystem().getIdentifier("amPm", "id", "android");

        NumberPicker hourPicker = (NumberPicker) timepicker.findViewById(hour_id);
        NumberPicker minPicker = (NumberPicker) timepicker.findViewById(minute_id);
        NumberPicker amPMPicker = (NumberPicker) timepicker.findViewById(am_pm_id);

        set_numberpicker_text_colour(hourPicker);
        set_numberpicker_text_colour(minPicker);
        set_numberpicker_text_colour(amPMPicker);

        ((TextView) findViewById(R.id.W9)).setVisibility(View.VISIBLE);
        AlarmTypeText = findViewById(R.id.V8);
        AlarmTypeStatus = findViewById(R.id.W8);
        AlarmDifficultyText = (TextView) findViewById(R.id.i9);
        AlarmDifficultyStatus = (TextView) findViewById(R.id.h9);
        textViewVolume = (TextView) findViewById(R.id.R9);
        textViewVolumeDisplay = (TextView) findViewById(R.id.S9);
        textViewMusicText = (TextView) findViewById(R.id.x9);
        textViewMusicStatus = (TextView) findViewById(R.id.w9);

        // Runs after the status labels above are bound, and sets progressChanged before
        // setProgress below applies it.
        setEditedData();

        //Volume control
        sbVolumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Every move, whether by the user or by setProgress, updates progressChanged, which
            // SetAlarmForTime saves.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = progress;
                // Progress 10 shows as "Max"; any other value shows as its number.
                if (progress == 10) {
                    textViewVolumeDisplay.setText("Max");
                } else {
                    textViewVolumeDisplay.setText(String.valueOf(progress));
                }
            }
        });

        sbVolumeControl.setProgress(progressChanged);

        changeTextColor();
    }

    /**
     * Runs after onCreate and again on return from the sound picker, which stores its choice in
     * the music preferences.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Music details
        SharedPreferences music = getSharedPreferences("musicfile", MODE_PRIVATE);

        // The alarm keeps the path from the edit bundle until a sound is picked from this screen;
        // then, or with no path, the shared music preference is used. With nothing stored, the
        // default alarm ringtone is used. A kept path that is not the stored one shows itself.
        String stored_path = music.getString("musicfile", "");
        if (music_path == null || soundPicked) music_path = stored_path;
        String music_name = music_path.equals(stored_path) ? music.getString("musicfilename", "") : music_path;

        // With neither a kept nor a stored path, the default alarm ringtone's URI string becomes
        // the path that will be saved.
        if (music_path.length() < 1) {
            music_path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
            music_name = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)).getTitle(this);
        }


        // Long names are cut for display only: a 30-character name shows as its first 24
        // characters plus "...", while music_path keeps the full value.
        if (music_name.length() > 25) {
            music_name = music_name.substring(0, 24) + "...";
        }

        textViewMusicStatus.setText(music_name);
    }


    /**
     * Save handler. It reads the picked time and pads it to two digits, so 7:05 becomes "07" and
     * "05". It then schedules through SetAlarmForTime and closes the screen. The hour is 0–23 even
     * in the 12-hour view.
     */
    public void startAlert(View view) {


        // getHour and getMinute exist from API 23; older versions use the deprecated getters for
        // the same values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p_hour = String.valueOf(timepicker.getHour());
            p_minute = String.valueOf(timepicker.getMinute());
        } else {
            p_hour = String.valueOf(timepicker.getCurrentHour());
            p_minute = String.valueOf(timepicker.getCurrentMinute());
        }

        if (p_hour.length() == 1) {
            p_hour = "0" + p_hour;
        }

        if (p_minute.length() == 1) {
            p_minute = "0" + p_minute;
        }

        //Check repeate alarm and schedule accordingly
        int add_days = GetNumberOfDaysForAlarm(REPEATE_DAYS);

        Log.d("ALARM AFTER", add_days + " DAYS ************************************");

        //This Method to Set the alarm for current time + days for repeated alarms
        SetAlarmForTime(add_days, Integer.parseInt(p_hour), Integer.parseInt(p_minute));

        // The screen closes only after the alarm has been saved and registered.
        finish();
    }

}
