/*
 * Runs a countdown timer screen: the user keys hours, minutes and seconds into six single-digit
 * views, then a background thread counts that time down in hundredths. Digit keys all feed
 * GetButtonText, which writes into whichever field the HOURB, MINUTEB and SECONDB flags select and
 * moves that selection forward, while ChangeColor highlights it. StartTimer parses the shown
 * digits into the static counters and starts a thread that, about every 10 ms, posts a tick to the
 * UI thread to show the counters and decrement them with borrowing. When they reach zero the tick
 * opens ActivityTimerUp and restores the idle screen; StopTimer, ResetTimer and onDestroy end a
 * run by interrupting the thread. onCreateView must run before anything else, since every other
 * method uses the views it looks up.
 */
package com.app.todolist.lazyalarm.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.activity.ActivityTimerUp;

/**
 * Acts as the click listener for its own keypad, control buttons and digit views, so every tap
 * arrives in onClick.
 */
public class Fragment_Timer extends Fragment implements View.OnClickListener {

    /**
     * The ten digit keys, BACK and BNEXT are enabled or disabled together by timerButtonsDisable;
     * START, STOP, RESTART and RESET are shown and hidden in sets that form the idle, running and
     * paused layouts.
     */
    Button ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, ZERO, BACK, BNEXT, START, STOP, RESTART, RESET;
    /**
     * H1/H, M1/M and S1/S are the tens and units digits of hours, minutes and seconds, each
     * holding one digit character that StartTimer concatenates and parses; hrs, mins and secs are
     * labels coloured with their field, MS shows hundredths, mid is visible only while running or
     * paused, and dot1/dot2 only receive the font.
     */
    TextView M, M1, H, H1, S1, S, hrs, mins, secs, MS, dot1, dot2, mid;
    /**
     * Entry phase for the selected field: 1 means the next digit goes into the units view, 2 means
     * that units digit shifts into tens and the field completes. Only GetButtonText changes it, so
     * selecting another field or pressing BACK keeps the current phase.
     */
    int i = 1;
    /**
     * Last digit pressed; GetButtonText reads it and may overwrite it with 9 when it clamps
     * minutes or seconds.
     */
    int ButtonText = 0;
    /**
     * Each method that moves the selection keeps exactly one of these true; minutes are selected
     * at start and after every reset.
     */
    boolean MINUTEB = true, HOURB = false, SECONDB = false;

    /**
     * Each digit helper stores its digit in ButtonText and hands over to GetButtonText, so all ten
     * keys share one entry path.
     */
    private void BEIGHT() {
        ButtonText = 8;
        GetButtonText();
    }

    private void BFIVE() {
        ButtonText = 5;
        GetButtonText();
    }

    private void BFOUR() {
        ButtonText = 4;
        GetButtonText();
    }

    private void BNINE() {
        ButtonText = 9;
        GetButtonText();
    }

    private void BONE() {
        ButtonText = 1;
        GetButtonText();
    }

    private void BSEVEN() {
        ButtonText = 7;
        GetButtonText();
    }

    private void BSIX() {
        ButtonText = 6;
        GetButtonText();
    }

    private void BTHREE() {
        ButtonText = 3;
        GetButtonText();
    }

    private void BTWO() {
        ButtonText = 2;
        GetButtonText();
    }

    private void BZERO() {
        ButtonText = 0;
        GetButtonText();
    }

    /**
     * Thread of the current run; it is replaced on each successful StartTimer and interrupted by
     * StopTimer, ResetTimer, onDestroy and the zero check inside its own loop.
     */
    Thread timerThread;
    /**
     * Static, so the countdown state is shared by every instance of this fragment. Hours, Minutes
     * and Seconds hold the remaining time, and MiliSeconds holds hundredths from 0 to 99.
     */
    static int Hours = 0, Minutes = 0, Seconds = 0, MiliSeconds = 0;

    /**
     * Resumes after a pause. StartTimer re-reads the digits the countdown kept updating, so a run
     * paused at 00:01:30.45 resumes from 00:01:30.00, because StartTimer clears the hundredths.
     */
    private void RestartTimer() {
        mid.setVisibility(View.VISIBLE);
        START.setVisibility(View.GONE);
        STOP.setVisibility(View.VISIBLE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.VISIBLE);

        StartTimer();
    }

