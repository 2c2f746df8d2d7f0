/*
 * Hosts the three clock pages and a side drawer with theme color, time format, share, rate, more
 * apps, about and privacy actions. onCreate reads the saved color index and color from the
 * "preferences" file, applies the matching theme, then inflates the layout and wires the drawer
 * and the bottom tabs. The color grid dialog and the time format dialog write their choice back to
 * the same file, then finish and restart this activity so onCreate reads the new values. The
 * startup notice's OK button runs a chain of permission requests, storage first and then camera,
 * whose answers come back through onRequestPermissionsResult.
 */
package com.app.todolist.lazyalarm.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alarm.tm.R;
import com.app.todolist.lazyalarm.adapters.MainActivity_PagerAdapter;
import com.app.todolist.lazyalarm.caramel.CaramelHelper;
import com.app.todolist.lazyalarm.fragments.Fragment_Alarms;
import com.app.todolist.lazyalarm.fragments.Fragment_StopWatch;
import com.app.todolist.lazyalarm.fragments.Fragment_Timer;
import com.app.todolist.lazyalarm.utils.NonSwipableViewPager;
import com.app.todolist.utils.ActivityCallback;
import com.app.todolist.utils.CircularImageView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Receives clicks for the bottom tabs and the drawer open and close rows through onClick, in
 * addition to the anonymous listeners set up in initDrawerClickListeners.
 */
