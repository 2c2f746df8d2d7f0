/*
 * Stores to-dos, their categories, alarms and snooze entries in one SQLite database through a
 * single SQLiteOpenHelper subclass. The constants name every table and column, and onCreate builds
 * the four tables from them. Each helper method opens the database itself and runs one insert,
 * update, delete or query against one table. Trashing is a flag plus a date string on category and
 * to-do rows rather than a delete, and the getters filter on that flag. Snooze rows point back to
 * an alarm through an id column, alarm and snooze lookups match on stored time strings, and any
 * returned cursor is left open for the caller to close.
 */
package com.app.todolist.lazyalarm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Every method gets its database from getReadableDatabase or getWritableDatabase, so callers never
 * open or pass a database handle; the schema is defined only here.
 */
public class ToDoDatabaseHelper extends SQLiteOpenHelper {

    // Alarm Table info
    public static final String alarmTable = "Alarm_Table";
    /**
     * Auto-increment primary key of the alarm table; snooze rows refer to it through
     * snoozeAlarmId.
     */
    public static final String alarmIdColumn = "Alarm_ID";
    /**
     * Stored as TEXT and compared by exact equality in the time lookups, so writers and readers
     * must format times identically.
     */
    public static final String alarmTime = "Alarm_Time";
    public static final String alarmRepeatDays = "Alarm_Repeate_Days";
    public static final String alarmTitle = "Alarm_Title";
    public static final String alarmVibrate = "Alarm_Vibrate";
    public static final String alarmFlashType = "Alarm_Flash_Type";
    public static final String alarmVolume = "Alarm_Volume";
    public static final String alarmSnoozeTime = "Alarm_Snooze_Time";
    public static final String smartAlarm = "Smart_Alarm";
    public static final String alarmType = "Alarm_Type";
    public static final String alarmMusicPath = "Alarm_Music_Path";
    /**
     * Kept as a VARCHAR flag; updateAlarmOnOffFlag changes only this column.
     */
    public static final String alarmOnOffFlag = "Alarm_On_Off_Flag";

    // Snooze Table info
    public static final String snoozeTable = "Snooze_Table";
    public static final String snoozeId = "Snooze_ID";
    /**
     * Holds the id of the owning alarm row under the same column name as alarmIdColumn, but typed
     * VARCHAR; deleteSnoozeRecord removes rows by this column.
     */
    public static final String snoozeAlarmId = "Alarm_ID";
    /**
     * Snooze times are matched by equality in getAlarmIdBySnoozeTime and the findSnooze methods.
     */
    public static final String snoozeTime = "Snooze_Time";
    public static final String snoozeType = "Snooze_Type";

    //To Do database
    public static final String databaseName = "ToDo_Database";

    //To Do Category Table info
    public static final String categoryTable = "Category_Table";
    public static final String categoryIdColumn = "Category_Id";
    public static final String categoryName = "Category_Name";
    public static final String categoryFolderColor = "Category_Folder_Color";
    /**
     * A value of 1 marks the category as trashed, which is what hasTrashedCategory tests; the
     * paired date string records when the flag was set.
     */
    public static final String categoryTrash = "Category_Trash";
    public static final String categoryTrashDateTime = "Category_Trash_DateTime";