    private void StartTimer() {

        // Each field is rebuilt from its tens and units views, e.g. M1 "4" and M "5" give "45" and
        // 45 minutes. Entry caps minutes and seconds at 59, while hours may reach 99.
        String H1String = H1.getText().toString();
        String HString = H.getText().toString();
        String M1String = M1.getText().toString();
        String MString = M.getText().toString();
        String S1String = S1.getText().toString();
        String SString = S.getText().toString();

        String HourS = H1String + HString;
        String MinuteS = M1String + MString;
        String SecondS = S1String + SString;

        // Starting at 0 makes the first tick show .00 and then borrow a second: 00:00:05 shows
        // 00:00:05.00, then 00:00:04.99.
        MiliSeconds = 0;

        Hours = Integer.parseInt(HourS);
        Minutes = Integer.parseInt(MinuteS);
        Seconds = Integer.parseInt(SecondS);

        // An all-zero time is turned away before any layout or keypad change, so the idle screen
        // stays as it was.
        if (Hours == 0 && Minutes == 0 && Seconds == 0) {
            Toast.makeText(getActivity(),
                    "Timer is zero", Toast.LENGTH_SHORT).show();
        } else {

            mid.setVisibility(View.VISIBLE);
            START.setVisibility(View.GONE);
            STOP.setVisibility(View.VISIBLE);
            RESTART.setVisibility(View.GONE);
            RESET.setVisibility(View.VISIBLE);

            // The selection highlight is dropped while counting: every digit and label takes the
            // plain M3 colour.
            H1.setTextColor(getResources().getColor(
                    R.color.M3));
            H.setTextColor(getResources().getColor(
                    R.color.M3));
            M1.setTextColor(getResources().getColor(
                    R.color.M3));
            M.setTextColor(getResources().getColor(
                    R.color.M3));
            S1.setTextColor(getResources().getColor(
                    R.color.M3));
            S.setTextColor(getResources().getColor(
                    R.color.M3));
            hrs.setTextColor(getResources().getColor(
                    R.color.M3));
            mins.setTextColor(getResources().getColor(
                    R.color.M3));
            secs.setTextColor(getResources().getColor(
                    R.color.M3));

            // The keypad, BACK and BNEXT are greyed and disabled so the digits cannot be edited
            // while the thread rewrites them.
            timerButtonsDisable("#606060", false);


            // Each pass posts one tick and then sleeps 10 ms, so one hundredth is taken off per
            // pass; a pass lasts at least 10 ms, so the countdown can fall behind real time.
            timerThread = new Thread() {

                public void run() {

                    // Catches interrupts that land while a tick is being posted; an interrupt
                    // during the sleep is handled by the break below.
                    while (!isInterrupted()) {
                        try {
                            // getActivity() returns null once the fragment is detached; the
                            // resulting exception is caught and printed below and the loop keeps
                            // running until it is interrupted.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // At zero the thread interrupts itself from the UI thread,
                                    // which wakes its sleep or sets its flag so the loop ends on
                                    // the next check, then opens ActivityTimerUp and rebuilds the
                                    // same idle state ResetTimer produces.
                                    if (Seconds == 0 && Minutes == 0 && Hours == 0 && MiliSeconds == 0) {
                                        timerThread.interrupt();
                                        Intent intent = new Intent(getActivity(), ActivityTimerUp.class);
                                        startActivity(intent);

                                        timerButtonsDisable("#212121", true);

                                        mid.setVisibility(View.GONE);
                                        START.setVisibility(View.VISIBLE);
                                        STOP.setVisibility(View.GONE);
                                        RESTART.setVisibility(View.GONE);
                                        RESET.setVisibility(View.GONE);

                                        H1.setText("0");
                                        H.setText("0");
                                        M1.setText("0");
                                        M.setText("0");
                                        S1.setText("0");
                                        S.setText("0");
                                        MS.setText("00");


                                        MINUTEB = true;
                                        HOURB = false;
                                        SECONDB = false;
                                        Hours = 0;
                                        Minutes = 0;
                                        Seconds = 0;
                                        MiliSeconds = 0;
                                        onCreate(null);
                                    } else {

                                        // Each counter is padded to two characters so its first
                                        // and second characters can go into the tens and units
                                        // views; the counters stay within 0 to 99, so two
                                        // characters always fit, e.g. 7 minutes becomes "07",
                                        // giving M1 "0" and M "7".
                                        String Hour = String.valueOf(Hours);
                                        String Minute = String.valueOf(Minutes);
                                        String Second = String.valueOf(Seconds);

                                        if (Hours < 10) {
                                            Hour = "0" + Hours;
                                        }
                                        if (Minutes < 10) {
                                            Minute = "0" + Minutes;
                                        }
                                        if (Seconds < 10) {
                                            Second = "0" + Seconds;
                                        }

                                        H1.setText(Hour.subSequence(0, 1));
                                        H.setText(Hour.subSequence(1, 2));
                                        M1.setText(Minute.subSequence(0, 1));
                                        M.setText(Minute.subSequence(1, 2));
                                        S1.setText(Second.subSequence(0, 1));
                                        S.setText(Second.subSequence(1, 2));

                                        // Hundredths are padded the same way, so 5 shows as "05".
                                        if (MiliSeconds < 10) {
                                            MS.setText("0" + MiliSeconds);
                                        } else {
                                            MS.setText("" + MiliSeconds);
                                        }
                                    }

                                    // Decrements with borrowing after the display, so the screen
                                    // shows the value from before this tick: 01:00:00.00 becomes
                                    // 00:59:59.99, 00:01:00.00 becomes 00:00:59.99, 00:00:05.00
                                    // becomes 00:00:04.99, and 00:00:04.99 becomes 00:00:04.98.
                                    if (Minutes == 0 && Hours > 0 && Seconds == 0
                                            && MiliSeconds == 0) {
                                        MiliSeconds = 99;
                                        Seconds = 59;
                                        Minutes = 59;
                                        Hours--;
                                    } else if (Seconds == 0 && Minutes > 0
                                            && MiliSeconds == 0) {
                                        MiliSeconds = 99;
                                        Seconds = 59;
                                        Minutes--;
                                    } else if (Seconds > 0 && MiliSeconds == 0) {
                                        Seconds--;
                                        MiliSeconds = 99;
                                    } else {
                                        MiliSeconds--;
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // sleep clears the interrupt flag when it throws, so without this
                            // break the while check would not see the interrupt and the loop would
                            // keep going.
                            break;
                        }

                    }
                }
            };
            timerThread.start();

        }
    }

    /**
     * BNEXT is enabled because minutes and seconds still follow hours.
     */
    private void TVHour() {
        BNEXT.setEnabled(true);
        BNEXT.setTextColor(Color.parseColor("#000000"));
        HOURB = true;
        MINUTEB = false;
        SECONDB = false;
        ChangeColor();
    }

    /**
     * Applies enabled state b and colour string s, parsed by Color.parseColor, to BNEXT, the ten
     * digit keys and BACK, leaving START, STOP, RESTART and RESET alone. StartTimer passes false
     * to lock entry; ResetTimer and the zero check pass true to unlock it.
     */
    private void timerButtonsDisable(String s, boolean b) {
        BNEXT.setEnabled(b);
        BNEXT.setTextColor(Color.parseColor(s));

        ONE.setEnabled(b);
        ONE.setTextColor(Color.parseColor(s));

        TWO.setEnabled(b);
        TWO.setTextColor(Color.parseColor(s));
        THREE.setEnabled(b);
        THREE.setTextColor(Color.parseColor(s));
        FOUR.setEnabled(b);
        FOUR.setTextColor(Color.parseColor(s));
        FIVE.setEnabled(b);
        FIVE.setTextColor(Color.parseColor(s));
        SIX.setEnabled(b);
        SIX.setTextColor(Color.parseColor(s));
        SEVEN.setEnabled(b);
        SEVEN.setTextColor(Color.parseColor(s));
        EIGHT.setEnabled(b);
        EIGHT.setTextColor(Color.parseColor(s));
        NINE.setEnabled(b);
        NINE.setTextColor(Color.parseColor(s));
        ZERO.setEnabled(b);
        ZERO.setTextColor(Color.parseColor(s));
        BACK.setEnabled(b);
        BACK.setTextColor(Color.parseColor(s));
    }

    /**
     * Clears the whole selected field to 00 rather than one digit, and keeps the selection and
     * phase; if one digit was already typed, the next digit completes the field, so 7 then gives
     * 07 and the selection moves on.
     */
    public void BBACK() {
        if (HOURB) {
            H.setText("0");
            H1.setText("0");
        } else if (MINUTEB) {
            M.setText("0");
            M1.setText("0");
        } else if (SECONDB) {
            S.setText("0");
            S1.setText("0");
        }
    }

    /**
     * Moves the selection one field forward, hours to minutes to seconds; on seconds it does
     * nothing, and BNEXT is disabled there anyway.
     */
    public void BNEXT() {
        if (HOURB) {
            HOURB = false;
            MINUTEB = true;
            SECONDB = false;
            ChangeColor();
        } else if (MINUTEB) {
            HOURB = false;
            MINUTEB = false;
            SECONDB = true;
            BNEXT.setEnabled(false);
            BNEXT.setTextColor(Color.parseColor("#606060"));
            ChangeColor();
        }

    }

    /**
     * Shows the selected field's two digits and label in #F80602 and the other two fields in M3.
     * The three checks are separate ifs, so if several flags were true the later block's colours
     * would win, and with none true nothing changes.
     */
    public void ChangeColor() {
        if (HOURB == true) {
            H1.setTextColor(Color.parseColor("#F80602"));
            H.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(Color.parseColor("#F80602"));
            mins.setTextColor(getResources().getColor(
                    R.color.M3));
            secs.setTextColor(getResources().getColor(
                    R.color.M3));
            M1.setTextColor(getResources().getColor(
                    R.color.M3));
            M.setTextColor(getResources().getColor(
                    R.color.M3));
            S1.setTextColor(getResources().getColor(
                    R.color.M3));
            S.setTextColor(getResources().getColor(
                    R.color.M3));
        }
        if (MINUTEB == true) {
            H1.setTextColor(getResources().getColor(
                    R.color.M3));
            H.setTextColor(getResources().getColor(
                    R.color.M3));
            M1.setTextColor(Color.parseColor("#F80602"));
            M.setTextColor(Color.parseColor("#F80602"));
            mins.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(getResources().getColor(
                    R.color.M3));
            secs.setTextColor(getResources().getColor(
                    R.color.M3));
            S1.setTextColor(getResources().getColor(
                    R.color.M3));
            S.setTextColor(getResources().getColor(
                    R.color.M3));
        }
        if (SECONDB == true) {
            H1.setTextColor(getResources().getColor(
                    R.color.M3));
            H.setTextColor(getResources().getColor(
                    R.color.M3));
            M1.setTextColor(getResources().getColor(
                    R.color.M3));
            M.setTextColor(getResources().getColor(
                    R.color.M3));
            S1.setTextColor(Color.parseColor("#F80602"));
            S.setTextColor(Color.parseColor("#F80602"));
            secs.setTextColor(Color.parseColor("#F80602"));
            hrs.setTextColor(getResources().getColor(
                    R.color.M3));
            mins.setTextColor(getResources().getColor(
                    R.color.M3));
        }
    }

    /**
     * Enters two presses per field. Phase 1 writes the digit into the units view only; phase 2
     * shifts the units digit into tens, writes the new digit as units, and moves the selection
     * from hours to minutes or from minutes to seconds, where it stays. Example: minutes selected,
     * pressing 4 then 5 gives M1 "4" and M "5", and seconds become selected.
     */
    public void GetButtonText() {

        if (i == 2) {
            if (HOURB) {
                String GetText = H.getText().toString();
                H1.setText(GetText);
                H.setText(String.valueOf(ButtonText));
                HOURB = false;
                MINUTEB = true;
                ChangeColor();
            } else if (MINUTEB) {
                String GetText = M.getText().toString();
                // A tens digit above 5 is not a valid minute count, so the field is clamped to 59:
                // typing 7 then 3 gives 59, not 73.
                if (Integer.parseInt(GetText) > 5) {
                    ButtonText = 9;
                    GetText = "5";
                }
                M1.setText(GetText);
                M.setText(String.valueOf(ButtonText));
                MINUTEB = false;
                SECONDB = true;
                ChangeColor();
            } else if (SECONDB) {
                String GetText = S.getText().toString();
                // Seconds are clamped the same way: 8 then 2 gives 59.
                if (Integer.parseInt(GetText) > 5) {
                    ButtonText = 9;
                    GetText = "5";
                }
                S1.setText(GetText);
                S.setText(String.valueOf(ButtonText));
                ChangeColor();
            }
            i = 1;
            // After a field completes, BNEXT follows the new selection: disabled on seconds
            // because no field comes after it, enabled otherwise.
            if (SECONDB) {
                BNEXT.setEnabled(false);
                BNEXT.setTextColor(Color.parseColor("#606060"));

            } else {
                BNEXT.setEnabled(true);
                BNEXT.setTextColor(Color.parseColor("#000000"));

            }
        } else if (i == 1) {

            // A single press replaces only the units view and tens keep their old digit, so
            // minutes holding 45 show 42 after pressing 2.
            if (HOURB) {
                H.setText(String.valueOf(ButtonText));
            } else if (MINUTEB) {
                M.setText(String.valueOf(ButtonText));
            } else if (SECONDB) {
                S.setText(String.valueOf(ButtonText));
            }
            i = 2;
        }

    }

    /**
     * Returns to the idle layout with the keypad on and all digits shown as zero, clears the
     * counters, interrupts any running countdown, and calls onCreate(null) to reinitialise the
     * fragment.
     */
    public void ResetTimer() {
        timerButtonsDisable("#212121", true);

        mid.setVisibility(View.GONE);
        START.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);

        H1.setText("0");
        H.setText("0");
        M1.setText("0");
        M.setText("0");
        S1.setText("0");
        S.setText("0");
        MS.setText("00");

        MINUTEB = true;
        HOURB = false;
        SECONDB = false;
        Hours = 0;
        Minutes = 0;
        Seconds = 0;
        MiliSeconds = 0;

        // timerThread stays null until the first successful start, hence the check; interrupting a
        // thread that has already ended has no effect.
        if (timerThread != null) {
            timerThread.interrupt();
        }

        onCreate(null);
    }

