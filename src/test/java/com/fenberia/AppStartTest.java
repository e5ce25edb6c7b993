/*
 * Starts the app the way the launcher does: it resolves the package's launch intent to an activity
 * class, builds that activity and draws its window to a PNG file. It then presses the six buttons
 * in turn. For each press it checks the class the intent asks for, builds that screen from the
 * intent, idles the main looper so work posted during setup runs, and asserts that the screen has
 * not finished itself.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenberia.SpeedMeter.SpeedMeter_Activity;
import com.livestreetview.livemap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** The README's start command: the launcher intent's screen, drawn to target/launcher.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void launcherButtonsEachStartTheirScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the activity only by string, so the class is loaded by
        // reflection; the test therefore follows the manifest's launcher entry rather than a fixed
        // class.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(start, launch).setup().get();

        View decor = home.getWindow().getDecorView();
        // The decor view has a size only after setup's layout pass, and native graphics mode makes
        // draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // This array and screens are paired by index, so their orders must match.
        int[] buttons = {R.id.bt_home_map, R.id.bt_my_location, R.id.bt_street_view, R.id.bt_near_by,
                R.id.bt_route_finder, R.id.bt_speedometer};
        Class<?>[] screens = {Activity_HomeMap.class, Activity_MyLocation.class, Activity_StreetView.class,
                Activity_NearBy.class, Activity_RouteFinder.class, SpeedMeter_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Reading the next started intent consumes it, so each press is checked against its
            // own intent.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // A screen that finishes itself in work it posted during setup is caught by the
            // following assertion only after this idle.
            idle();
            assertFalse(screen.isFinishing());
        }
    }
}
