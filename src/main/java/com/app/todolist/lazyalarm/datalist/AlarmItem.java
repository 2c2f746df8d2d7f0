/*
 * Holds one alarm's settings as plain strings, one field per column of the alarms table, each with
 * a getter and a setter. Fragment_Alarms builds one per database row, hands the list to its
 * adapter, and copies the getters into the edit screen's extras. Nothing is parsed or checked
 * here, so callers such as cancelAlarm parse numeric values like the id themselves.
 */
package com.app.todolist.lazyalarm.datalist;

public class AlarmItem
{

	/**
	 * Every value is stored as the exact text given, including the numeric id and the on/off flag.
	 * The fields are package-private, so other classes in this package can read them without the
	 * getters.
	 */
	String id, time, title, vibrate, flash, volume, snoozeTime, smartAlarm, type, musicPath,
	onOff, repeatDays;

	/**
	 * Three parameters are named differently from the fields they fill: snooze fills snoozeTime,
	 * smart fills smartAlarm and path fills musicPath. Because every argument is a String, a
	 * caller that swaps two of them gets no error.
	 */
	public AlarmItem(String id, String time, String title, String vibrate, String flash, String volume, String snooze, String smart,
					 String type, String path, String onOff, String repeatDays)
	{
		this.id = id;
		this.time = time;
		this.title = title;
		this.vibrate = vibrate;
		this.flash = flash;
		this.volume = volume;
		this.snoozeTime = snooze;
		this.smartAlarm = smart;
		this.type = type;
		this.musicPath = path;
		this.onOff = onOff;
		this.repeatDays = repeatDays;
	}

	public String getType()
	{
		return type;
	}

	public String getTime()
	{
		return time;
	}

	public String getFlash()
	{
		return flash;
	}

	public String getId()
	{
		return id;
	}

	public String getMusicPath()
	{
		return musicPath;
	}

	public String getVolume()
	{
		return volume;
	}

	public String getRepeatDays()
	{
		return repeatDays;
	}

	public String getSmartAlarm()
	{
		return smartAlarm;
	}

	public String getSnoozeTime()
	{
		return snoozeTime;
	}

	public String getTitle()
	{
		return title;
	}

	public String getVibrate()
	{
		return vibrate;
	}
	public String getOnOff()
	{
		return onOff;
	}
	public void setType(String type)
	{
		this.type = type;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setFlash(String flash)
	{
		this.flash = flash;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setMusicPath(String musicPath)
	{
		this.musicPath = musicPath;
	}

	public void setOnOff(String onOff)
	{
		this.onOff = onOff;
	}

	public void setRepeatDays(String repeatDays)
	{
		this.repeatDays = repeatDays;
	}

	public void setSmartAlarm(String smartAlarm)
	{
		this.smartAlarm = smartAlarm;
	}

	public void setSnoozeTime(String snoozeTime)
	{
		this.snoozeTime = snoozeTime;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setVibrate(String vibrate)
	{
		this.vibrate = vibrate;
	}

	public void setVolume(String volume)
	{
		this.volume = volume;
	}
}
