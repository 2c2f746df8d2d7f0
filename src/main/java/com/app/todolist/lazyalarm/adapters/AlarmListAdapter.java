package com.app.todolist.lazyalarm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.datalist.AlarmItem;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;
import com.app.todolist.utils.ActivityCallback;
import com.app.todolist.utils.TimeFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("InflateParams")
public class AlarmListAdapter extends BaseAdapter implements ActivityCallback {

    /**
     * Replaced on every getView call and repointed by the toggle listener; the day-colouring
     * helpers read their views from here.
     */
    private AlarmViewHolder holder = null;
    /**
     * Static, so the inflater from the most recently constructed adapter is the one every instance
     * uses.
     */
    private static LayoutInflater inflater = null;
    /**
     * The caller's list itself is kept, so the toggle listener's set calls replace items in that
     * same list.
     */
    private ArrayList<AlarmItem> alarms = new ArrayList<>();
    private Activity activity;
    private ToDoDatabaseHelper alarmStore;
    /**
     * Read once in the constructor, with R.color.s0 as the fallback, so a later change to
     * "pref_selected_app_color" shows only in a newly built adapter.
     */
    private int accentColor;
    private SharedPreferences preferences;
    /**
     * Set by the toggle listener to the row that holds the toggled button.
     */
    private LinearLayout rowContainer;

