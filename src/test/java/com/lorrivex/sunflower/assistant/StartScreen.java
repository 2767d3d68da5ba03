/*
 * Builds the chosen activity through Robolectric's full lifecycle, then runs the main looper in
 * short steps so network answers and image loads can arrive before the screen is read. It then
 * walks the view tree depth first to print each non-empty TextView, and draws the decor view into
 * a bitmap that it saves as a PNG.
 */
package com.lorrivex.sunflower.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ext.star.wars.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command runs it. It opens the manifest's launcher screen, or the
 * screen that -Dscreen names, as a user does, against the server that the app's setting names,
 * prints what the screen shows and writes target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "");
        // With -Dscreen=DonateActivity2 the intent names
        // com.lorrivex.sunflower.assistant.donate.DonateActivity2; an empty value falls back to
        // the launcher intent.
        Intent intent = screen.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, "com.lorrivex.sunflower.assistant.donate." + screen);
        // The class is loaded from the intent's component, so the same code serves both the
        // launcher and a named screen.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.ii);
        // Waits at most 100 rounds of 50 ms, about 5 s, for the grid to get rows. The sleep gives
        // the network thread real time, and idleFor runs whatever it posted to the main looper; a
        // grid still empty after that is printed as it stands.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Time for the icons.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\nTitle: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root, "Text: ");
        // The bitmap takes the decor view's laid-out size, in ARGB_8888 to keep full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(View view, String label) {
        // Empty TextViews are skipped, and newlines become spaces so that each view prints on one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(label + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Direct children of a RecyclerView get a numbered label, so the first shown row
                // prints as Grid row 1; deeper views keep their parent's label.
                print(((ViewGroup) view).getChildAt(i), view instanceof RecyclerView ? "Grid row " + (i + 1) + ": " : label);
            }
        }
    }
}
