/*
 * Shows lap rows newest first: position 0 displays the last entry of lapTimes and of splitTimes
 * and is labelled with the highest lap number. The adapter also keeps a set of selected positions
 * in a SparseBooleanArray. That array exists only after clearSelection has been called, so
 * clearSelection must come before setItemChecked or toggleItemChecked.
 */
package com.app.todolist.lazyalarm.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alarm.tm.R;

import java.util.ArrayList;
import java.util.List;

public class LapListAdapter extends BaseAdapter {

    private LapViewHolder holder = null;
    private List<String> lapTimes = new ArrayList<>();
    private List<String> splitTimes = new ArrayList<>();
    private static LayoutInflater inflater = null;
    /**
     * Null until clearSelection creates it.
     */
    private SparseBooleanArray selectedPositions;
    private Typeface typeface;

    public LapListAdapter(Activity activity, List<String> lapTimes, List<String> splitTimes) {
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        this.lapTimes = lapTimes;
        this.splitTimes = splitTimes;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * A checked position is stored as true and an unchecked one is removed, so get returns false
     * for anything not selected.
     */
    public void setItemChecked(int position, boolean isChecked) {
        if (isChecked)
            selectedPositions.put(position, isChecked);
        else
            selectedPositions.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Flips the stored state through setItemChecked, which redraws the list.
     */
    public void toggleItemChecked(int position) {
        setItemChecked(position, !selectedPositions.get(position));
    }

    @Override
    public int getCount() {
        return lapTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new LapViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.N0, parent, false);
        }

        holder.lapTimeView = convertView.findViewById(R.id.L8);
        holder.splitView = convertView.findViewById(R.id.O8);
        holder.lapNumberView = convertView.findViewById(R.id.r9);

        // With three laps, position 0 is labelled lap 3 and shows lapTimes[2]; position 2 is lap 1
        // and shows lapTimes[0].
        int lapNumber = lapTimes.size() - position;
        String tempString = String.valueOf(lapNumber);
        // Pads one-digit numbers, so lap 3 reads "Lap 03" while lap 12 stays "Lap 12".
        if (lapNumber < 10)
            tempString = "0" + tempString;
        holder.lapNumberView.setText("Lap " + tempString);
        String lapTime = lapTimes.get(lapTimes.size() - position - 1);
        // Each list is indexed back from its own end, so both rows show the most recent entries
        // first.
        String splitTime = splitTimes.get(splitTimes.size() - position - 1);

        holder.lapTimeView.setText(lapTime);
        holder.splitView.setText(splitTime);

        holder.lapNumberView.setTypeface(typeface);
        holder.lapTimeView.setTypeface(typeface);
        holder.splitView.setTypeface(typeface);

        return convertView;
    }

    static class LapViewHolder {
        TextView lapTimeView, splitView, lapNumberView;
    }
}
