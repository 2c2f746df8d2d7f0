/*
 * A ViewPager that ignores user swipes and changes pages only in code, always jumping straight to
 * the page. Both constructors swap the pager's private scroller through reflection for one with a
 * fixed scroll duration, and both touch hooks decline every event.
 */
package com.app.todolist.lazyalarm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipableViewPager extends ViewPager {

    public NonSwipableViewPager(Context context) {
        super(context);
        this.setMyScroller();
    }

    // replaces ViewPager's private scroller with one of fixed duration
    private void setMyScroller() {
        try {
            // The reflection relies on the private field name "mScroller"; if the lookup fails,
            // the exception is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new SlowScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll argument is ignored, so every page change is instant.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMyScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views still receive their touches, while returning false
        // below means the pager never consumes a drag.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    private class SlowScroller extends Scroller {
        SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is dropped, so every scroll lasts 350 ms whatever its
            // distance.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