    public AlarmListAdapter(Activity activity, ArrayList<AlarmItem> alarms) {
        this.activity = activity;
        alarmStore = new ToDoDatabaseHelper(this.activity);
        this.alarms = alarms;
        preferences = this.activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        accentColor = preferences.getInt("pref_selected_app_color", ContextCompat.getColor(this.activity, R.color.s0));

        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Extras take no part in PendingIntent matching, so this Intent without ALARM_ID still finds
     * the broadcast that scheduleAlarm registered under the same request code and target class.
     */
    private void cancelAlarm(int ID) {
        Intent i = new Intent(activity, MyBroadcastReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(activity, ID, i, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    @SuppressLint("SimpleDateFormat")
    private int getDayOfWeekIndex() {
        DateFormat dateFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
        Date date = new Date();
        String currentDay = dateFormat.format(date); // GETS CURRENT DAY IN TEXT
        int day;

        // SET NUMBER INDEX OF CURRENT DAY
        day = currentDay.equals("Sun") ? 1 : 0;
        day = currentDay.equals("Mon") ? 2 : day;
        day = currentDay.equals("Tue") ? 3 : day;
        day = currentDay.equals("Wed") ? 4 : day;
        day = currentDay.equals("Thu") ? 5 : day;
        day = currentDay.equals("Fri") ? 6 : day;
        day = currentDay.equals("Sat") ? 7 : day;

        return day;
    }

    private int getDaysUntilNextAlarm(String repeatDays) {
        // Stays 0 for a one-off alarm or when today is a repeat day; scheduleAlarm then rolls a
        // time that has already passed forward by itself.
        int daysUntilNextAlarm = 0;
        if (!repeatDays.equals("")) {
            int today = getDayOfWeekIndex();
            // A plain substring test on the digit string: today 3 matches "135".
            if (!repeatDays.contains(today + "")) { // IF THE ALARM IS NOT SET FOR TODAY
                int[] daysOfTheWeekIndices = parseDayDigits(repeatDays);
                // The nearest day wins. A later day counts forward and an earlier one wraps into
                // next week: for "246" on a Friday (6), 2 gives 7 - (6 - 2) = 3 and 4 gives 5.
                daysUntilNextAlarm = 7;
                for (int i : daysOfTheWeekIndices) {
                    daysUntilNextAlarm = Math.min(daysUntilNextAlarm, today < i ? i - today : 7 - (today - i));
                }
            }
        }

        return daysUntilNextAlarm;
    }

    /**
     * Starts from today at HOUR_OF_DAY:MINUTE:00, adds daysUntilAlarm, then moves forward past the
     * present and onto a listed repeat day. Example: on Friday at 22:00 with "6" and 07:00, the
     * offset is 0, Friday 07:00 has passed so it becomes Saturday (7), and the loop steps on to
     * the next Friday.
     */
    private void scheduleAlarm(int daysUntilAlarm, int HOUR_OF_DAY, int MINUTE, int ID, String repeatDays) {
        Date date = new Date();
        Calendar calendarForSetting = Calendar.getInstance();
        Calendar calendarForComparison = Calendar.getInstance();
        calendarForComparison.setTime(date);
        calendarForSetting.setTime(date);
        calendarForSetting.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        calendarForSetting.set(Calendar.MINUTE, MINUTE);
        // Zeroes the seconds so the alarm fires at the start of the minute.
        calendarForSetting.set(Calendar.SECOND, 0);

        // The alarm lands daysUntilAlarm days ahead; with no offset, a time of day already passed
        // moves to tomorrow, or on to the next repeat day.
        calendarForSetting.add(Calendar.DATE, daysUntilAlarm);
        if (calendarForSetting.before(calendarForComparison))
            calendarForSetting.add(Calendar.DATE, 1);
        // Each step checks the date's Calendar.DAY_OF_WEEK digit against repeatDays and adds a day
        // until one is listed.
        while (!repeatDays.equals("") && !repeatDays.contains("" + calendarForSetting.get(Calendar.DAY_OF_WEEK)))
            calendarForSetting.add(Calendar.DATE, 1);

        Intent intent = new Intent(activity, MyBroadcastReceiver.class);
        // The ID goes in as a String extra and is also the request code, so each alarm id has its
        // own PendingIntent; FLAG_UPDATE_CURRENT swaps in new extras if one already exists.
        intent.putExtra("ALARM_ID", String.valueOf(ID));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be delivered inexactly, so setExact is used there to fire at
        // the computed time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendarForSetting.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendarForSetting.getTimeInMillis(), pendingIntent);
        }
        // Logs the trigger time in seconds since the epoch.
        Log.d("ALARM SET FOR", "ALARM SET FOR " + calendarForSetting.getTimeInMillis() / 1000 + " SECONDS");
    }

    /**
     * Puts each listed day digit's view in the accent colour and skips any other character. An
     * empty schedule turns dayView1 into an accent "ONCE" and hides the other six.
     */
    private void highlightActiveDays(String alarmSchedule) {
        if (alarmSchedule.length() > 0) {
            for (int i = 0; i < alarmSchedule.length(); i++) {
                CharSequence day7 = alarmSchedule.subSequence(i, i + 1);
                if (day7.equals("1"))
                    holder.dayView1.setTextColor(accentColor);
                if (day7.equals("2"))
                    holder.dayView2.setTextColor(accentColor);
                if (day7.equals("3"))
                    holder.dayView3.setTextColor(accentColor);
                if (day7.equals("4"))
                    holder.dayView4.setTextColor(accentColor);
                if (day7.equals("5"))
                    holder.dayView5.setTextColor(accentColor);
                if (day7.equals("6"))
                    holder.dayView6.setTextColor(accentColor);
                if (day7.equals("7"))
                    holder.dayView7.setTextColor(accentColor);
            }
        } else {
            holder.dayView1.setText("ONCE");
            holder.dayView1.setTextColor(accentColor);
            holder.dayView2.setVisibility(View.INVISIBLE);
            holder.dayView3.setVisibility(View.INVISIBLE);
            holder.dayView4.setVisibility(View.INVISIBLE);
            holder.dayView5.setVisibility(View.INVISIBLE);
            holder.dayView6.setVisibility(View.INVISIBLE);
            holder.dayView7.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same walk as highlightActiveDays, but in grey; getView has already greyed every day, so here
     * only the empty "ONCE" case changes what is shown.
     */
    private void dimInactiveDays(String alarmSchedule) {
        if (alarmSchedule.length() > 0) {
            for (int i = 0; i < alarmSchedule.length(); i++) {
                CharSequence day = alarmSchedule.subSequence(i, i + 1);
                if (day.equals("1"))
                    holder.dayView1.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("2"))
                    holder.dayView2.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("3"))
                    holder.dayView3.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("4"))
                    holder.dayView4.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("5"))
                    holder.dayView5.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("6"))
                    holder.dayView6.setTextColor(Color.parseColor("#bcbcbc"));
                if (day.equals("7"))
                    holder.dayView7.setTextColor(Color.parseColor("#bcbcbc"));
            }
        } else {
            holder.dayView1.setText("ONCE");
            holder.dayView1.setTextColor(Color.parseColor("#bcbcbc"));
            holder.dayView2.setVisibility(View.INVISIBLE);
            holder.dayView3.setVisibility(View.INVISIBLE);
            holder.dayView4.setVisibility(View.INVISIBLE);
            holder.dayView5.setVisibility(View.INVISIBLE);
            holder.dayView6.setVisibility(View.INVISIBLE);
            holder.dayView7.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns each character into its digit value, so "246" gives {2, 4, 6}; a non-digit character
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int[] parseDayDigits(String scheduleString) {
        int[] dayDigits = new int[scheduleString.length()];
        for (int i = 0; i < scheduleString.length(); i++) {
            dayDigits[i] = Integer.parseInt(scheduleString.charAt(i) + "");
        }
        return dayDigits;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new AlarmViewHolder();

        // Passing parent with false gives the row the parent's layout params without attaching it,
        // which the ListView does itself.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.H0, parent, false);

        holder.titleView = convertView.findViewById(R.id.N5);
        holder.titleView.setTextColor(accentColor);

        holder.timeView = convertView.findViewById(R.id.da);
        holder.detailView = convertView.findViewById(R.id.fa);
        holder.alarmIdView = convertView.findViewById(R.id.rf);
        holder.stateView = convertView.findViewById(R.id.S8);
        holder.toggle = convertView.findViewById(R.id.u8);
        holder.toggle.setTextColor(accentColor);
        holder.toggle.setTag(position);
        holder.dayView1 = convertView.findViewById(R.id.F9);
        holder.dayView2 = convertView.findViewById(R.id.t9);
        holder.dayView3 = convertView.findViewById(R.id.Q9);
        holder.dayView4 = convertView.findViewById(R.id.T9);
        holder.dayView5 = convertView.findViewById(R.id.G9);
        holder.dayView6 = convertView.findViewById(R.id.o9);
        holder.dayView7 = convertView.findViewById(R.id.B9);
        holder.daysView = convertView.findViewById(R.id.z9);

        // Every day starts grey and shown because a recycled row may still carry colours, "ONCE"
        // or hidden days from a different alarm; the helpers only recolour the listed days.
        holder.dayView1.setText("SU");
        holder.dayView2.setVisibility(View.VISIBLE);
        holder.dayView3.setVisibility(View.VISIBLE);
        holder.dayView4.setVisibility(View.VISIBLE);
        holder.dayView5.setVisibility(View.VISIBLE);
        holder.dayView6.setVisibility(View.VISIBLE);
        holder.dayView7.setVisibility(View.VISIBLE);
        holder.dayView1.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView2.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView3.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView4.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView5.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView6.setTextColor(Color.parseColor("#bcbcbc"));
        holder.dayView7.setTextColor(Color.parseColor("#bcbcbc"));

        // The font is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Light.ttf");
        holder.timeView.setTypeface(tf);
        holder.titleView.setTypeface(tf);

        // Only the exact text "off" counts as disabled; any other flag value is drawn as on.
        if (alarms.get(position).getOnOff().equals("off")) {
            dimInactiveDays(alarms.get(position).getRepeatDays());
            holder.titleView.setTextColor(Color.parseColor("#bcbcbc"));
            holder.timeView.setTextColor(Color.parseColor("#bcbcbc"));
            holder.stateView.setTextColor(Color.parseColor("#bcbcbc"));
            // The old listener is removed before setChecked so that setting the state while
            // binding does not fire it, which would write the flag again and reschedule or cancel
            // the alarm.
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(false);
        } else {
            highlightActiveDays(alarms.get(position).getRepeatDays());
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.O3));
            holder.timeView.setTextColor(accentColor);
            holder.stateView.setTextColor(accentColor);
            holder.toggle.setOnCheckedChangeListener(null);
            holder.toggle.setChecked(true);
        }

        // The raw repeat digits are kept in daysView so the toggle listener can read them back
        // from the row.
        holder.daysView.setText(alarms.get(position).getRepeatDays());
        holder.titleView.setText(alarms.get(position).getTitle());

        String refinedTime = alarms.get(position).getTime();
        // Defaults to "24"; any other stored value sends the time through TimeFormatter.
        String tf_String = preferences.getString("pref_time_format", "24");
        if (tf_String.equals("24")) {
            holder.timeView.setText(refinedTime);
        } else {
            holder.timeView.setText(TimeFormatter.format(refinedTime));
        }

        // The listener reads the id back from this view for the database update and the
        // AlarmManager request code.
        holder.alarmIdView.setText(alarms.get(position).getId());

        // Attached only after setChecked above, so it reacts to later changes such as a user tap.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Treats the toggle's parent as a RelativeLayout and that view's parent as the row
                // LinearLayout; a different nesting in the layout would make these casts fail.
                RelativeLayout linearLayoutChild = (RelativeLayout) buttonView.getParent();
                rowContainer = (LinearLayout) linearLayoutChild.getParent();

                holder.daysView = rowContainer.findViewById(R.id.z9);
                String dayNumbers = holder.daysView.getText().toString();

                // Reads the position from the tag set in getView, shadowing the captured parameter
                // with the same value.
                int position = (Integer) buttonView.getTag();
                if (isChecked) {
                    // Views are looked up again in the toggled row because holder may point at a
                    // row bound later; highlightActiveDays then colours this row.
                    holder.titleView = rowContainer.findViewById(R.id.N5);
                    holder.timeView = rowContainer.findViewById(R.id.da);
                    holder.stateView = rowContainer.findViewById(R.id.S8);
                    holder.dayView1 = rowContainer.findViewById(R.id.F9);
                    holder.dayView2 = rowContainer.findViewById(R.id.t9);
                    holder.dayView3 = rowContainer.findViewById(R.id.Q9);
                    holder.dayView4 = rowContainer.findViewById(R.id.T9);
                    holder.dayView5 = rowContainer.findViewById(R.id.G9);
                    holder.dayView6 = rowContainer.findViewById(R.id.o9);
                    holder.dayView7 = rowContainer.findViewById(R.id.B9);

                    holder.titleView.setTextColor(activity.getResources().getColor(R.color.O3));
                    holder.timeView.setTextColor(accentColor);
                    holder.stateView.setTextColor(accentColor);

                    highlightActiveDays(dayNumbers);

                    AlarmItem new_one = new AlarmItem(alarms.get(position).getId(), alarms.get(position).getTime(), alarms.get(position).getTitle(),
                            alarms.get(position).getVibrate(), alarms.get(position).getFlash(), alarms.get(position).getVolume(), alarms.get(position).getSnoozeTime(),
                            alarms.get(position).getSmartAlarm(), alarms.get(position).getType(), alarms.get(position).getMusicPath(), "on", alarms.get(position).getRepeatDays());
                    // The item is rebuilt with "on" as its on/off flag, which getView checks against
                    // "off".
                    alarms.set(position, new_one);

                    holder.alarmIdView = rowContainer.findViewById(R.id.rf);
                    // The flag is saved under the row's id before the alarm is scheduled.
                    alarmStore.updateAlarmOnOffFlag(holder.alarmIdView.getText().toString(), "on");
                    int daysUntilAlarm = getDaysUntilNextAlarm(dayNumbers);
                    // The time is expected as "HH:mm": "07:30" gives hour 7 from characters 0–1
                    // and minute 30 from characters 3–4.
                    int HOUR_OF_DAY = Integer.parseInt(alarms.get(position).getTime().substring(0, 2));
                    int MINUTE = Integer.parseInt(alarms.get(position).getTime().substring(3, 5));
                    scheduleAlarm(daysUntilAlarm, HOUR_OF_DAY, MINUTE, Integer.parseInt(holder.alarmIdView.getText().toString()), dayNumbers);
                } else {
                    // Greys every view of the toggled row directly rather than calling
                    // dimInactiveDays, so the "ONCE" text and hidden days are left as they are.
                    holder.titleView = rowContainer.findViewById(R.id.N5);
                    holder.timeView = rowContainer.findViewById(R.id.da);
                    holder.stateView = rowContainer.findViewById(R.id.S8);
                    holder.dayView1 = rowContainer.findViewById(R.id.F9);
                    holder.dayView2 = rowContainer.findViewById(R.id.t9);
                    holder.dayView3 = rowContainer.findViewById(R.id.Q9);
                    holder.dayView4 = rowContainer.findViewById(R.id.T9);
                    holder.dayView5 = rowContainer.findViewById(R.id.G9);
                    holder.dayView6 = rowContainer.findViewById(R.id.o9);
                    holder.dayView7 = rowContainer.findViewById(R.id.B9);

                    holder.titleView.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.timeView.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.stateView.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView1.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView2.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView3.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView4.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView5.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView6.setTextColor(Color.parseColor("#bcbcbc"));
                    holder.dayView7.setTextColor(Color.parseColor("#bcbcbc"));

                    AlarmItem new_one = new AlarmItem(alarms.get(position).getId(), alarms.get(position).getTime(), alarms.get(position).getTitle(),
                            alarms.get(position).getVibrate(), alarms.get(position).getFlash(), alarms.get(position).getVolume(), alarms.get(position).getSnoozeTime(),
                            alarms.get(position).getSmartAlarm(), alarms.get(position).getType(), alarms.get(position).getMusicPath(), "off", alarms.get(position).getRepeatDays());
                    alarms.set(position, new_one);


                    holder.alarmIdView = rowContainer.findViewById(R.id.rf);
                    // Saves the "off" flag before either broadcast is cancelled.
                    alarmStore.updateAlarmOnOffFlag(holder.alarmIdView.getText().toString(), "off");
                    // Cancel the alarm itself and the one registered under its "1000"-prefixed id
                    cancelAlarm(Integer.parseInt(holder.alarmIdView.getText().toString()));
                    // Builds the second code by joining the strings, so id "7" gives request code
                    // 10007.
                    cancelAlarm(Integer.parseInt("1000" + holder.alarmIdView.getText().toString()));
                    Toast.makeText(activity, "Alarm Disabled", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views; getView creates a new instance for each call instead of storing it as
     * the row's tag.
     */
    private class AlarmViewHolder {
        TextView titleView, timeView, dayView1, dayView2, dayView3, dayView4, dayView5, dayView6, dayView7, daysView, detailView, alarmIdView, stateView;
        ToggleButton toggle;
    }
}