    //To Do Simple Table info
    public static final String toDoSimpleTable = "ToDo_Simple_Table";
    public static final String toDoSimpleId = "ToDo_Simple_Id";
    public static final String toDoSimpleText = "ToDo_Simple_Text";
    public static final String toDoSimpleTextTitle = "ToDo_Simple_Text_Title";
    public static final String toDoSimpleColor = "ToDo_Simple_Color";
    public static final String toDoSimpleTopImage = "ToDo_Simple_Top_Image";
    /**
     * Category id is stored as VARCHAR text, matched as a string in getToDosByCategoryAndTrash and
     * rewritten by updateToDoTrash.
     */
    public static final String toDoSimpleCatId = "ToDo_Simple_Cat_ID";
    /**
     * Category name and colour position are copied into each to-do row at insert time;
     * updateCategory changes only the category table, so these copies keep their old values after
     * a rename.
     */
    public static final String toDoSimpleCatName = "ToDo_Simple_Cat_Name";
    public static final String toDoSimpleCatColorPos = "ToDo_Simple_Cat_ColorPos";
    public static final String toDoSimpleAudioFilePath = "ToDo_Simple_Audio_File_Path";
    /**
     * Trash flag of the to-do; getToDosByTrash and getToDosByCategoryAndTrash filter on it.
     */
    public static final String toDoSimpleTrash = "ToDo_Simple_Trash";
    public static final String toDoSimpleTrashDateTime = "ToDo_Simple_Trash_DateTime";
    public static final String toDoSimpleAlarmDateTime = "ToDo_Simple_Alarm_DateTime";
    public static final String toDoSimpleAlarmSoundPath = "ToDo_Simple_Alarm_Sound_Path";
    public static final String toDoSimpleAlarmTitle = "ToDo_Simple_Alarm_Title";

