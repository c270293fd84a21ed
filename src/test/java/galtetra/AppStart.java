/*
 * Launches the activity the package declares for MAIN with the LAUNCHER category under Robolectric
 * with native graphics, runs pending main-looper work, then draws the window's decor view into a
 * bitmap and saves it as a PNG. The resolved class name chooses both the activity that is built
 * and the printed message.
 */
package galtetra;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start, not a test: launches the MAIN/LAUNCHER activity and writes its screen to target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If no activity matches the launcher intent, resolveActivity returns null and this line
        // throws NullPointerException.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // The class is loaded by name, and asSubclass throws ClassCastException if the resolved
        // class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                .setup().get();
        // Runs tasks posted during setup so the decor view has its final layout and size before it
        // is measured and drawn.
        shadowOf(getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the width or height is zero, so this relies on the view having
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + name + " to target/launcher.png");
    }
}
