/*
 * Shows the saved alarms in a list under a live date and clock header, with every accent tinted in
 * the colour kept in shared preferences. Each resume reloads the alarms from the local database
 * into AlarmItem objects and a fresh adapter. Tapping a row offers Edit, which forwards the item's
 * fields to the edit screen, or Delete, which removes the row, cancels its two scheduled
 * broadcasts and reloads. A background thread rewrites the time every second until onDestroyView
 * interrupts it. The 12/24-hour choice lives in the same preferences and is read again on every
 * tick.
 */
package com.app.todolist.lazyalarm.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivityEditAlarm;
import com.app.todolist.lazyalarm.activity.ActivitySetAlarm;
import com.app.todolist.lazyalarm.adapters.AlarmListAdapter;
import com.app.todolist.lazyalarm.caramel.CaramelHelper;
import com.app.todolist.lazyalarm.datalist.AlarmItem;
import com.app.todolist.lazyalarm.utils.MyBroadcastReceiver;
import com.app.todolist.lazyalarm.utils.ToDoDatabaseHelper;
import com.app.todolist.utils.ActivityCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Fragment_Alarms extends Fragment implements OnClickListener, ActivityCallback
{

	/**
	 * Opened in onCreateView before setupClock runs; getCurrTime reads the time format from it on
	 * every tick, so it must be set first.
	 */
	SharedPreferences pref;
	TextView tvDate, tvTime, tvAdd, tvAddNew;
	ListView lvAlarms;
	RelativeLayout layAddNew;
	Button dateFormat;
	ToDoDatabaseHelper myDB;
	/**
	 * Replaced by a new list on each readLocalDatabase call. List-view positions index straight
	 * into it, so it must hold exactly what the current adapter shows.
	 */
	ArrayList<AlarmItem> _data = new ArrayList<>();
	AlarmListAdapter mAdapter;
	Thread clock;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With no parent container the fragment supplies no view, and none of the fields below get
		// initialised.
		if (container == null)
			return null;
		View rootView = inflater.inflate(R.layout.G0, container, false);

		pref = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// This colour is applied to every text, button and icon below; it falls back to the s0
		// colour resource when none has been saved.
		int pref_selected_app_color = pref.getInt("pref_selected_app_color", ContextCompat.getColor(getActivity(), R.color.s0));
		myDB = new ToDoDatabaseHelper(getActivity());

		lvAlarms = (ListView) rootView.findViewById(R.id.t5);
		tvDate = (TextView) rootView.findViewById(R.id.N9);
		tvDate.setTextColor(pref_selected_app_color);
		tvTime = (TextView) rootView.findViewById(R.id.b9);
		tvTime.setTextColor(pref_selected_app_color);
		tvAdd = (TextView) rootView.findViewById(R.id.O8);
		tvAdd.setTextColor(pref_selected_app_color);
		tvAddNew = (TextView) rootView.findViewById(R.id.Q8);
		tvAddNew.setTextColor(pref_selected_app_color);
		dateFormat = (Button) rootView.findViewById(R.id.o);
		dateFormat.setTextColor(pref_selected_app_color);
		layAddNew = (RelativeLayout) rootView.findViewById(R.id.c0);
		ImageView ivAdd = (ImageView) rootView.findViewById(R.id.Z3);
		ivAdd.setColorFilter(pref_selected_app_color);
		tvAdd.setOnClickListener(this);
		layAddNew.setOnClickListener(this);
		dateFormat.setOnClickListener(this);

		Typeface roboto_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
		Typeface roboto_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_regular.ttf");
		Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");

		tvDate.setTypeface(roboto_regular);
		tvTime.setTypeface(roboto_regular);
		tvAdd.setTypeface(roboto_bold);
		tvAddNew.setTypeface(roboto_bold);
		tvDate.setText(getCurrDate());
		setupClock();
		// Sets the time once now so it appears at once instead of after the thread's first
		// one-second sleep.
		tvTime.setText(getCurrTime());

		lvAlarms.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// Index 0 is Edit and index 1 is Delete, and the handler below relies on that
				// order.
				final CharSequence[] items =
						{"Edit", "Delete"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Choose action");
				builder.setItems(items, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int item)
					{
						if (item == 0)
							editAlarm(position);
						else if (item == 1)
							deleteAlarm(position);
					}
				});
				builder.show();
			}
		});
		return rootView;
	}

	@Override
	public void onResume()
	{
		// Reloading on every resume picks up alarms that were added in ActivitySetAlarm or changed
		// in ActivityEditAlarm once the user returns.
		readLocalDatabase();
		super.onResume();
	}

	/** Stops the clock thread that onCreateView started; the next view starts its own. */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (clock != null)
			clock.interrupt();
	}

	private void readLocalDatabase()
	{
		// A fresh list means rows deleted from the database disappear instead of lingering from
		// the last load.
		_data = new ArrayList<AlarmItem>();
		myDB = new ToDoDatabaseHelper(getActivity());
		Cursor cursor = myDB.getAllAlarms();
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				do
				{
					// Alarm_ID is read as an integer and stored as text; deleteAlarm and
					// cancelAlarm later parse it back.
					String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("Alarm_ID")));
					String time = cursor.getString(cursor.getColumnIndex("Alarm_Time"));
					String title = cursor.getString(cursor.getColumnIndex("Alarm_Title"));
					String vibrate = cursor.getString(cursor.getColumnIndex("Alarm_Vibrate"));
					String flash = cursor.getString(cursor.getColumnIndex("Alarm_Flash_Type"));
					String volume = cursor.getString(cursor.getColumnIndex("Alarm_Volume"));
					String snoozeTime = cursor.getString(cursor.getColumnIndex("Alarm_Snooze_Time"));
					String smart = cursor.getString(cursor.getColumnIndex("Smart_Alarm"));
					String type = cursor.getString(cursor.getColumnIndex("Alarm_Type"));
					String musicPath = cursor.getString(cursor.getColumnIndex("Alarm_Music_Path"));
					String onOff = cursor.getString(cursor.getColumnIndex("Alarm_On_Off_Flag"));
					String repeatType = cursor.getString(cursor.getColumnIndex("Alarm_Repeate_Days"));
					_data.add(new AlarmItem(id, time, title, vibrate, flash, volume, snoozeTime, smart, type, musicPath, onOff, repeatType));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// A new adapter is built on every load instead of refreshing the old one, so the list
		// always matches _data.
		mAdapter = new AlarmListAdapter(getActivity(), _data);
		lvAlarms.setAdapter(mAdapter);
		// The add-new panel shows only when no alarms exist; any stored alarm hides it.
		if (_data.size() > 0)
			layAddNew.setVisibility(View.GONE);
		else
			layAddNew.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Three views share this listener: the format button o, the add-new panel c0 and the add
		// label O8. Both c0 and O8 open ActivitySetAlarm, but only the panel also reports to
		// CaramelHelper.
		if (id == R.id.o)
		{
			dialogTimeFormat();
		} else if (id == R.id.c0)
		{
			startActivity(new Intent(getActivity(), ActivitySetAlarm.class));
			CaramelHelper.onAddAlarmClick();
		} else if (id == R.id.O8)
		{
			startActivity(new Intent(getActivity(), ActivitySetAlarm.class));
		}
	}

	private void dialogTimeFormat()
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.F0);
		final RadioButton r24h = (RadioButton) dialog.findViewById(R.id.Z6);
		final RadioButton r12h = (RadioButton) dialog.findViewById(R.id.Y6);
		// A missing preference counts as 24-hour, the same default getCurrTime uses.
		String timeFormat = pref.getString("pref_time_format", "24");
		if (timeFormat.equals("24"))
			r24h.setChecked(true);
		else
			r12h.setChecked(true);
		Button cancel = (Button) dialog.findViewById(R.id.s2);
		Button ok = (Button) dialog.findViewById(R.id.t2);
		cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The value stays 24 if somehow neither radio button is checked.
				String time = "24";
				if (r24h.isChecked())
					time = "24";
				else if (r12h.isChecked())
					time = "12";
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("pref_time_format", time);
				editor.apply();
				dialog.dismiss();
				// Finishing the host activity and starting it again with its own intent recreates
				// it, so every screen redraws in the newly saved format.
				getActivity().finish();
				startActivity(getActivity().getIntent());
			}
		});
		dialog.show();
	}

	private void setupClock()
	{
		clock = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// Ticks once a second until onDestroyView interrupts it.
					while (!isInterrupted())
					{
						// An interrupt during this sleep throws InterruptedException. That exits
						// the loop through the outer catch, so the thread ends.
						sleep(1000);
						// a failed UI update is logged and the clock keeps ticking
						try
						{
							// Views may only be changed on the UI thread, so the text update is
							// posted there instead of being done on this thread.
							getActivity().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// Skips the update when tvTime has not been set.
									if (tvTime != null)
									{
										tvTime.setText(getCurrTime());
									}
								}
							});
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		};

		clock.start();
	}

	private String getCurrDate()
	{
				/* EEE - Guna sort day
				EEEE - Guna full day
				dd - Guna tgk hari MACAM BIASA
				MMMM - Guna bulan full
				yyyy - Guna tahun */
		java.text.DateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.ENGLISH);
		// get current date time with Date()
		Date date = new Date();
		return dateFormat.format(date);
	}

	private SpannableString getCurrTime()
	{
		// Re-read on every call, so a format change takes effect without restarting the thread.
		String timeFormat = pref.getString("pref_time_format", "24");
		if (timeFormat.equals("24"))
		{
			DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
			Date date = new Date();
			return new SpannableString(dateFormat.format(date));
		} else
		{
			// For example, 7:05:09 in the evening formats as 07:05:09PM, which is ten characters.
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ssaa", Locale.ENGLISH);
			String currentDateandTime = sdf.format(new Date());
			SpannableString time = new SpannableString(currentDateandTime);
			// Characters 8 to 10 are the AM/PM marker, drawn at half size. This depends on the
			// fixed two-digit hh, mm and ss fields above keeping the marker at that offset.
			time.setSpan(new RelativeSizeSpan(0.5f), 8, 10, 0); // set size
			return time;
		}
	}

	private void deleteAlarm(final int position)
	{
		new AlertDialog.Builder(getActivity())
				.setTitle("Delete alarm")
				.setMessage("Are you sure you want to delete this alarm?")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The id is read from _data before readLocalDatabase replaces the list.
						// The row is deleted from the database first, then both scheduled
						// broadcasts for that id are cancelled.
						myDB.deleteAlarm(_data.get(position).getId());
						cancelAlarm(Integer.parseInt(_data.get(position).getId()));
						readLocalDatabase();
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

	private void editAlarm(int position)
	{
		// PASS THE VALUES TO ACTIVITY
		Intent intent = new Intent(getActivity(), ActivityEditAlarm.class);
		// Each extra is sent under its own string key, and ActivityEditAlarm must read the same
		// keys.
		intent.putExtra("ID", _data.get(position).getId());
		intent.putExtra("TIME", _data.get(position).getTime());
		intent.putExtra("TITLE", _data.get(position).getTitle());
		intent.putExtra("VIBRATION", _data.get(position).getVibrate());
		intent.putExtra("FLASH", _data.get(position).getFlash());
		intent.putExtra("VOLUME", _data.get(position).getVolume());
		intent.putExtra("SOUND_FILE_PATH", _data.get(position).getMusicPath());
		intent.putExtra("SNOOZE_TIME", _data.get(position).getSnoozeTime());
		intent.putExtra("REPEATE_TYPE", _data.get(position).getRepeatDays());
		// The item's type field is sent under the LAZY_ALARM key.
		intent.putExtra("LAZY_ALARM", _data.get(position).getType());
		intent.putExtra("SMART_ALARM", _data.get(position).getSmartAlarm());
		startActivity(intent);
	}

	private void cancelAlarm(int id)
	{
		Intent intent = new Intent(getActivity(), MyBroadcastReceiver.class);
		// The request code is the alarm id and the intent names MyBroadcastReceiver, so this
		// PendingIntent matches one scheduled with the same id for that receiver, and cancelling
		// it drops that alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), id, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// The second request code is the id with 1000 written in front as text: id 7 gives 10007
		// and id 42 gives 100042. Both broadcasts are cancelled whether or not each was scheduled.
		PendingIntent smartPendingIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt("1000" + id), intent, 0);
		alarmManager.cancel(smartPendingIntent);
	}

}
