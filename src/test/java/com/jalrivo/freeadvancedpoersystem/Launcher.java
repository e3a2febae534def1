/*
 * Starts MainActivity in Robolectric and lets the start-up services run. It waits until both the
 * content-downloaded flag and the sent-token preference are true. It then prints the action bar
 * title, each grid tile's text and the latest toast, and saves a PNG of the window. AppTestCase
 * starts the local content server and supplies waitFor and runStartedServices.
 */
package com.jalrivo.freeadvancedpoersystem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrivo.freeadvancedpoersystem.activity.MainActivity;

import app.core.common.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone does: MyApplication, then MainActivity from the launcher, with the start-up work
 * (content download, token registration) let run against the content server stand-in; prints what the home screen
 * shows and writes a screenshot to target/screenshots/home.png. Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The services the activity asked for are started here by hand, before the test waits on
        // their effects.
        runStartedServices();
        waitFor(() -> Preferences.isContentDownloaded(activity));
        // Each waitFor gives up after 15 s with an AssertionError.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.pref_key_SENT_TOKEN_TO_SERVER), false));

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.grid);
        // Lists only the child views the grid has laid out, which may be fewer than its adapter
        // holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Tile " + (i + 1) + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.grid_text)).getText());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast (latest of " + ShadowToast.shownToastCount() + "): " + ShadowToast.getTextOfLatestToast());
        }

        View decor = activity.getWindow().getDecorView();
        // The qualifiers w360dp-h640dp-xhdpi give a 720 by 1280 pixel screen at twice the base
        // density, which bounds the decor view's size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // Creates the screenshots folder on the first run so the stream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
