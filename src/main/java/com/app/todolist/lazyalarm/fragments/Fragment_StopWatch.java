/*
 * Runs a stopwatch with start, stop, restart, reset and lap buttons and a list of recorded laps. A
 * background thread posts one update to the UI thread per loop pass, about every 10 ms. That
 * update redraws the digit views and advances the hours, minutes, seconds and hundredths fields,
 * so those counters are only changed on the UI thread. Clicks route through onClick, whose
 * handlers switch button visibility between idle, running and paused states and start or interrupt
 * the thread. Lap subtracts the last lap mark from the running total and appends both strings to
 * two parallel lists shown by a LapListAdapter.
 */
package com.app.todolist.lazyalarm.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.adapters.LapListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_StopWatch extends Fragment implements View.OnClickListener {
    /**
     * Running time, where MiliSeconds holds hundredths from 0 to 99. The tick carries each field
     * into the next at 100, 60 and 60, and Hours has no upper wrap.
     */
    int Hours, Seconds, Minutes, MiliSeconds;
    TextView hoursTens, hoursOnes, minutesTens, minutesOnes, secondsTens, secondsOnes, milliseconds, MID, dot1, dot2;
    Button START;
    Button STOP;
    Button RESTART;
    Button RESET;
    Button LAP;
    ListView lapListView;
    /**
     * The thread of the current run. Each start makes a new one, and stop, reset or destroy
     * interrupt it, which ends its loop.
     */
    Thread timerThread;
    /**
     * Total time at the last lap press, used as the base for the next lap. It is all zero after
     * reset, so the first lap equals the total.
     */
    int lapHours = 0, lapMinutes = 0, lapSeconds = 0, lapMiliSeconds = 0;

    /**
     * Parallel lists: index i of LapTime and of TotalTime belong to the same lap.
     */
    List<String> LapTime, TotalTime;

    LapListAdapter adapter;

    public Fragment_StopWatch() {
        LapTime = new ArrayList<String>();
        TotalTime = new ArrayList<String>();
    }


    /**
     * Runs from onClick on the UI thread, where the tick also changes the counters, so it reads
     * them between ticks. The visibility calls keep the running state.
     */
    public void Lap(){
        START.setVisibility(View.GONE);
        MID.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.VISIBLE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        LAP.setVisibility(View.VISIBLE);

        int totalHours = Hours, totalMinutes = Minutes, totalSeconds = Seconds, totalMilis = MiliSeconds;

        String totalTimeString, LapTimeString, STotalHours, STotalMinutes, STotalSeconds, STotalMilis, SLapHours, SLapMinutes, SLapSeconds, SLapMilis;

        // Lap time is the difference between the running total and the previous lap mark. Each
        // unit borrows one from the unit above when the part of the running time below it is
        // under the same part of the mark, whichever branch it takes, and a unit that comes out
        // below zero after its borrow wraps; the marks are still unchanged when they are read.
        lapHours = totalHours - lapHours;
        // Example: mark 0:00:59.90, total 0:01:00.20. Hours stay 0 since 6020 is not under 5990.
        // Minutes give 1, then borrow to 0 because 20 is under 5990. Seconds give 60 - 59 + 0 = 1,
        // then borrow to 0 because 20 is under 90. Hundredths give 100 - 90 + 20 = 30, so the lap
        // reads 00:00:00:30.
        if (Minutes * 6000 + Seconds * 100 + MiliSeconds < lapMinutes * 6000 + lapSeconds * 100 + lapMiliSeconds)
            lapHours--;

        if (lapMinutes <= totalMinutes)
        {
            lapMinutes = totalMinutes - lapMinutes;
        } else
            lapMinutes = (60 - lapMinutes) + totalMinutes;
        if (Seconds * 100 + MiliSeconds < lapSeconds * 100 + lapMiliSeconds)
            lapMinutes--;
        if (lapMinutes < 0) lapMinutes += 60;

        if (lapSeconds <= totalSeconds)
        {
            lapSeconds = totalSeconds - lapSeconds;
        } else
            lapSeconds = (60 - lapSeconds) + totalSeconds;
        if (MiliSeconds < lapMiliSeconds)
            lapSeconds--;
        if (lapSeconds < 0) lapSeconds += 60;

        if (lapMiliSeconds <= totalMilis)
        {
            lapMiliSeconds = totalMilis - lapMiliSeconds;
        } else
            lapMiliSeconds = (100 - lapMiliSeconds) + totalMilis;

        // Totals are padded to two digits, giving HH:MM:SS:hh. The padding checks the live fields,
        // which equal the copies taken above.
        STotalHours = Integer.toString(totalHours);
        STotalMinutes = Integer.toString(totalMinutes);
        STotalSeconds = Integer.toString(totalSeconds);
        STotalMilis = Integer.toString(totalMilis);

        if (Hours < 10) STotalHours = "0" + STotalHours;
        if (Minutes < 10) STotalMinutes = "0" + STotalMinutes;
        if (Seconds < 10) STotalSeconds = "0" + STotalSeconds;
        if (MiliSeconds < 10) STotalMilis = "0" + STotalMilis;

        SLapHours = Integer.toString(lapHours);
        SLapMinutes = Integer.toString(lapMinutes);
        SLapSeconds = Integer.toString(lapSeconds);
        SLapMilis = Integer.toString(lapMiliSeconds);

        if (lapHours < 10) SLapHours = "0" + SLapHours;
        if (lapMinutes < 10) SLapMinutes = "0" + SLapMinutes;
        if (lapSeconds < 10) SLapSeconds = "0" + SLapSeconds;
        if (lapMiliSeconds < 10) SLapMilis = "0" + SLapMilis;

        totalTimeString = STotalHours + ":" + STotalMinutes + ":" + STotalSeconds + ":" + STotalMilis;
        LapTimeString = SLapHours + ":" + SLapMinutes + ":" + SLapSeconds + ":" + SLapMilis;

        // Both lists grow together, keeping their indexes aligned.
        LapTime.add(LapTimeString);
        TotalTime.add(totalTimeString);

        // A new adapter over the same lists is set on each lap, so the view shows every lap so
        // far.
        adapter = new LapListAdapter(getActivity(), LapTime, TotalTime);
        lapListView.setAdapter(adapter);
        // The mark moves to the current total only after the lap strings are built, since the
        // subtraction above needs the previous mark.
        lapHours = Hours;
        lapMinutes = Minutes;
        lapSeconds = Seconds;
        lapMiliSeconds = MiliSeconds;
    }

    /**
     * Returns to the idle state: only START shows, counters and lap marks go to zero, and the
     * digit views show zeros.
     */
    public void ResetTimer(){
        START.setVisibility(View.VISIBLE);
        MID.setVisibility(View.INVISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        LAP.setVisibility(View.GONE);

        Hours = 0;
        Minutes = 0;
        Seconds = 0;
        MiliSeconds = 0;

        lapHours = 0;
        lapMinutes = 0;
        lapSeconds = 0;
        lapMiliSeconds = 0;

        hoursTens.setText("0");
        hoursOnes.setText("0");
        minutesTens.setText("0");
        minutesOnes.setText("0");
        secondsTens.setText("0");
        secondsOnes.setText("0");
        milliseconds.setText("00");

        // The lists are replaced rather than cleared, and the adapter is removed, so the next Lap
        // builds an adapter over empty lists.
        LapTime = new ArrayList<String>();
        TotalTime = new ArrayList<String>();

        // RESET is only made visible by StopTimer, so by now a thread has been started and
        // assigned.
        timerThread.interrupt();

        lapListView.setAdapter(null);
    }

    /**
     * Resumes from the paused counters and lap marks, since nothing is zeroed before StartTimer
     * makes a new thread.
     */
    public void RestartTimer(){
        START.setVisibility(View.GONE);
        MID.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.VISIBLE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        LAP.setVisibility(View.VISIBLE);
        StartTimer();
    }

    public void StartTimer(){
        START.setVisibility(View.GONE);
        MID.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.VISIBLE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        LAP.setVisibility(View.VISIBLE);
        // Updates the display and advances the hundredths counter every 10 ms until interrupted
        timerThread = new Thread() {
            @Override
            public void run() {
                // The loop stops when the interrupt flag is set between passes. An interrupt
                // during the sleep is handled by the catch below instead.
                while (!isInterrupted()) {
                    try {
                        // The update runs on the UI thread, so each loop pass adds one hundredth
                        // there. Any exception from posting is printed and the loop goes on.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String h = Integer.toString(Hours);
                                String m = Integer.toString(Minutes);
                                String s = Integer.toString(Seconds);
                                if (Hours < 10) h = "0" + h;
                                if (Minutes < 10) m = "0" + m;
                                if (Seconds < 10) s = "0" + s;
                                // Each field is split into tens and ones characters for the
                                // separate digit views, which is why it is padded to two
                                // characters first.
                                String h_t = h.subSequence(0, 1) + "";
                                String h_o = h.subSequence(1, 2) + "";
                                String m_t = m.subSequence(0, 1) + "";
                                String m_o = m.subSequence(1, 2) + "";
                                String s_t = s.subSequence(0, 1) + "";
                                String s_o = s.subSequence(1, 2) + "";
                                hoursTens.setText(h_t);
                                hoursOnes.setText(h_o);
                                minutesTens.setText(m_t);
                                minutesOnes.setText(m_o);
                                secondsTens.setText(s_t);
                                secondsOnes.setText(s_o);
                                // Hundredths go into a single view, padded to two digits.
                                if (MiliSeconds < 10) milliseconds.setText("0" + MiliSeconds);
                                else milliseconds.setText("" + MiliSeconds);

                                // The value is drawn before the increment, so the display shows
                                // the count as it was at the start of this tick.
                                MiliSeconds++;

                                // Carry example: 0:59:59.99 becomes 1:00:00.00 in one tick.
                                if (MiliSeconds == 100) {
                                    MiliSeconds = 0;
                                    Seconds++;
                                    if (Seconds == 60) {
                                        Seconds = 0;
                                        Minutes++;
                                        if (Minutes == 60) {
                                            Minutes = 0;
                                            Hours++;
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An interrupt during the sleep throws and clears the flag, so the return
                        // is what ends the thread in that case.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };

        timerThread.start();
    }

    /** Stops a running stopwatch when the fragment goes, so its thread does not outlive it. */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (timerThread != null) timerThread.interrupt();
    }

    /**
     * Pauses the stopwatch: the thread ends, the counters keep their values, and RESTART and RESET
     * replace STOP and LAP.
     */
    public void StopTimer(){
        START.setVisibility(View.GONE);
        MID.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.VISIBLE);
        RESET.setVisibility(View.VISIBLE);
        LAP.setVisibility(View.GONE);

        timerThread.interrupt();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // No view is built without a container.
        if(container == null) return null;
        View view = inflater.inflate(R.layout.I0, container, false);

        hoursTens = (TextView) view.findViewById(R.id.s0);
        hoursOnes = (TextView) view.findViewById(R.id.q9);
        minutesTens = (TextView) view.findViewById(R.id.u0);
        minutesOnes = (TextView) view.findViewById(R.id.t0);
        secondsTens = (TextView) view.findViewById(R.id.x0);
        secondsOnes = (TextView) view.findViewById(R.id.w0);
        milliseconds = (TextView) view.findViewById(R.id.s9);

        dot1 = (TextView) view.findViewById(R.id.l0);
        dot2 = (TextView) view.findViewById(R.id.m0);

        START = (Button) view.findViewById(R.id.q);
        STOP = (Button) view.findViewById(R.id.A2);
        RESTART = (Button) view.findViewById(R.id.x2);
        RESET = (Button) view.findViewById(R.id.w2);
        LAP = (Button) view.findViewById(R.id.p);

        lapListView = (ListView) view.findViewById(R.id.t5);
        MID = (TextView) view.findViewById(R.id.L8);

        LAP.setOnClickListener(this);
        RESET.setOnClickListener(this);
        RESTART.setOnClickListener(this);
        STOP.setOnClickListener(this);
        START.setOnClickListener(this);

        // Starts in the idle state, matching what ResetTimer sets.
        START.setVisibility(View.VISIBLE);
        MID.setVisibility(View.INVISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);
        LAP.setVisibility(View.GONE);

        hoursTens.setText("0");
        hoursOnes.setText("0");
        minutesTens.setText("0");
        minutesOnes.setText("0");
        secondsTens.setText("0");
        secondsOnes.setText("0");
        milliseconds.setText("00");

        // One light font from assets is applied to the digit views and both separator views.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        hoursTens.setTypeface(font);
        hoursOnes.setTypeface(font);
        minutesTens.setTypeface(font);
        minutesOnes.setTypeface(font);
        secondsTens.setTypeface(font);
        secondsOnes.setTypeface(font);
        milliseconds.setTypeface(font);

        dot1.setTypeface(font);
        dot2.setTypeface(font);

        // Counters are zeroed for each new view, while the lap lists keep what they held.
        Hours = 0;
        Minutes = 0;
        Seconds = 0;
        MiliSeconds = 0;
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each id matches a button found in onCreateView, so clicks dispatch to the handler for
        // that button.
        switch (v.getId()) {
            case R.id.p:
                Lap();
                break;
            case R.id.w2:
                ResetTimer();
                break;
            case R.id.x2:
                RestartTimer();
                break;
            case R.id.q:
                StartTimer();
                break;
            case R.id.A2:
                StopTimer();
                break;
        }
    }

}
