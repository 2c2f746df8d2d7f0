/*
 * Lists song names and marks the one whose text equals the static ActivitySongSelection.song
 * field. That row gets colour M3 and a visible icon whose drawable depends on
 * ActivitySongSelection.PLAY. Every other row gets colour O3 with its icon hidden. Its selection
 * methods work like those in LapListAdapter: the SparseBooleanArray is created only by
 * clearSelection, which must be called before a position is checked or toggled.
 */
package com.app.todolist.lazyalarm.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivitySongSelection;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter {

    SongViewHolder holder = null;
    List<String> songs = new ArrayList<>();
    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * Null until clearSelection assigns a new array.
     */
    private SparseBooleanArray selectedPositions;

    public SongListAdapter(Activity activity, List<String> songs) {
        this.activity = activity;
        this.songs = songs;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Checked positions are stored as true and unchecked ones removed; notifyDataSetChanged then
     * redraws the list.
     */
    public void setItemChecked(int position, boolean isChecked) {
        if (isChecked)
            selectedPositions.put(position, isChecked);
        else
            selectedPositions.delete(position);
        notifyDataSetChanged();
    }

    public void toggleItemChecked(int position) {
        setItemChecked(position, !selectedPositions.get(position));
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row gets all its views set again, including icon visibility and colour, so no
        // marking from an earlier song is left on it.
        holder = new SongViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.g1, parent, false);
        }
        holder.titleView = convertView.findViewById(R.id.v9);
        holder.playIcon = convertView.findViewById(R.id.X3);

        holder.titleView.setText(songs.get(position));

        // The name is read back from the view, so the comparison below uses exactly the text just
        // set.
        String compString = holder.titleView.getText().toString();

        if (ActivitySongSelection.song.equals(compString)) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.M3));
            holder.playIcon.setVisibility(View.VISIBLE);
            // When PLAY is false the v3 drawable is shown, otherwise E3.
            if (!ActivitySongSelection.PLAY)
                holder.playIcon.setImageResource(R.drawable.v3);
            else
                holder.playIcon.setImageResource(R.drawable.E3);
        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.O3));
        }
        return convertView;
    }

    static class SongViewHolder {
        TextView titleView;
        ImageView playIcon;
    }
}