public class MainActivityDrawer extends AppCompatActivity implements OnClickListener, ActivityCallback {
    TextView tvAlarm, tvTimer, tvTimeFormat, tvStopWatch;
    ImageView ivAlarm, ivTimer, ivStopWatch;
    /**
     * Saved palette index read from pref_selected_app_number, default 0, which setPageTheme maps
     * to a theme; the grid click stores the tapped cell's position here for the next launch.
     */
    int selected_app_color_number;
    DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    NonSwipableViewPager pager;
    SharedPreferences pref;
    MainActivity_PagerAdapter pagerAdapter;
    /**
     * Saved color int, used to tint the bars and to mark which grid cell is current, so it must
     * equal one of the _appColors entries for any cell to show the mark.
     */
    int selected_app_color;
    Dialog dialogAppColor;
    /**
     * Parallel lists: position i in _appColors pairs with position i in _appColorsDark, and that
     * same i is saved as the theme index, so both lists must keep the same order and length.
     */
    ArrayList<Integer> _appColors = new ArrayList();
    ArrayList<Integer> _appColorsDark = new ArrayList();
    /**
     * Grid adapter over _appColors; getItem and getItemId return placeholders, so the click
     * handler recovers the position from the cell's tag instead.
     */
    private BaseAdapter mGridAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return MainActivityDrawer.this._appColors.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated for every call and the recycled view is ignored, which is why
            // the lint warnings are suppressed; the tag carries position i to the click handler.
            View cell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.x0, null);
            CircularImageView circularImageView = cell.findViewById(R.id.Jf);
            ImageView imageView = cell.findViewById(R.id.D);
            cell.setTag(i);
            circularImageView.setImageDrawable(new ColorDrawable(MainActivityDrawer.this._appColors.get(i)));
            // The Integer from the list is unboxed and compared by value, so if selected_app_color
            // equals entry 3, only cell 3 shows the view with id D and every other cell hides it.
            if (MainActivityDrawer.this._appColors.get(i) == MainActivityDrawer.this.selected_app_color) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The light color, dark color and index are written together so the next
                    // onCreate gets a theme index and a bar color that come from the same palette
                    // entry.
                    Editor edit = MainActivityDrawer.this.pref.edit();
                    edit.putInt("pref_selected_app_color", MainActivityDrawer.this._appColors.get((Integer) view.getTag()));
                    edit.putInt("pref_selected_app_color_dark", MainActivityDrawer.this._appColorsDark.get((Integer) view.getTag()));
                    edit.putInt("pref_selected_app_number", (Integer) view.getTag());
                    edit.apply();
                    // dialogAppColor is the dialog most recently built by dialogForThemeColor; it
                    // is dismissed before finishing so it is not left attached to a closing
                    // window.
                    if (MainActivityDrawer.this.dialogAppColor.isShowing()) {
                        MainActivityDrawer.this.dialogAppColor.dismiss();
                    }
                    // setTheme only takes effect before views are inflated, so the activity is
                    // finished and started again with its own intent to run onCreate with the new
                    // index.
                    MainActivityDrawer.this.finish();
                    MainActivityDrawer.this.startActivity(MainActivityDrawer.this.getIntent());
                }
            });
            return cell;
        }
    };

    /**
     * Builds a plain text SEND intent whose subject is the app name string and whose body ends
     * with a store link built from this package name; the chooser lets the user pick the target
     * app.
     */
    private void ShareApp() {
        String shareText = "Downlaod " + getResources().getString(R.string.I) + " - It is useful to remember your daily tasks. download link: https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.I));
        intent.putExtra("android.intent.extra.TEXT", shareText);
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

    /**
     * Tints the container with id P4 with the saved color; called at the end of initMainViews,
     * after the layout is inflated.
     */
    private void changeColorofBar() {
        ((LinearLayout) findViewById(R.id.P4)).setBackgroundColor(this.selected_app_color);
    }

    /**
     * Asks only when the permission is not granted yet, so if it already is, the chain ends here
     * quietly.
     */
    private void check_Permission_for_camera() {
        // Request code 112 is matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 112);
        }
    }

    /**
     * First link of the chain: if storage is missing, it is requested with code 111 and camera is
     * asked later from onRequestPermissionsResult; if storage is already granted, camera is
     * checked at once.
     */
    private void check_Permission_for_write_external_storage() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 111);
        } else {
            check_Permission_for_camera();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in dialogAppColor so a grid cell click can
     * dismiss it.
     */
    private void dialogForThemeColor() {
        this.dialogAppColor = new Dialog(this);
        // The no-title feature must be requested before setContentView or the dialog throws.
        this.dialogAppColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogAppColor.setContentView(R.layout.w0);
        ((TextView) this.dialogAppColor.findViewById(R.id.L9)).setBackgroundColor(this.selected_app_color);
        GridView gridView = this.dialogAppColor.findViewById(R.id.N3);
        // fillList must run before setAdapter, because getCount and getView read the lists it
        // rebuilds.
        fillList();
        gridView.setAdapter(this.mGridAdapter);
        this.dialogAppColor.show();
    }

    /**
     * Shows the 12 or 24 hour choice with the current setting checked. A stored value of "24", or
     * no value, checks the 24 hour button, and any other value checks the 12 hour button.
     */
    private void dialogTimeFormat() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.F0);
        final RadioButton radio24Hours = dialog.findViewById(R.id.Z6);
        final RadioButton radio12Hours = dialog.findViewById(R.id.Y6);
        if (this.pref.getString("pref_time_format", "24").equals("24")) {
            radio24Hours.setChecked(true);
        } else {
            radio12Hours.setChecked(true);
        }

        Button cancelButton = dialog.findViewById(R.id.s2);
        Button okButton = dialog.findViewById(R.id.t2);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither button is checked, the value falls back to "24", so only "24" or "12"
                // is ever stored.
                String format = radio24Hours.isChecked() ? "24" : radio12Hours.isChecked() ? "12" : "24";
                Editor edit = MainActivityDrawer.this.pref.edit();
                edit.putString("pref_time_format", format);
                edit.apply();
                dialog.dismiss();
                // The label is set before the restart, and the restarted activity sets it again
                // from the saved value in initDrawerClickListeners.
                MainActivityDrawer.this.tvTimeFormat.setText("Time format " + format + " Hours");
                MainActivityDrawer.this.finish();
                MainActivityDrawer.this.startActivity(MainActivityDrawer.this.getIntent());
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds both lists from scratch, so repeated dialog openings do not pile up entries. It
     * adds 24 pairs, positions 0 to 23, the same range that setPageTheme handles. Position 0 uses
     * color s0, the default color onCreate reads, so a first launch marks cell 0 as current.
     */
    private void fillList() {
        this._appColors = new ArrayList<>();
        this._appColorsDark = new ArrayList<>();
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.s0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.R0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.t0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.S0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.E0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.d1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.J0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.i1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.K0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.j1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.L0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.k1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.M0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.l1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.N0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.m1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.O0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.n1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.P0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.o1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.u0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.T0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.v0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.U0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.w0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.V0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.x0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.W0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.y0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.X0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.z0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.Y0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.A0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.Z0)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.B0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.a1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.C0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.b1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.D0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.c1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.F0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.e1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.G0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.f1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.H0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.g1)));
        this._appColors.add(Integer.valueOf(ContextCompat.getColor(this, R.color.I0)));
        this._appColorsDark.add(Integer.valueOf(ContextCompat.getColor(this, R.color.h1)));
    }

    /**
     * Tints the drawer header with the saved color, then gives each drawer row a listener that
     * first closes the drawer and then runs its action.
     */
    private void initDrawerClickListeners() {
        ((RelativeLayout) findViewById(R.id.K4)).setBackgroundColor(this.selected_app_color);
        LinearLayout closeDrawerRow = findViewById(R.id.O4);
        LinearLayout themeColorRow = findViewById(R.id.D4);
        LinearLayout aboutRow = findViewById(R.id.x4);
        LinearLayout shareRow = findViewById(R.id.c5);
        LinearLayout rateRow = findViewById(R.id.a5);
        LinearLayout moreAppsRow = findViewById(R.id.R4);
        LinearLayout privacyRow = findViewById(R.id.l5);
        LinearLayout timeFormatRow = findViewById(R.id.h5);
        closeDrawerRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
            }
        });
        themeColorRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                MainActivityDrawer.this.dialogForThemeColor();
            }
        });
        moreAppsRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                try {
                    // Tries the store app's market scheme first, searching by the publisher string
                    // Y; if no installed app handles that scheme, startActivity throws
                    // ActivityNotFoundException and the web address is opened instead.
                    MainActivityDrawer.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + MainActivityDrawer.this.getString(R.string.Y))));
                } catch (ActivityNotFoundException unused) {
                    MainActivityDrawer.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=" + MainActivityDrawer.this.getString(R.string.Y))));
                }
            }
        });
        shareRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                MainActivityDrawer.this.ShareApp();
            }
        });
        rateRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                // Same fallback as the more apps row: the store app page for this package, or the
                // web page if the market scheme has no handler.
                String packageName = MainActivityDrawer.this.getPackageName();
                try {
                    MainActivityDrawer.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    MainActivityDrawer.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        aboutRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                // The dialog is final so the listener on the view with id O8 can dismiss it.
                final Dialog dialog = new Dialog(MainActivityDrawer.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.t0);
                ((TextView) dialog.findViewById(R.id.O8)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        privacyRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                // The address comes from string resource d1, and unlike the store rows this call
                // has no fallback for ActivityNotFoundException.
                MainActivityDrawer.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MainActivityDrawer.this.getString(R.string.d1))));
            }
        });
        timeFormatRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivityDrawer.this.mDrawerLayout.closeDrawer(MainActivityDrawer.this.navigationView);
                MainActivityDrawer.this.dialogTimeFormat();
            }
        });
        // Shows the saved format, default "24", as "Time format 24 Hours"; dialogTimeFormat later
        // updates this same field.
        this.tvTimeFormat = findViewById(R.id.I9);
        this.tvTimeFormat.setText("Time format " + this.pref.getString("pref_time_format", "24") + " Hours");
    }

    /**
     * Starts with the alarm tab highlighted (Y1 icon and color s1) and the other two dimmed, and
     * routes the tab, drawer button and close row clicks to onClick.
     */
    private void initMainViews() {
        this.ivAlarm = findViewById(R.id.a4);
        this.ivTimer = findViewById(R.id.j4);
        this.ivStopWatch = findViewById(R.id.i4);
        this.tvAlarm = findViewById(R.id.T8);
        this.tvTimer = findViewById(R.id.K9);
        this.tvStopWatch = findViewById(R.id.E9);
        this.ivAlarm.setBackgroundResource(R.drawable.Y1);
        this.tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.s1));
        this.ivTimer.setBackgroundResource(R.drawable.V2);
        this.tvTimer.setTextColor(ContextCompat.getColor(this, R.color.r1));
        this.ivStopWatch.setBackgroundResource(R.drawable.R2);
        this.tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.r1));
        LinearLayout alarmTab = findViewById(R.id.y4);
        LinearLayout timerTab = findViewById(R.id.i5);
        LinearLayout stopWatchTab = findViewById(R.id.f5);
        // Because this runs after initDrawerClickListeners, this listener replaces the one set
        // there, so a tap on O4 now goes to onClick, which calls onBackPressed.
        LinearLayout closeDrawerRow = findViewById(R.id.O4);
        LinearLayout drawerButton = findViewById(R.id.J4);
        alarmTab.setOnClickListener(this);
        timerTab.setOnClickListener(this);
        stopWatchTab.setOnClickListener(this);
        closeDrawerRow.setOnClickListener(this);
        drawerButton.setOnClickListener(this);
        // The list order fixes the page indexes that onClick passes to setCurrentItem: alarms is
        // 0, timer is 1 and stopwatch is 2.
        List<Fragment> fragments = new Vector<>();
        fragments.add(Fragment.instantiate(this, Fragment_Alarms.class.getName()));
        fragments.add(Fragment.instantiate(this, Fragment_Timer.class.getName()));
        fragments.add(Fragment.instantiate(this, Fragment_StopWatch.class.getName()));
        this.pagerAdapter = new MainActivity_PagerAdapter(super.getSupportFragmentManager(), fragments);
        this.pager = super.findViewById(R.id.Lf);
        // With three pages, a limit of 2 keeps every page alive whichever page is current, so
        // switching tabs does not recreate the other pages.
        this.pager.setOffscreenPageLimit(2);
        this.pager.setAdapter(this.pagerAdapter);
        changeColorofBar();
    }

    /**
     * Maps the saved index 0 to 23 to one style each. An index outside that range matches no
     * branch and leaves the default theme. It must run before setContentView, as onCreate does.
     */
    private void setPageTheme() {
        if (this.selected_app_color_number == 0) {
            setTheme(R.style.h);
        }
        if (this.selected_app_color_number == 1) {
            setTheme(R.style.i);
        }
        if (this.selected_app_color_number == 2) {
            setTheme(R.style.t);
        }
        if (this.selected_app_color_number == 3) {
            setTheme(R.style.y);
        }
        if (this.selected_app_color_number == 4) {
            setTheme(R.style.z);
        }
        if (this.selected_app_color_number == 5) {
            setTheme(R.style.A);
        }
        if (this.selected_app_color_number == 6) {
            setTheme(R.style.B);
        }
        if (this.selected_app_color_number == 7) {
            setTheme(R.style.C);
        }
        if (this.selected_app_color_number == 8) {
            setTheme(R.style.D);
        }
        if (this.selected_app_color_number == 9) {
            setTheme(R.style.E);
        }
        if (this.selected_app_color_number == 10) {
            setTheme(R.style.j);
        }
        if (this.selected_app_color_number == 11) {
            setTheme(R.style.k);
        }
        if (this.selected_app_color_number == 12) {
            setTheme(R.style.l);
        }
        if (this.selected_app_color_number == 13) {
            setTheme(R.style.m);
        }
        if (this.selected_app_color_number == 14) {
            setTheme(R.style.n);
        }
        if (this.selected_app_color_number == 15) {
            setTheme(R.style.o);
        }
        if (this.selected_app_color_number == 16) {
            setTheme(R.style.p);
        }
        if (this.selected_app_color_number == 17) {
            setTheme(R.style.q);
        }
        if (this.selected_app_color_number == 18) {
            setTheme(R.style.r);
        }
        if (this.selected_app_color_number == 19) {
            setTheme(R.style.s);
        }
        if (this.selected_app_color_number == 20) {
            setTheme(R.style.u);
        }
        if (this.selected_app_color_number == 21) {
            setTheme(R.style.v);
        }
        if (this.selected_app_color_number == 22) {
            setTheme(R.style.w);
        }
        if (this.selected_app_color_number == 23) {
            setTheme(R.style.x);
        }
    }

    @Override
    public void onBackPressed() {
        // Looks up the same drawer view (id o3) that onCreate stores in mDrawerLayout.
        DrawerLayout drawerLayout = findViewById(R.id.o3);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case sets the tapped tab's icon and text to the highlighted state (text color
        // s1) and the other two to the plain state (r1), then shows the page index from the
        // fragment list order. Ids that match no case are ignored.
        switch (view.getId()) {
            case R.id.J4:
                this.mDrawerLayout.openDrawer(this.navigationView);
                CaramelHelper.onNavigationClick();
                return;
            case R.id.O4:
                // Goes through onBackPressed, so a tap closes the drawer when it is open and
                // otherwise does the default back action.
                onBackPressed();
                CaramelHelper.onNavigationClick();
                return;
            case R.id.f5:
                // Stopwatch tab: the alarm icon gets X1 as in the timer case, and S2 replaces R2
                // on the stopwatch icon.
                this.ivAlarm.setBackgroundResource(R.drawable.X1);
                this.tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.r1));
                this.ivTimer.setBackgroundResource(R.drawable.V2);
                this.tvTimer.setTextColor(ContextCompat.getColor(this, R.color.r1));
                this.ivStopWatch.setBackgroundResource(R.drawable.S2);
                this.tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.s1));
                this.pager.setCurrentItem(2);
                CaramelHelper.onNavigationClick();
                return;
            case R.id.i5:
                this.ivAlarm.setBackgroundResource(R.drawable.X1);
                this.tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.r1));
                // Timer tab: W2 replaces V2 on the timer icon, and page 1 is shown.
                this.ivTimer.setBackgroundResource(R.drawable.W2);
                this.tvTimer.setTextColor(ContextCompat.getColor(this, R.color.s1));
                this.ivStopWatch.setBackgroundResource(R.drawable.R2);
                this.tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.r1));
                this.pager.setCurrentItem(1);
                CaramelHelper.onNavigationClick();
                return;
            case R.id.y4:
                // Alarm tab: restores the startup state set in initMainViews and shows page 0.
                this.pager.setCurrentItem(0);
                this.ivAlarm.setBackgroundResource(R.drawable.Y1);
                this.tvAlarm.setTextColor(ContextCompat.getColor(this, R.color.s1));
                this.ivTimer.setBackgroundResource(R.drawable.V2);
                this.tvTimer.setTextColor(ContextCompat.getColor(this, R.color.r1));
                this.ivStopWatch.setBackgroundResource(R.drawable.R2);
                this.tvStopWatch.setTextColor(ContextCompat.getColor(this, R.color.r1));
                CaramelHelper.onNavigationClick();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters here: preferences are read, the theme is set from them, and only then is
        // the layout inflated, since views take their style when inflated.
        super.onCreate(bundle);
        // The same file is written by the dialogs and read for the notice below.
        this.pref = getSharedPreferences("preferences", MODE_PRIVATE);
        this.selected_app_color_number = this.pref.getInt("pref_selected_app_number", 0);
        // The fallback color s0 is palette entry 0, which matches the fallback index 0 read just
        // above.
        this.selected_app_color = this.pref.getInt("pref_selected_app_color", ContextCompat.getColor(this, R.color.s0));
        setPageTheme();
        setContentView(R.layout.J);

        Toolbar toolbar = findViewById(R.id.ja);
        setSupportActionBar(toolbar);
        this.mDrawerLayout = findViewById(R.id.o3);
        // The toggle links the toolbar's drawer icon to the drawer's open state, and syncState
        // makes the icon match that state once the listener is attached.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.mDrawerLayout, toolbar, R.string.z0, R.string.y0);
        this.mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        this.navigationView = findViewById(R.id.h6);
        initDrawerClickListeners();
        // A separate preferences file is seeded with default sound entries only when its
        // "musicfile" value is missing or empty, so a later user choice is never overwritten.
        SharedPreferences sharedPreferences = getSharedPreferences("musicfile", MODE_PRIVATE);
        if (sharedPreferences.getString("musicfile", "").equals("")) {
            Editor edit = sharedPreferences.edit();
            edit.putString("musicfile", "R.raw.iphone");
            edit.putString("musicfilefrom", "3");
            edit.putString("musicfilename", "iPhone");
            edit.apply();
        }
        initMainViews();
        // The notice shows on every launch until the negative button saves false. Only the OK
        // button starts the permission chain, so choosing never show again skips the requests for
        // this launch.
        if (this.pref.getBoolean("pref_alert_dialog_main_screen", true)) {
            final AlertDialog noticeDialog = new AlertDialog.Builder(this).create();
            noticeDialog.setTitle("Alert For Enable App!");
            noticeDialog.setMessage("If Your mobile have Andriod 7.0 or higher OS. Then before Start this App, You must Enable background services. " +
                    "Otherwise Alarm not Work. \n\nSettings, For Few Mobiles\n\nOpen Mobile settings>\n" +
                    "Open Application Manager >\n" +
                    "Open auto Start >\n" +
                    "Enable it for this App.\n" +
                    "\n" +
                    "Settings, For Few Mobiles\n" + "\n" +
                    "Open Mobile settings>\n" +
                    "Open Device Care >\n" +
                    "Open Battery icon >\n" +
                    "Set Power mode to Optimised.\n" +
                    "\n" +
                    "Enjoy and share this App with Friends and Family members ");

            noticeDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    noticeDialog.dismiss();
                    check_Permission_for_write_external_storage();
                }
            });

            noticeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NEVER SHOW AGAIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Editor edit = MainActivityDrawer.this.pref.edit();
                    edit.putBoolean("pref_alert_dialog_main_screen", false);
                    edit.apply();
                    noticeDialog.dismiss();
                }
            });

            noticeDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 111 is the storage request; if granted, it moves on to the camera request, and if
        // denied it stops with a toast. Code 112 ends the chain with a toast or a log line. An
        // empty grantResults array, as when the request is cancelled, counts as denied, and any
        // other code is ignored.
        if (requestCode != 111) {
            if (requestCode == 112) {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "Permission Granted");
                }
            }
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        } else {
            check_Permission_for_camera();
        }
    }

    @Override
    public void onResume() {
        // Only calls through to the superclass; nothing is refreshed here, so settings changes
        // take effect through the restart in onCreate.
        super.onResume();
    }
}