    /** Stops a running countdown when the fragment goes, so its thread does not outlive it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerThread != null) {
            timerThread.interrupt();
        }
    }

    /**
     * Paused layout with RESTART and RESET. The digits left on screen are what RestartTimer reads
     * back. timerThread is used without a null check; only RestartTimer and StartTimer make STOP
     * visible.
     */
    public void StopTimer() {
        mid.setVisibility(View.VISIBLE);
        START.setVisibility(View.GONE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.VISIBLE);
        RESET.setVisibility(View.VISIBLE);

        timerThread.interrupt();
    }

    /**
     * Like TVHour but for minutes; BNEXT stays enabled because seconds follow.
     */
    public void TVMinute() {
        BNEXT.setEnabled(true);
        BNEXT.setTextColor(Color.parseColor("#000000"));
        MINUTEB = true;
        HOURB = false;
        SECONDB = false;
        ChangeColor();

    }

    /**
     * Seconds are the last field, so BNEXT is greyed and disabled, as BNEXT and GetButtonText do
     * on reaching seconds.
     */
    public void TVSecond() {
        BNEXT.setEnabled(false);
        BNEXT.setTextColor(Color.parseColor("#606060"));
        SECONDB = true;
        MINUTEB = false;
        HOURB = false;
        ChangeColor();

    }