    public ToDoDatabaseHelper(Context context) {
        // Schema version 1; raising this number makes the framework call onUpgrade, which drops
        // every table.
        super(context, databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated onCreate harmless when a table is already present.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + categoryTable + "(" + categoryIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        categoryName + " VARCHAR, " + categoryFolderColor + " INTEGER, " + categoryTrash + " INTEGER, " + categoryTrashDateTime + " VARCHAR)"
        );
        // Each to-do row carries its category copy and its alarm settings, so one row read gives
        // everything a to-do screen needs.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + toDoSimpleTable + "(" + toDoSimpleId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        toDoSimpleText + " VARCHAR, " + toDoSimpleTextTitle + " VARCHAR, " + toDoSimpleColor + " INTEGER, " + "ToDo_Simple_To_Image" + " VARCHAR, " + toDoSimpleCatId + " VARCHAR, " +
                        toDoSimpleAudioFilePath + " VARCHAR, " + toDoSimpleTrash + " INTEGER, " + toDoSimpleTrashDateTime + " VARCHAR, " + toDoSimpleCatName + " VARCHAR, " + toDoSimpleCatColorPos + " INTEGER, " + toDoSimpleAlarmDateTime + " VARCHAR, " +
                        toDoSimpleTopImage + " VARCHAR, " + toDoSimpleAlarmSoundPath + " VARCHAR, " + toDoSimpleAlarmTitle + " VARCHAR)"
        );
        // Every alarm setting except the id is stored as text, so callers convert flags, volume
        // and snooze length themselves.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + alarmTable + "(" + alarmIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        alarmTime + " TEXT, " + alarmRepeatDays + " VARCHAR, " + alarmTitle + " VARCHAR, " + alarmVibrate + " VARCHAR, " +
                        alarmFlashType + " VARCHAR, " + alarmVolume + " VARCHAR, " + alarmSnoozeTime + " VARCHAR, " + smartAlarm + " VARCHAR, " +
                        alarmType + " VARCHAR, " + alarmMusicPath + " VARCHAR, " + alarmOnOffFlag + " VARCHAR)"
        );
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + snoozeTable + "(" + snoozeId + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        snoozeAlarmId + " VARCHAR, " + snoozeTime + " TEXT, " + snoozeType + " VARCHAR)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade discards all four tables and their data, then rebuilds the current schema;
        // nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + categoryTable);
        db.execSQL("DROP TABLE IF EXISTS " + toDoSimpleTable);
        db.execSQL("DROP TABLE IF EXISTS " + alarmTable);
        db.execSQL("DROP TABLE IF EXISTS " + snoozeTable);
        onCreate(db);
    }


    /**
     * Trashes or restores a category by writing the flag and its date string; the category's
     * to-dos are not touched. Returns true whatever the number of matched rows, so an unknown id
     * is not reported.
     */
    public boolean updateCategoryTrash(int in_trash_status, String cat_id, String in_datetime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(categoryTrash, in_trash_status);
        contentValues.put(categoryTrashDateTime, in_datetime);

        db.update(categoryTable, contentValues, categoryIdColumn + " = ?", new String[]{cat_id});
        return true;
    }

    /**
     * Sets a to-do's trash flag and date and rewrites its category id in the same update, so
     * restoring a to-do can place it in another category. Always returns true.
     */
    public boolean updateToDoTrash(int in_status, String task_id, String in_datetime, String in_cat_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(toDoSimpleCatId, in_cat_id);
        contentValues.put(toDoSimpleTrash, in_status);
        contentValues.put(toDoSimpleTrashDateTime, in_datetime);

        db.update(toDoSimpleTable, contentValues, toDoSimpleId + " = ?", new String[]{task_id});
        return true;
    }

    /**
     * Returns the number of rows removed, 0 when no to-do has this id.
     */
    public Integer deleteToDo(String todo_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(toDoSimpleTable,
                toDoSimpleId + " = ? ",
                new String[]{todo_id});
    }
    /**
     * Deletes only the category row; to-do rows that still carry its id keep it.
     */
    public Integer deleteCategory(String cat_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(categoryTable,
                categoryIdColumn + " = ? ",
                new String[]{cat_id});
    }

    //By ID
    public Cursor getToDoById(String todo_id) {
        // The id is put into the SQL as a quoted string literal; the cursor starts before its
        // first row and must be closed by the caller.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + toDoSimpleTable + " WHERE " + toDoSimpleId + "='" + todo_id + "'", null);
        return cursor_res;
    }

    //By Cat id
    public Cursor getToDosByCategoryAndTrash(String cat_id, int status) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Both conditions must hold: for example cat_id "3" with status 0 yields only the rows of
        // category 3 whose trash flag is 0.
        Cursor cursor_res = db.rawQuery("select * from " + toDoSimpleTable + " WHERE " + toDoSimpleCatId + "='" + cat_id + "'" + " AND " + toDoSimpleTrash +
                "='" + status + "'", null);
        return cursor_res;
    }

    //By Trash status
    public Cursor getToDosByTrash(int status) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every to-do whose trash flag equals status, across all categories; the caller
        // closes the cursor.
        Cursor cursor_res = db.rawQuery("select * from " + toDoSimpleTable + " WHERE " + toDoSimpleTrash + "='" + status + "'", null);
        return cursor_res;
    }

    /**
     * Overwrites every alarm column except the id with the given values, matched by alarm_id;
     * always returns true.
     */
    public boolean updateAlarm(String in_time, String in_title, String in_repeat_days, String in_vibrate, String in_flash_type, String in_volume,
                               String in_snooze_time, String in_smart_alarm, String in_alarm_type, String in_music_path, String in_on_off_flag, String alarm_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(alarmTime, in_time);
        contentValues.put(alarmTitle, in_title);
        contentValues.put(alarmRepeatDays, in_repeat_days);
        contentValues.put(alarmVibrate, in_vibrate);
        contentValues.put(alarmFlashType, in_flash_type);
        contentValues.put(alarmVolume, in_volume);
        contentValues.put(alarmSnoozeTime, in_snooze_time);
        contentValues.put(smartAlarm, in_smart_alarm);
        contentValues.put(alarmType, in_alarm_type);
        contentValues.put(alarmMusicPath, in_music_path);
        contentValues.put(alarmOnOffFlag, in_on_off_flag);
        db.update(alarmTable, contentValues, alarmIdColumn + " = ? ", new String[]{alarm_id});
        return true;
    }

    public int getFirstToDoId() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Stays -1 when the table is empty or the query throws, so callers must treat -1 as no
        // to-do.
        int first_todo_id = -1;
        try {
            // No ORDER BY is given, so the result is whichever row the query yields first.
            Cursor cursor = db.rawQuery("select " + toDoSimpleId + " from " + toDoSimpleTable, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                first_todo_id = cursor.getInt(cursor.getColumnIndex("ToDo_Simple_Id"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return first_todo_id;
    }

    /**
     * in_alarm_text goes to the title column; category, trash and category-copy columns are left
     * as they are, so an edit keeps the to-do in its category.
     */
    public boolean updateToDo(String in_text, int in_color, String in_top_image, String in_uid, String in_audio_file_path, String in_alarm_text, String in_alarm_date_time, String in_alarm_sound_path, String in_alarm_title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(toDoSimpleText, in_text);
        contentValues.put(toDoSimpleTextTitle, in_alarm_text);
        contentValues.put(toDoSimpleColor, in_color);
        contentValues.put(toDoSimpleTopImage, in_top_image);
        contentValues.put(toDoSimpleAlarmDateTime, in_alarm_date_time);
        contentValues.put(toDoSimpleAudioFilePath, in_audio_file_path);
        contentValues.put(toDoSimpleAlarmSoundPath, in_alarm_sound_path);
        contentValues.put(toDoSimpleAlarmTitle, in_alarm_title);

        db.update(toDoSimpleTable, contentValues, toDoSimpleId + " = ?", new String[]{in_uid});
        return true;
    }

    /**
     * Writes only the three alarm columns of the to-do, leaving its text and other fields
     * unchanged.
     */
    public boolean updateToDoAlarm(String uid, String in_alarm_title, String in_alarm_sound_path, String in_alarm_date_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(toDoSimpleAlarmDateTime, in_alarm_date_time);
        contentValues.put(toDoSimpleAlarmSoundPath, in_alarm_sound_path);
        contentValues.put(toDoSimpleAlarmTitle, in_alarm_title);

        db.update(toDoSimpleTable, contentValues, toDoSimpleId + " = ?", new String[]{uid});
        return true;
    }

    /**
     * Changes only the audio path column of the matched to-do; always returns true.
     */
    public boolean updateToDoAudioPath(String uid, String in_audio_file_path) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(toDoSimpleAudioFilePath, in_audio_file_path);

        db.update(toDoSimpleTable, contentValues, toDoSimpleId + " = ?", new String[]{uid});
        return true;
    }

    /**
     * A row counts only if its name matches and its trash flag is 1; the literal '1' equals the
     * INTEGER value because SQLite applies the column's numeric affinity to it.
     */
    public boolean hasTrashedCategory(String cat_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + categoryTable + " WHERE " + categoryName + "=?" + " AND " + categoryTrash + "='1'", new String[]{String.valueOf(cat_name)});

        // The cursor is closed on both branches before returning.
        if (cursor_res.getCount() > 0) {
            cursor_res.close();
            return true;
        } else {
            cursor_res.close();
            return false;
        }
    }

    /**
     * Counts trashed and active categories alike, so a name sitting in the trash still makes this
     * return true.
     */
    public boolean hasCategory(String cat_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + categoryTable + " WHERE " + categoryName + "=?", new String[]{String.valueOf(cat_name)});

        if (cursor_res.getCount() > 0) {
            cursor_res.close();
            return true;
        } else {
            cursor_res.close();
            return false;
        }
    }
    /**
     * Returns all categories whose trash flag equals status; the caller closes the cursor.
     */
    public Cursor getCategoriesByTrash(int status) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + categoryTable + " WHERE " + categoryTrash + "='" + status + "'", null);
        return cursor_res;
    }

    /**
     * Renames and recolours the category row only; to-do rows keep their copied name and colour
     * position.
     */
    public boolean updateCategory(String category_name, int color_code, String cat_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(categoryName, category_name);
        contentValues.put(categoryFolderColor, color_code);
        db.update(categoryTable, contentValues, categoryIdColumn + " = ?", new String[]{cat_id});
        return true;
    }

    /**
     * Returns every alarm row regardless of its on/off flag; the caller closes the cursor.
     */
    public Cursor getAllAlarms() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + alarmTable, null);
        return cursor_res;
    }

    public Cursor getAlarmById(String alarm_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // alarm_id is placed into the SQL without quotes, so it is compared as a number against
        // the integer key.
        Cursor cursor_res = db.rawQuery("select * from " + alarmTable + " where " + alarmIdColumn + "=" + alarm_id, null);
        return cursor_res;
    }

    /**
     * Several alarms can share a time, and every matching row is returned.
     */
    public Cursor getAlarmsByTime(String time) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cur = db.rawQuery("select * from " + alarmTable + " where " + alarmTime + "='" + time + "'", null);
        return cur;
    }

    /**
     * Returns the alarm id of the first snooze row at this time, or an empty string when none
     * matches.
     */
    public String getAlarmIdBySnoozeTime(String time) {
        String alarm_id = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select " + snoozeAlarmId + " from " + snoozeTable + " WHERE " + snoozeTime + "='" + time + "'", null);

        if (cursor_res.getCount() > 0) {
            cursor_res.moveToFirst();
            alarm_id = cursor_res.getString(0);
        }
        cursor_res.close();
        return alarm_id;
    }

    /**
     * The time is placed into the SQL without quotes. Any exception is printed and the empty
     * string returned; the result is logged even when empty.
     */
    public String getAlarmIdByTime(String time) {
        String alarm_id = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor_res = db.rawQuery("select " + alarmIdColumn + " from " + alarmTable + " where "
                    + alarmTime + "=" + time, null);
            if (cursor_res.getCount() > 0) {
                cursor_res.moveToFirst();
                alarm_id = cursor_res.getString(0);
            }
            cursor_res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("ALARM UID", alarm_id);
        return alarm_id;
    }

    /**
     * Same lookup as findSnoozeIdByTime but with the time left unquoted and exceptions logged
     * instead of thrown; returns the empty string when nothing matches or the query fails.
     */
    public String findSnoozeId(String time) {
        String snooze_id = "";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor_res = db.rawQuery("select " + snoozeId + " from " + snoozeTable + " where "
                    + snoozeTime + "=" + time, null);

            if (cursor_res.getCount() > 0) {
                cursor_res.moveToFirst();
                snooze_id = cursor_res.getString(0);
            }
            cursor_res.close();
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
        return snooze_id;
    }

    /**
     * Quoted-time lookup returning the first matching snooze id as a string, or the empty string
     * when no row has that time.
     */
    public String findSnoozeIdByTime(String time) {
        String snooze_id = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select " + snoozeId + " from " + snoozeTable + " WHERE " + snoozeTime + "='" + time + "'", null);

        if (cursor_res.getCount() > 0) {
            cursor_res.moveToFirst();
            snooze_id = cursor_res.getString(0);
        }
        cursor_res.close();
        return snooze_id;
    }

    /**
     * Reads the type of one snooze row by its id; returns the empty string if the id is unknown.
     */
    public String findSnoozeTypeById(String id) {
        String snooze_type = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select " + snoozeType + " from " + snoozeTable + " WHERE " + snoozeId + "='" + id + "'", null);

        if (cursor_res.getCount() > 0) {
            cursor_res.moveToFirst();
            snooze_type = cursor_res.getString(0);
        }
        cursor_res.close();
        return snooze_type;
    }

    /**
     * Switches an alarm on or off without touching its other settings; returns true even when no
     * row matched.
     */
    public boolean updateAlarmOnOffFlag(String alarm_id, String in_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(alarmOnOffFlag, in_flag);

        db.update(alarmTable, contentValues, alarmIdColumn + " = ? ", new String[]{alarm_id});
        return true;
    }

    /**
     * Removes only the alarm row; its snooze rows remain until deleteSnoozeRecord is called with
     * the same id.
     */
    public Integer deleteAlarm(String alarm_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(alarmTable,
                alarmIdColumn + " = ? ",
                new String[]{alarm_id});
    }

    /**
     * Deletes the one snooze row with this snooze id.
     */
    public Integer deleteSnooze(String snooze_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns 1 when a row had that id and 0 otherwise, since snoozeId is the primary key.
        return db.delete(snoozeTable,
                snoozeId + " = ? ",
                new String[]{snooze_id});
    }

    /**
     * Deletes every snooze row of the alarm with this id.
     */
    public Integer deleteSnoozeRecord(String alarm_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns how many snooze rows were removed, which may be any count including 0.
        return db.delete(snoozeTable,
                snoozeAlarmId + " = ? ",
                new String[]{alarm_id});
    }


    /**
     * When several categories share the name, moveToLast picks the last row returned. The name
     * must exist, since with no rows the cursor has no row to read.
     */
    public String getCategoryIdByName(String cat_name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_res = db.rawQuery("select * from " + categoryTable + " WHERE " + categoryName + "=?", new String[]{String.valueOf(cat_name)});
        cursor_res.moveToLast();
        // The integer key becomes a String, e.g. 7 becomes "7", the form in which category ids are
        // passed to the other methods.
        String cat_id = String.valueOf(cursor_res.getInt(cursor_res.getColumnIndex(categoryIdColumn)));
        cursor_res.close();
        return cat_id;
    }

    /**
     * Writes every to-do column in one row; in_todo_alarm_text goes to the title column and
     * cat_name with cat_color_pos become the row's category copy.
     */
    public boolean insertToDo(String in_text, int in_color, String in_top_image, String cat_id, String audio_file_path, int in_trash_status, String in_trash_date_time, String cat_name, int cat_color_pos, String in_todo_alarm_text,
                              String in_todo_alarm_date_time, String in_todo_alarm_sound_path, String in_todo_alarm_title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(toDoSimpleText, in_text);
        contentValues.put(toDoSimpleTextTitle, in_todo_alarm_text);
        contentValues.put(toDoSimpleColor, in_color);
        contentValues.put(toDoSimpleTopImage, in_top_image);
        contentValues.put(toDoSimpleCatId, cat_id);
        contentValues.put(toDoSimpleAudioFilePath, audio_file_path);
        contentValues.put(toDoSimpleTrash, in_trash_status);
        contentValues.put(toDoSimpleTrashDateTime, in_trash_date_time);
        contentValues.put(toDoSimpleCatName, cat_name);
        contentValues.put(toDoSimpleAlarmDateTime, in_todo_alarm_date_time);
        contentValues.put(toDoSimpleCatColorPos, cat_color_pos);
        contentValues.put(toDoSimpleAlarmSoundPath, in_todo_alarm_sound_path);
        contentValues.put(toDoSimpleAlarmTitle, in_todo_alarm_title);

        // insertOrThrow failures are logged and caught here, so the method returns true even when
        // no row was added.
        try {
            db.insertOrThrow(toDoSimpleTable, null, contentValues);
        } catch (SQLException e) {
            Log.e("Exception", "SQLException" + e.getMessage());
            e.printStackTrace();
        }

        return true;
    }


    public boolean insertCategory(String category_name, int color_code, int status, String time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(categoryName, category_name);
        contentValues.put(categoryFolderColor, color_code);
        contentValues.put(categoryTrash, status);
        contentValues.put(categoryTrashDateTime, time);
        // The row id from insert is discarded, and true is returned in every case.
        db.insert(categoryTable, null, contentValues);
        return true;
    }

    /**
     * Creates an alarm with all its settings; the new id can be looked up afterwards by time
     * through getAlarmIdByTime or getAlarmsByTime.
     */
    public boolean insertAlarm(String in_time, String in_title, String in_repeat_days, String in_vibrate, String in_flash_type, String in_volume,
                               String in_snooze_time, String in_smart_alarm, String in_alarm_type, String in_music_path, String in_on_off_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(alarmTime, in_time);
        contentValues.put(alarmTitle, in_title);
        contentValues.put(alarmRepeatDays, in_repeat_days);
        contentValues.put(alarmVibrate, in_vibrate);
        contentValues.put(alarmFlashType, in_flash_type);
        contentValues.put(alarmVolume, in_volume);
        contentValues.put(alarmSnoozeTime, in_snooze_time);
        contentValues.put(smartAlarm, in_smart_alarm);
        contentValues.put(alarmType, in_alarm_type);
        contentValues.put(alarmMusicPath, in_music_path);
        contentValues.put(alarmOnOffFlag, in_on_off_flag);
        db.insert(alarmTable, null, contentValues);
        return true;
    }

    /**
     * Links a snooze entry to alarm_id; one alarm may have several entries, which
     * deleteSnoozeRecord removes together.
     */
    public boolean insertSnooze(String alarm_id, String in_time, String in_snooze_type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(snoozeAlarmId, alarm_id);
        contentValues.put(snoozeTime, in_time);
        contentValues.put(snoozeType, in_snooze_type);
        db.insert(snoozeTable, null, contentValues);
        return true;
    }
}
