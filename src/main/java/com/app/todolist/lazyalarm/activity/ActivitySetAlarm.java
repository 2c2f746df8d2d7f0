/*
 * Lets the user configure one alarm, stores it in the database and schedules it with AlarmManager.
 * onCreate reads the accent color and theme number from preferences, applies the theme before
 * inflating the layout, then wires up the switches, labels and volume seek bar, and onResume fills
 * in the chosen sound. The dialogs and switches write into shared fields (ALARMTYPE, REPEATE_DAYS,
 * SNOOZE_TIME, progressChanged, music_path), which hold the choices until the user confirms.
 * startAlert then reads the time picker and works out how many days ahead the next repeat day is.
 * SetAlarmForTime inserts the row and schedules a wake-up broadcast to MyBroadcastReceiver, and
 * the screen then closes.
 */
package com.app.todolist.lazyalarm.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own listener for the four switches (onCheckedChanged) and for the tappable
 * labels and rows (onClick). Both are registered in initViews, so that method must run before any
 * of those views is touched.
 */
public class ActivitySetAlarm extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    Button btnSetAlarm, btnCancel;
    TimePicker timepicker;
    TextView textViewVolume, textViewVolumeDisplay;
    TextView textViewMusicStatus, textViewMusicText;
    TextView AlarmDifficultyText, AlarmDifficultyStatus;
    TextView AlarmTypeText, AlarmTypeStatus;
    SeekBar sbVolumeControl;
    EditText etAlarmTitle;
    ImageView ivFlash;
    TextView tvFlash;
    TextView tvFlashToggle;
    Switch swFlashLight;
    Switch swFlashLightToggle;
    Switch swVibrate, swSmartAlarm;
    TextView tvVibrate, tvSmartAlarm, tvSnoozeTime, tv1224Hours, tvRepeateTitle, tvRepeateContent;
    RelativeLayout laySmartAlarm, layVibrate;
    ImageView ivSmartInfo, ivLazyAlarmIcon;
    private SharedPreferences pref;
    /**
     * Zero-padded hour and minute strings, for example "07" and "05". Only startAlert sets them,
     * and SetAlarmForTime reads them to build the stored time, so they are null until startAlert
     * runs.
     */
    private String p_hour, p_minute;
    /**
     * Volume chosen on the seek bar. It starts at 10 to match the setProgress(10) call in
     * onCreate, and it is stored as text with the alarm.
     */
    private int progressChanged = 10;
    /**
     * Snooze length in minutes. SnoozeValue limits it to 1–30, and it starts at 3.
     */
    private int SNOOZE_TIME = 3;
    /**
     * Sound reference saved with the alarm. onResume sets it on every resume, falling back to the
     * default alarm ringtone URI when nothing is stored.
     */
    private String music_path;
    /**
     * Selected weekdays as digits, 1 for Sunday through 7 for Saturday, always in ascending order
     * with no repeats because RepeateDays builds it in that order. An empty string means the alarm
     * rings once.
     */
    private String REPEATE_DAYS = "";
    private int selected_app_color;
    private int selected_app_color_number;
    /**
     * Empty until SetAlarmForTime fills it from the database. It doubles as the PendingIntent
     * request code, so it must parse as an int.
     */
    private String AlarmID = "";
    /**
     * Two-letter code. The first letter is the wake-up type (N Normal, M Math Equation, C Captcha)
     * and the second is the difficulty (E Easy, M Medium, H Hard). AlarmType rewrites only the
     * first letter and AlarmDifficulty only the second.
     */
    private String ALARMTYPE = "NE";
    /**
     * Display text for the repeat row, such as "MO FR ", or "ONCE" when no day is selected.
     */
    private String REPEATEtext = "ONCE";
    private ToDoDatabaseHelper myDB;



    /**
     * Builds a PendingIntent with the same receiver class and request code as SetAlarmForTime
     * uses. AlarmManager.cancel matches on those and ignores extras, so this removes the alarm
     * scheduled under that id.
     */
    private void CancelAlarm(int id) {
        Intent myIntent = new Intent(ActivitySetAlarm.this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ActivitySetAlarm.this, id, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private void changeColorofBar(){
        // Paints the layout's color bar with the accent color read in onCreate.
        LinearLayout llColorView = findViewById(R.id.F);
        llColorView.setBackgroundColor(selected_app_color);
    }

    /**
     * Applies the accent color to section labels and the smart-alarm info icon. It also uses
     * AlarmTypeText and AlarmDifficultyText, which onCreate assigns only after initViews, so this
     * must run after them.
     */
    private void changeTextColor() {
        TextView firstAccentLabel = findViewById(R.id.r0);
        firstAccentLabel.setTextColor(selected_app_color);
        TextView vibrateLabel = findViewById(R.id.C0);
        vibrateLabel.setTextColor(selected_app_color);
        TextView visibleAccentLabel = findViewById(R.id.W9);
        visibleAccentLabel.setTextColor(selected_app_color);
        TextView musicLabel = findViewById(R.id.x9);
        musicLabel.setTextColor(selected_app_color);
        TextView secondAccentLabel = findViewById(R.id.m0);
        secondAccentLabel.setTextColor(selected_app_color);
        TextView thirdAccentLabel = findViewById(R.id.l0);
        thirdAccentLabel.setTextColor(selected_app_color);
        TextView repeateLabel = findViewById(R.id.v0);
        repeateLabel.setTextColor(selected_app_color);
        TextView smartAlarmLabel = findViewById(R.id.y0);
        smartAlarmLabel.setTextColor(selected_app_color);
        ImageView ivSmartInfo = findViewById(R.id.h4);
        ivSmartInfo.setColorFilter(selected_app_color);
        AlarmTypeText.setTextColor(selected_app_color);
        AlarmDifficultyText.setTextColor(selected_app_color);
    }

    /**
     * Turns a digit string into one int per character, so "26" gives [2, 6]. Any non-digit
     * character makes Integer.parseInt throw NumberFormatException.
     */
    private int[] convert(String str) {
        int[] ret = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            ret[i] = Integer.parseInt(str.substring(i, i + 1));
        }
        return ret;
    }

    /**
     * Binds the views used across the class and registers the activity as click and checked-change
     * listener. The snooze label is filled from SNOOZE_TIME here, so it shows "3 MINUTES" until
     * the user changes it.
     */
    private void initViews() {
        timepicker = findViewById(R.id.ea);
        btnSetAlarm = findViewById(R.id.y2);
        btnCancel = findViewById(R.id.s2);
        etAlarmTitle = findViewById(R.id.r3);
        ivFlash = findViewById(R.id.E);
        tvFlash = findViewById(R.id.n9);
        tvFlashToggle = findViewById(R.id.B0);
        swFlashLight = findViewById(R.id.q8);
        swFlashLightToggle = findViewById(R.id.r8);
        swVibrate = findViewById(R.id.t8);
        tvVibrate = findViewById(R.id.C0);
        layVibrate = findViewById(R.id.k5);
        swSmartAlarm = findViewById(R.id.s8);
        tvSmartAlarm = findViewById(R.id.y0);
        ivSmartInfo = findViewById(R.id.h4);
        laySmartAlarm = findViewById(R.id.e5);
        tvSnoozeTime = findViewById(R.id.D9);
        tvSnoozeTime.setText(SNOOZE_TIME + " MINUTES");
        tv1224Hours = findViewById(R.id.X9);
        tvRepeateTitle = findViewById(R.id.v0);
        tvRepeateContent = findViewById(R.id.A9);
        ivLazyAlarmIcon = findViewById(R.id.f4);
        sbVolumeControl = findViewById(R.id.H7);

        tvFlash.setOnClickListener(this);
        tvFlashToggle.setOnClickListener(this);
        layVibrate.setOnClickListener(this);
        laySmartAlarm.setOnClickListener(this);

        swFlashLight.setOnCheckedChangeListener(this);
        swFlashLightToggle.setOnCheckedChangeListener(this);
        swVibrate.setOnCheckedChangeListener(this);
        swSmartAlarm.setOnCheckedChangeListener(this);
    }

    /**
     * Maps the stored theme number 0–23 to a style. Any other value leaves the manifest theme in
     * place. It has to run before setContentView so that inflated views pick up the theme.
     */
    private void setPageTheme(){
        if (selected_app_color_number == 0) { setTheme(R.style.G); }
        if (selected_app_color_number == 1) { setTheme(R.style.H); }
        if (selected_app_color_number == 2) { setTheme(R.style.S); }
        if (selected_app_color_number == 3) { setTheme(R.style.X); }
        if (selected_app_color_number == 4) { setTheme(R.style.Y); }
        if (selected_app_color_number == 5) { setTheme(R.style.Z); }
        if (selected_app_color_number == 6) { setTheme(R.style.a0); }
        if (selected_app_color_number == 7) { setTheme(R.style.b0); }
        if (selected_app_color_number == 8) { setTheme(R.style.c0); }
        if (selected_app_color_number == 9) { setTheme(R.style.d0); }
        if (selected_app_color_number == 10) { setTheme(R.style.I); }
        if (selected_app_color_number == 11) { setTheme(R.style.J); }
        if (selected_app_color_number == 12) { setTheme(R.style.K); }
        if (selected_app_color_number == 13) { setTheme(R.style.L); }
        if (selected_app_color_number == 14) { setTheme(R.style.M); }
        if (selected_app_color_number == 15) { setTheme(R.style.N); }
        if (selected_app_color_number == 16) { setTheme(R.style.O); }
        if (selected_app_color_number == 17) { setTheme(R.style.P); }
        if (selected_app_color_number == 18) { setTheme(R.style.Q); }
        if (selected_app_color_number == 19) { setTheme(R.style.R); }
        if (selected_app_color_number == 20) { setTheme(R.style.T); }
        if (selected_app_color_number == 21) { setTheme(R.style.U); }
        if (selected_app_color_number == 22) { setTheme(R.style.V); }
        if (selected_app_color_number == 23) { setTheme(R.style.W); }
    }

    /**
     * Restyles one NumberPicker: text size 30dp, bold font and accent color on both the input
     * field and the wheel paint, plus a divider drawable. NumberPicker has no public setters for
     * the wheel paint or divider, so its private fields are read and written by reflection.
     */
    private void set_numberpicker_text_colour(NumberPicker number_picker){
        final int count = number_picker.getChildCount();
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");

        // Every child is cast to EditText, so this expects the picker's children to be its input
        // field.
        for(int i = 0; i < count; i++){
            View child = number_picker.getChildAt(i);
            try{

                // Private NumberPicker fields are reached by reflection to restyle the wheel
                Field selectorWheelPaintField = number_picker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);

                // The field lookups throw NoSuchFieldException when the platform class lacks these
                // names. That case is caught and logged, and the picker keeps its default look.
                Field f = number_picker.getClass().getDeclaredField("mSelectionDivider");
                f.setAccessible(true);
                f.set(number_picker, new ColorDrawable(getResources().getColor(R.color.X)));

                ((EditText)child).setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
                ((EditText)child).setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf"));
                ((EditText)child).setTextColor(selected_app_color);
                ((Paint)selectorWheelPaintField.get(number_picker)).setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, number_picker.getResources().getDisplayMetrics()));
                ((Paint)selectorWheelPaintField.get(number_picker)).setColor(selected_app_color);
                ((Paint)selectorWheelPaintField.get(number_picker)).setTypeface(myTypeface);
                // The picker is redrawn so that the changed paint and divider take effect at once.
                number_picker.invalidate();
            }
            catch(NoSuchFieldException e){
                Log.w("NumberPickerTextColor", e);
            }

            catch(IllegalAccessException e){
                Log.w("NumberPickerTextColor", e);
            }

            catch(IllegalArgumentException e){
                Log.w("NumberPickerTextColor", e);
            }
        }
    }

    /**
     * Shows a one-button explanation dialog. It is called both from the info icon and when the
     * smart-alarm switch is turned on.
     */
    private void smart_info(){
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Smart Alarm");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.D0);

        Button btnOk = dialog.findViewById(R.id.t2);
        TextView tv1 = dialog.findViewById(R.id.L8);

        tv1.setText("Smart Alarm helps you to check you are wake up or not.. After turning off an alarm you will get a notification asking to tap it, if you don't tap it in 60 seconds alarm will start again.");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Difficulty dialog. The three radio buttons are preselected from the second letter of
     * ALARMTYPE, and each click clears the other two, so exactly one stays checked.
     */
    public void AlarmDifficulty(View v){

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Difficulty Level");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.v0);

        Button btnSetDifficulty = dialog.findViewById(R.id.t2);
        Button btnCancel = dialog.findViewById(R.id.s2);

        RadioButton rbEasy = dialog.findViewById(R.id.a7);
        RadioButton rbMedium = dialog.findViewById(R.id.a0);
        RadioButton rbHard = dialog.findViewById(R.id.Y);

        rbEasy.setChecked(false);
        rbMedium.setChecked(false);
        rbHard.setChecked(false);

        // A code such as "MH" matches only the hard line, so exactly one button starts checked for
        // any valid ALARMTYPE.
        if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME") || ALARMTYPE.equals("CE")){ rbEasy.setChecked(true); }
        if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")){ rbMedium.setChecked(true); }
        if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH") || ALARMTYPE.equals("CH")){ rbHard.setChecked(true); }

        rbEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(true);
                rbMedium.setChecked(false);
                rbHard.setChecked(false);
            }
        });

        rbMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(false);
                rbMedium.setChecked(true);
                rbHard.setChecked(false);
            }
        });

        rbHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(false);
                rbMedium.setChecked(false);
                rbHard.setChecked(true);
            }
        });

        // On confirm, the first letter of ALARMTYPE is kept and only the difficulty letter is
        // replaced. For example, "CE" with Hard chosen becomes "CH", and the status label then
        // reads "Hard". Cancel leaves ALARMTYPE unchanged.
        btnSetDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rbEasy.isChecked()){
                    ALARMTYPE = ALARMTYPE.substring(0,1) + "E";
                }

                if (rbMedium.isChecked()){
                    ALARMTYPE = ALARMTYPE.substring(0,1) + "M";
                }

                if (rbHard.isChecked()){
                    ALARMTYPE = ALARMTYPE.substring(0,1) + "H";
                }

                if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("ME") || ALARMTYPE.equals("CE")){
                    AlarmDifficultyStatus.setText("Easy");
                }

                if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")){
                    AlarmDifficultyStatus.setText("Medium");
                }

                if (ALARMTYPE.equals("NH") || ALARMTYPE.equals("MH") || ALARMTYPE.equals("CH")){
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
     * Wake-up type dialog, mirroring AlarmDifficulty but acting on the first letter. The button
     * ids map as easy to N (Normal Alarm), medium to M (Math Equation) and hard to C (Captcha
     * Alarm).
     */
    public void AlarmType(View v){

        AlarmTypeStatus =  findViewById(R.id.W8);
        AlarmDifficultyStatus =  findViewById(R.id.h9);

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Wakeup Type");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.u0);

        Button btnSetDifficulty = dialog.findViewById(R.id.t2);
        Button btnCancel = dialog.findViewById(R.id.s2);

        RadioButton rbEasy = dialog.findViewById(R.id.b7);
        RadioButton rbMedium = dialog.findViewById(R.id.Z);
        RadioButton rbHard = dialog.findViewById(R.id.X);

        rbEasy.setChecked(false);
        rbMedium.setChecked(false);
        rbHard.setChecked(false);

        if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")){ rbEasy.setChecked(true); }
        if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")){ rbMedium.setChecked(true); }
        if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")){ rbHard.setChecked(true); }

        rbEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(true);
                rbMedium.setChecked(false);
                rbHard.setChecked(false);
            }
        });

        rbMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(false);
                rbMedium.setChecked(true);
                rbHard.setChecked(false);
            }
        });

        rbHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbEasy.setChecked(false);
                rbMedium.setChecked(false);
                rbHard.setChecked(true);
            }
        });

        // Only the type letter is replaced and the difficulty letter is kept, so "NM" with the
        // third button chosen becomes "CM", shown as "Captcha Alarm".
        btnSetDifficulty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rbEasy.isChecked()){
                    ALARMTYPE = "N" + ALARMTYPE.substring(1,2);
                }

                if (rbMedium.isChecked()){
                    ALARMTYPE = "M" + ALARMTYPE.substring(1,2);
                }

                if (rbHard.isChecked()){
                    ALARMTYPE = "C" + ALARMTYPE.substring(1,2);
                }

                if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")){
                    AlarmTypeStatus.setText("Normal Alarm");
                }

                if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")){
                    AlarmTypeStatus.setText("Math Equation");
                }

                if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")){
                    AlarmTypeStatus.setText("Captcha Alarm");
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
     * Expands or collapses the flash options section, together with its divider line, and swaps
     * the arrow icon to match.
     */
    public void FlashLightOptions(View v){
        View line = findViewById(R.id.Cf);
        RelativeLayout relativeLayout = findViewById(R.id.O);
        if ( relativeLayout.getVisibility()==View.VISIBLE ){
            ivFlash.setImageResource(R.drawable.y6);
            line.setVisibility(View.GONE);
            relativeLayout.setVisibility(RelativeLayout.GONE);
        }else{
            ivFlash.setImageResource(R.drawable.S1);
            line.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * Returns 1 for Sunday through 7 for Saturday, the same digits REPEATE_DAYS uses. The "EE"
     * text is read in English, whatever the device language.
     */
    @SuppressLint("SimpleDateFormat")
    public int GetCurrentDayOfWeek(){
        SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.ENGLISH);
        String whatDay = sdf.format(new Date());
        // Stays 0 only if the English abbreviation matches none of the seven names.
        int WeekDay = 0;
        if(whatDay.equals("Sun")){ WeekDay = 1; }
        if(whatDay.equals("Mon")){ WeekDay = 2; }
        if(whatDay.equals("Tue")){ WeekDay = 3; }
        if(whatDay.equals("Wed")){ WeekDay = 4; }
        if(whatDay.equals("Thu")){ WeekDay = 5; }
        if(whatDay.equals("Fri")){ WeekDay = 6; }
        if(whatDay.equals("Sat")){ WeekDay = 7; }
        return WeekDay;
    }

    /**
     * Returns how many days ahead the next selected weekday is. It returns 0 when no days are
     * selected or when today is one of them, so the alarm is scheduled for today, or once the time
     * has passed for tomorrow, or for the next selected day of a repeating alarm. For example,
     * today Wednesday (4) with days "26": Monday gives 7-(4-2)=5 and Friday gives 6-4=2, so it
     * returns 2.
     */
    public int GetNumberOfDaysForAlarm(String REPEATEDAYS){

        // An empty day set means a one-off alarm, so it is scheduled for today. SetAlarmForTime
        // moves it to tomorrow when the time has already passed.
        if (!REPEATEDAYS.equals("")){
            int currentdayofweek = GetCurrentDayOfWeek();
            // Each selected day is a single digit, so contains() checks membership directly.
            if (!REPEATEDAYS.contains(""+currentdayofweek)){
                // Seven days is an upper bound only. Today is not in the set here, so every
                // selected day gives a distance from 1 to 6 and the minimum is always below 7.
                int numberofdays = 7;

                for (int i : convert(REPEATEDAYS)){
                    if(currentdayofweek < i){
                        if (numberofdays > i-currentdayofweek){
                            numberofdays = i-currentdayofweek;
                        }
                    }else{
                        // Days earlier in the week wrap into next week. For example, today
                        // Saturday (7) with Sunday (1) selected gives 7-(7-1)=1.
                        if (numberofdays > 7-(currentdayofweek-i)){
                            numberofdays = 7-(currentdayofweek-i);
                        }
                    }
                }
                return numberofdays;
            }else{
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Expands or collapses the section holding the alarm type and difficulty. On expanding it, the
     * two status labels are refreshed from ALARMTYPE, so they show the current letters even before
     * any dialog is used.
     */
    public void LazyAlarmSettings(View v){

        RelativeLayout relativeLayout = findViewById(R.id.U);

        View line = findViewById(R.id.Hf);

        if ( relativeLayout.getVisibility()==View.VISIBLE ){
            ivLazyAlarmIcon.setImageResource(R.drawable.y6);
            line.setVisibility(View.GONE);
            relativeLayout.setVisibility(RelativeLayout.GONE);
        }else{
            ivLazyAlarmIcon.setImageResource(R.drawable.S1);
            line.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(RelativeLayout.VISIBLE);

            if (ALARMTYPE.equals("NE") || ALARMTYPE.equals("NM") || ALARMTYPE.equals("NH")){
                AlarmTypeStatus.setText("Normal Alarm");
            }

            if (ALARMTYPE.equals("ME") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("MH")){
                AlarmTypeStatus.setText("Math Equation");
            }

            if (ALARMTYPE.equals("CE") || ALARMTYPE.equals("CM") || ALARMTYPE.equals("CH")){
                AlarmTypeStatus.setText("Captcha Alarm");
            }

            // None of the type letters N, M or C is E or H, so contains() here can only match the
            // difficulty letter.
            if (ALARMTYPE.contains("E")){
                AlarmDifficultyStatus.setText("Easy");
            }

            if (ALARMTYPE.equals("NM") || ALARMTYPE.equals("MM") || ALARMTYPE.equals("CM")){
                AlarmDifficultyStatus.setText("Medium");
            }

            if (ALARMTYPE.contains("H")){
                AlarmDifficultyStatus.setText("Hard");
            }
        }
    }

    /**
     * Repeat-days dialog. The boxes are prechecked from REPEATE_DAYS, and the new value is built
     * only when the user confirms, so Cancel keeps the previous selection.
     */
    public void RepeateDays(View v){
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Repeate Days");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.C0);

        Button btnSetRepeateDays = dialog.findViewById(R.id.t2);
        Button btnCancel = dialog.findViewById(R.id.s2);

        final CheckBox cbSunday = dialog.findViewById(R.id.K2);
        final CheckBox cbMonday = dialog.findViewById(R.id.t);
        final CheckBox cbTuesday = dialog.findViewById(R.id.w);
        final CheckBox cbWednesday = dialog.findViewById(R.id.x);
        final CheckBox cbThursday = dialog.findViewById(R.id.v);
        final CheckBox cbFriday = dialog.findViewById(R.id.s);
        final CheckBox cbSaturday = dialog.findViewById(R.id.u);

        if (REPEATE_DAYS.contains("1")) { cbSunday.setChecked(true); }
        if (REPEATE_DAYS.contains("2")) { cbMonday.setChecked(true); }
        if (REPEATE_DAYS.contains("3")) { cbTuesday.setChecked(true); }
        if (REPEATE_DAYS.contains("4")) { cbWednesday.setChecked(true); }
        if (REPEATE_DAYS.contains("5")) { cbThursday.setChecked(true); }
        if (REPEATE_DAYS.contains("6")) { cbFriday.setChecked(true); }
        if (REPEATE_DAYS.contains("7")) { cbSaturday.setChecked(true); }

        btnSetRepeateDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both strings are rebuilt from scratch, so unchecking a day removes it.
                REPEATEtext = ""; REPEATE_DAYS = "";

                if (REPEATEtext.equals("ONCE")){ REPEATEtext = ""; }

                // Days are appended Sunday to Saturday, which keeps the digits ascending. For
                // example, Monday and Friday give REPEATE_DAYS "26" and text "MO FR ".
                if (cbSunday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "1"; REPEATEtext = REPEATEtext + "SU "; }
                if (cbMonday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "2"; REPEATEtext = REPEATEtext + "MO "; }
                if (cbTuesday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "3"; REPEATEtext = REPEATEtext + "TU "; }
                if (cbWednesday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "4"; REPEATEtext = REPEATEtext + "WE "; }
                if (cbThursday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "5"; REPEATEtext = REPEATEtext + "TH "; }
                if (cbFriday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "6"; REPEATEtext = REPEATEtext + "FR "; }
                if (cbSaturday.isChecked()){ REPEATE_DAYS = REPEATE_DAYS + "7"; REPEATEtext = REPEATEtext + "SA "; }

                // With no day checked, REPEATE_DAYS stays empty and the label falls back to
                // "ONCE".
                if (REPEATEtext.equals("")){ REPEATEtext = "ONCE";}

                tvRepeateContent.setText(REPEATEtext);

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
     * Computes the trigger time as today at hour:minute with seconds zeroed, moved forward by
     * days. It then inserts the alarm row and schedules the broadcast. It needs p_hour and
     * p_minute set by startAlert first, since the stored time text is built from them.
     */
    public void SetAlarmForTime(int days, int hour, int minute) {
        Date currentDate = new Date();
        // create calendar object and set time to currentDate
        Calendar alarmcalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        alarmcalendar.setTime(currentDate);
        alarmcalendar.set(Calendar.HOUR_OF_DAY, hour);
        alarmcalendar.set(Calendar.MINUTE, minute);
        alarmcalendar.set(Calendar.SECOND, 0);
        alarmcalendar.add(Calendar.DAY_OF_MONTH,days);

        // Only the same-day case needs this push: with days 0, a 07:00 alarm set at 22:00 on
        // Wednesday is already past, so it moves to Thursday 07:00, or on to the next selected day
        // of a repeating alarm. With days above 0 the target is at least a day ahead and this
        // never fires.
        if (alarmcalendar.before(calendar)) {
            // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7, the same digits
            // REPEATE_DAYS holds, so the loop below stops on the first selected day. Because the
            // set only holds digits 1 to 7, that takes at most six more steps.
            alarmcalendar.add(Calendar.DATE,1);
            while (!REPEATE_DAYS.equals("") && !REPEATE_DAYS.contains("" + alarmcalendar.get(Calendar.DAY_OF_WEEK))) alarmcalendar.add(Calendar.DATE,1);
        }

        String Alarm_Time = p_hour + ":" + p_minute;

        // The row stores text flags. Vibrate and smart alarm become "on" or "off", and flash
        // becomes "flash", "flash_toggle" or "off", with the plain flash switch checked first.
        // onCheckedChanged keeps the two flash switches from both being on.
        String Alarm_Title = etAlarmTitle.getText().toString();
        String Alarm_Vibrate;
        if (swVibrate.isChecked()) { Alarm_Vibrate = "on"; }else{ Alarm_Vibrate = "off"; }
        String Alarm_Flash;
        if (swFlashLight.isChecked() ){ Alarm_Flash = "flash"; }else if (swFlashLightToggle.isChecked()){ Alarm_Flash = "flash_toggle"; }else{ Alarm_Flash = "off"; }

        String Alarm_Smart;
        if (swSmartAlarm.isChecked()) { Alarm_Smart = "on"; }else{ Alarm_Smart = "off"; }

        // Volume and snooze are stored as strings. The last argument stores the new alarm as "on".
        myDB.insertAlarm(Alarm_Time, Alarm_Title, REPEATE_DAYS, Alarm_Vibrate, Alarm_Flash, String.valueOf(progressChanged), String.valueOf(SNOOZE_TIME), Alarm_Smart, ALARMTYPE, music_path, "on");

        // After the insert, the Alarm_ID of the last row the cursor returns is taken as this
        // alarm's id. The id becomes both the intent extra and the PendingIntent request code.
        if (AlarmID.equals("")){
            Cursor cursor = myDB.getAllAlarms();
            if (cursor != null) {
                cursor.moveToLast();
                AlarmID = String.valueOf(cursor.getInt(cursor.getColumnIndex("Alarm_ID")));
                cursor.close();
            }
        }

        Intent myIntent = new Intent(ActivitySetAlarm.this, MyBroadcastReceiver.class);
        myIntent.putExtra("ALARM_ID", AlarmID);

        // Because the request code is the alarm id, each alarm gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id instead of
        // creating a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(AlarmID), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // setExact is used from KitKat on, where plain set() may be delayed by the system. Earlier
        // versions fall back to set(). RTC_WAKEUP wakes the device at the wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmcalendar.getTimeInMillis(), pendingIntent);
        }else{
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmcalendar.getTimeInMillis(), pendingIntent);
        }
        Log.d("ALARM SET FOR", "ALARM SET FOR " + alarmcalendar.getTimeInMillis()/1000 + " SECONDS");
    }

    public void Smart_Info(View v){ smart_info();
    }

    /**
     * Snooze dialog limited to 1–30 minutes, with wrapping disabled so the wheel stops at the
     * ends. It opens on the current value, and SNOOZE_TIME and its label change only on OK.
     */
    public void SnoozeValue(View v){
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Set Snooze Time");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.E0);

        Button btnOk = dialog.findViewById(R.id.t2);
        Button btnCancel = dialog.findViewById(R.id.s2);
        final NumberPicker picker = dialog.findViewById(R.id.q6);
        picker.setMaxValue(30);
        picker.setMinValue(1);
        picker.setWrapSelectorWheel(false);
        picker.setValue(SNOOZE_TIME);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSnoozeTime.setText(String.valueOf(picker.getValue()) + " MINUTES");
                SNOOZE_TIME = picker.getValue();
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
     * Opens the song picker. Its result is read back from preferences in onResume rather than
     * through an activity result.
     */
    public void SoundSelection(View v){
        startActivity(new Intent(ActivitySetAlarm.this, ActivitySongSelection.class));
    }

    /**
     * Expands or collapses the sound section in the same way as the flash and lazy-alarm sections.
     */
    public void SoundSettings(View v){

        View line = findViewById(R.id.Df);

        RelativeLayout sound_layout =  findViewById(R.id.Q);

        ImageView imageView =  findViewById(R.id.A);



        if ( sound_layout.getVisibility()==View.VISIBLE ){
            imageView.setImageResource(R.drawable.y6);
            line.setVisibility(View.GONE);
            sound_layout.setVisibility(RelativeLayout.GONE);
        }else{
            imageView.setImageResource(R.drawable.S1);
            line.setVisibility(View.VISIBLE);
            sound_layout.setVisibility(RelativeLayout.VISIBLE);
        }

    }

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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two flash switches exclude each other. Turning one on unchecks the other, which
        // calls this method again with isChecked false and greys that label. An unchecked switch
        // shows the grey color and a checked one shows the accent color.
        switch (buttonView.getId()) {

            case R.id.q8:
                if (isChecked) {
                    swFlashLightToggle.setChecked(false);
                    tvFlashToggle.setTextColor(getResources().getColor(R.color.O3));
                    tvFlash.setTextColor(selected_app_color);
                } else {
                    tvFlash.setTextColor(getResources().getColor(R.color.O3));
                }
                break;

            case R.id.r8:
                if (isChecked) {
                    swFlashLight.setChecked(false);
                    tvFlash.setTextColor(getResources().getColor(R.color.O3));
                    tvFlashToggle.setTextColor(selected_app_color);
                } else {
                    tvFlashToggle.setTextColor(getResources().getColor(R.color.O3));
                }
                break;

            case R.id.t8:
                if (isChecked) {
                    tvVibrate.setTextColor(selected_app_color);
                } else {
                    tvVibrate.setTextColor(getResources().getColor(R.color.O3));
                }
                break;

            // Turning smart alarm on only shows the info dialog. The switch state itself is read
            // later in SetAlarmForTime.
            case R.id.s8:
                if (isChecked) {
                    smart_info();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Tapping a label or row flips its switch. The setChecked call then fires
        // onCheckedChanged, which updates the label colors, so nothing is recolored here.
        switch (v.getId()) {
            case R.id.n9:
                if (swFlashLight.isChecked()) {
                    swFlashLight.setChecked(false);
                } else {
                    swFlashLight.setChecked(true);
                }
                break;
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
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme number and accent color must be read before setPageTheme and setContentView.
        // The theme applies at inflation, and the accent is used by changeColorofBar right after.
        pref = getSharedPreferences("preferences", MODE_PRIVATE);
        selected_app_color_number = pref.getInt("pref_selected_app_number", 0);
        selected_app_color = pref.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.s0));
        setPageTheme();
        setContentView(R.layout.Q);
        changeColorofBar();
        if (getSupportActionBar() != null){ getSupportActionBar().hide(); }
        myDB = new ToDoDatabaseHelper(ActivitySetAlarm.this);
        initViews();

        // The time format preference defaults to "24", so any other stored value gives the 12-hour
        // AM/PM view.
        if (pref.getString("pref_time_format", "24").equals("24")) { timepicker.setIs24HourView(Boolean.TRUE);} else { timepicker.setIs24HourView(Boolean.FALSE);}

        Resources system = Resources.getSystem();

        // TimePicker's inner hour, minute and AM/PM pickers have no public accessors, so their ids
        // are looked up by name in the platform's "android" package and then found inside the
        // picker.
        int hour_numberpicker_id = system.getIdentifier("hour", "id", "android");
        int minute_numberpicker_id = system.getIdentifier("minute", "id", "android");
        int amPm_numberpicker_id = system.getIdentifier("amPm", "id", "android");

        NumberPicker hour_numberpicker =  timepicker.findViewById(hour_numberpicker_id);
        NumberPicker minute_numberpicker =  timepicker.findViewById(minute_numberpicker_id);
        NumberPicker ampm_numberpicker =  timepicker.findViewById(amPm_numberpicker_id);

        set_numberpicker_text_colour(hour_numberpicker);
        set_numberpicker_text_colour(minute_numberpicker);
        set_numberpicker_text_colour(ampm_numberpicker);

        TextView visibleAccentLabel = findViewById(R.id.W9);
        visibleAccentLabel.setVisibility(View.VISIBLE);

        AlarmTypeText =  findViewById(R.id.V8);
        AlarmTypeStatus =  findViewById(R.id.W8);
        AlarmDifficultyText =  findViewById(R.id.i9);
        AlarmDifficultyStatus =  findViewById(R.id.h9);

        textViewVolume = findViewById(R.id.R9);
        textViewVolumeDisplay = findViewById(R.id.S9);
        textViewMusicText = findViewById(R.id.x9);
        textViewMusicStatus = findViewById(R.id.w9);

        // Flash starts off with its label greyed, matching the onCheckedChanged colors. The seek
        // bar starts at 10, which shows as "Max".
        swFlashLight.setChecked(false);
        tvFlash.setTextColor(getResources().getColor(R.color.O3));

        sbVolumeControl.setProgress(10);
        textViewVolumeDisplay.setText("Max");

        //Set Volume SeekBar
        sbVolumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is copied into progressChanged, which is what gets stored. Only the
                // value 10 is shown as "Max", and other values appear as plain numbers.
                progressChanged = progress;
                if (progress == 10) {
                    textViewVolumeDisplay.setText("Max");
                }else{
                    textViewVolumeDisplay.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // This runs last because changeTextColor needs AlarmTypeText and AlarmDifficultyText,
        // which are assigned a few lines above.
        changeTextColor();

    }

    @Override
    public void onResume(){
        super.onResume();

        // Reread on every resume, so a sound stored while another screen was in front, such as the
        // song picker, shows up when the user returns.
        final SharedPreferences prefs=getSharedPreferences("musicfile", Context.MODE_PRIVATE);
        music_path= prefs.getString("musicfile", "");

        String Music_Name= prefs.getString("musicfilename", "");

        if (music_path.length()<1){
            music_path= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString();
            Music_Name = RingtoneManager.getRingtone(ActivitySetAlarm.this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)).getTitle(ActivitySetAlarm.this);
        }

        // Names over 25 characters are cut to 24 characters plus "...", so a 30-character title is
        // shown as 27 characters.
        if (Music_Name.length()>25) {
            Music_Name = Music_Name.substring(0, 24) + "...";
        }

        textViewMusicStatus.setText(Music_Name);


    }


    /**
     * Save handler. It pads hour and minute to two digits for the stored text, for example 7:5 to
     * "07" and "05", then parses them back to ints for scheduling. getCurrentHour gives 0–23 even
     * in 12-hour view.
     */
    public void startAlert(View view) {

        p_hour = String.valueOf(timepicker.getCurrentHour());
        p_minute = String.valueOf(timepicker.getCurrentMinute());

        if (p_hour.length() == 1 ){ p_hour = "0"+ p_hour; }
        if (p_minute.length() == 1 ){ p_minute = "0" + p_minute; }

        // The day offset comes from REPEATE_DAYS: 0 for a one-off alarm or when today is selected,
        // otherwise the distance to the next selected weekday.
        int noofdays = GetNumberOfDaysForAlarm(REPEATE_DAYS);
        Log.d("ALARM AFTER",noofdays + " DAYS ************************************");
        SetAlarmForTime(noofdays,Integer.parseInt(p_hour),Integer.parseInt(p_minute));
        finish();
    }

    /**
     * Closes the screen without saving or scheduling anything.
     */
    public void CancelAlarm(View view) {
        finish();
    }


}
