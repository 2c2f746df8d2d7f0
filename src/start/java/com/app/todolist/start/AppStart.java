package com.app.todolist.start;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.todolist.lazyalarm.activity.MainActivityDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the Android host. It builds MainActivityDrawer as Android would, lets
 * it run, prints the texts on its screen and writes a picture of the screen to
 * target/screen.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        // Runs work posted during start, such as the start notice, before the screen is read.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // Null when no dialog was shown.
        Dialog notice = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        // The qualifiers give a 360 by 640 dp screen at mdpi, where one dp is one pixel.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // A dialog has its own window outside the decor view, so it is drawn onto the picture
        // separately.
        if (notice != null && notice.isShowing()) {
            View dialog = notice.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialog);
            // the dialog's window over the dimmed screen, centred
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            // A 300-wide dialog on the 360-wide screen moves 30 to the right.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // Relative to the working directory, which under Maven is the module folder.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, printing texts in child order; getGlobalVisibleRect is false for
     * a view clipped out entirely.
     */
    private static void printTexts(View view) {
        // only what shows: views off the screen, like the pager's other pages, are left out
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
