/*
 * The test resolves the launcher activity through PackageManager and builds it through its whole
 * lifecycle. It then drains the main looper so that posted work is reflected on screen. The decor
 * view tree is walked depth-first to print every visible text that is not blank. The same decor is
 * then drawn into an ARGB bitmap and written out as a PNG.
 */
package com.ralvitec.replacement.xjsjhjtbzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test of a job: surefire skips it unless asked with -Dtest=AppStart.
 * Starts the app as a phone's launcher does: the Application named by the manifest, then the activity the
 * manifest marks MAIN/LAUNCHER, resolved through PackageManager. Prints the texts on its screen and saves a
 * PNG of its window to ${build.out}/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // When several activities match, the first one is used.
        ActivityInfo info = launchers.get(0).activityInfo;
        // Setting the class name makes the intent explicit, and NEW_TASK matches how a launcher
        // starts an app.
        main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher activity: " + info.name);

        // asSubclass throws ClassCastException if the manifest entry is not an Activity.
        Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(decor);

        // The bitmap takes the decor's laid-out size. createBitmap throws if the width or height
        // is zero, for example when layout has not run.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output directory is taken from the build.out system property, falling back to
        // "target".
        File png = new File(System.getProperty("build.out", "target"), "app-start.png").getAbsoluteFile();
        // The directory is created first so the write also succeeds in a clean tree.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // A hidden or fully clipped view stops the walk there, so none of its children are printed
        // either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are only whitespace are skipped.
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in their drawing order, so texts print top-level first, then
            // depth-first.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