    @Override
    public void onClick(View v) {

        // Tapping a digit view selects its field. Both H views select hours, both M views
        // minutes and both S views seconds.
        switch (v.getId()) {
            case R.id.q9:
                TVHour();
                break;
            // c through l are the keys 1 to 9 and 0, m is BACK and n is BNEXT, matching the
            // lookups in onCreateView.
            case R.id.c:
                BONE();
                break;
            case R.id.d:
                BTWO();
                break;
            case R.id.e:
                BTHREE();
                break;
            case R.id.f:
                BFOUR();
                break;
            case R.id.g:
                BFIVE();
                break;
            case R.id.h:
                BSIX();
                break;
            case R.id.i:
                BSEVEN();
                break;
            case R.id.j:
                BEIGHT();
                break;
            case R.id.k:
                BNINE();
                break;
            case R.id.l:
                BZERO();
                break;
            case R.id.m:
                BBACK();
                break;
            case R.id.n:
                BNEXT();
                break;
            // q, x2, A2 and w2 are START, RESTART, STOP and RESET.
            case R.id.q:
                StartTimer();
                break;
            case R.id.x2:
                RestartTimer();
                break;
            case R.id.A2:
                StopTimer();
                break;
            case R.id.w2:
                ResetTimer();
                break;
            case R.id.t0:
                TVMinute();
                break;
            case R.id.u0:
                TVMinute();
                break;
            case R.id.w0:
                TVSecond();
                break;
            case R.id.x0:
                TVSecond();
                break;
            case R.id.s0:
                TVHour();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without a container no view is built, and the view fields stay unassigned.
        if (container == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.J0,
                container, false);

        H1 = (TextView) rootView.findViewById(R.id.s0);
        H = (TextView) rootView.findViewById(R.id.q9);
        M1 = (TextView) rootView.findViewById(R.id.u0);
        M = (TextView) rootView.findViewById(R.id.t0);
        S1 = (TextView) rootView.findViewById(R.id.x0);
        S = (TextView) rootView.findViewById(R.id.w0);
        MS = (TextView) rootView.findViewById(R.id.s9);
        dot1 = (TextView) rootView.findViewById(R.id.l0);
        dot2 = (TextView) rootView.findViewById(R.id.m0);

        BNEXT = (Button) rootView.findViewById(R.id.n);
        START = (Button) rootView.findViewById(R.id.q);
        STOP = (Button) rootView.findViewById(R.id.A2);
        RESTART = (Button) rootView.findViewById(R.id.x2);
        RESET = (Button) rootView.findViewById(R.id.w2);

        ONE = (Button) rootView.findViewById(R.id.c);
        TWO = (Button) rootView.findViewById(R.id.d);
        THREE = (Button) rootView.findViewById(R.id.e);
        FOUR = (Button) rootView.findViewById(R.id.f);
        FIVE = (Button) rootView.findViewById(R.id.g);
        SIX = (Button) rootView.findViewById(R.id.h);
        SEVEN = (Button) rootView.findViewById(R.id.i);
        EIGHT = (Button) rootView.findViewById(R.id.j);
        NINE = (Button) rootView.findViewById(R.id.k);
        ZERO = (Button) rootView.findViewById(R.id.l);
        BACK = (Button) rootView.findViewById(R.id.m);
        mid = (TextView) rootView.findViewById(R.id.O8);

        ONE.setOnClickListener(this);
        TWO.setOnClickListener(this);
        THREE.setOnClickListener(this);
        FOUR.setOnClickListener(this);
        FIVE.setOnClickListener(this);
        SIX.setOnClickListener(this);
        SEVEN.setOnClickListener(this);
        EIGHT.setOnClickListener(this);
        NINE.setOnClickListener(this);
        ZERO.setOnClickListener(this);
        BACK.setOnClickListener(this);

        BNEXT.setOnClickListener(this);

        START.setOnClickListener(this);
        STOP.setOnClickListener(this);
        RESTART.setOnClickListener(this);
        RESET.setOnClickListener(this);

        // The digit views share this listener, so tapping a field selects it in onClick.
        H.setOnClickListener(this);
        H1.setOnClickListener(this);

        M.setOnClickListener(this);
        M1.setOnClickListener(this);

        S.setOnClickListener(this);
        S1.setOnClickListener(this);

        // Idle layout, the same one ResetTimer and the zero check restore.
        mid.setVisibility(View.GONE);
        START.setVisibility(View.VISIBLE);
        STOP.setVisibility(View.GONE);
        RESTART.setVisibility(View.GONE);
        RESET.setVisibility(View.GONE);

        H1.setText("0");
        H.setText("0");
        M1.setText("0");
        M.setText("0");
        S1.setText("0");
        S.setText("0");
        MS.setText("00");

        // The labels are looked up before the font pass and ChangeColor, which both use them.
        hrs = (TextView) rootView.findViewById(R.id.Q8);
        mins = (TextView) rootView.findViewById(R.id.p0);
        secs = (TextView) rootView.findViewById(R.id.q0);

        // Roboto-Light from the app's assets goes on the digits, labels, separators, keypad, BNEXT
        // and BACK; START, STOP, RESTART and RESET keep their default font.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        H1.setTypeface(face);
        H.setTypeface(face);
        M1.setTypeface(face);
        M.setTypeface(face);
        S1.setTypeface(face);
        S.setTypeface(face);
        MS.setTypeface(face);
        hrs.setTypeface(face);
        mins.setTypeface(face);
        secs.setTypeface(face);
        dot1.setTypeface(face);
        dot2.setTypeface(face);

        ONE.setTypeface(face);
        TWO.setTypeface(face);
        THREE.setTypeface(face);
        FOUR.setTypeface(face);
        FIVE.setTypeface(face);
        SIX.setTypeface(face);
        SEVEN.setTypeface(face);
        EIGHT.setTypeface(face);
        NINE.setTypeface(face);
        ZERO.setTypeface(face);

        BNEXT.setTypeface(face);
        BACK.setTypeface(face);

        // Paints the current selection, which is minutes when the fragment is first created.
        ChangeColor();

        return rootView;

    }

    /**
     * Adds nothing beyond the base class; a running countdown continues across pause and resume,
     * because only the zero check, StopTimer, ResetTimer and onDestroy interrupt it.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
