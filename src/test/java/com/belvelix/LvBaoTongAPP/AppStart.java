/*
 * Starts StubServer, resolves the activities the manifest registers for the launcher intent, and
 * launches the chosen one through Robolectric's full lifecycle. After three seconds of real time,
 * with the main looper run every 50 ms, it draws the window into a 1080 by 1920 bitmap and saves
 * it as PNG. It then writes the activity's class name and each visible non-empty text of the view
 * tree to a text file.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher would, with Robolectric as the host: the stand-in server, then the
 * activity that the manifest names as launcher (-Dlauncher=2 picks the second entry, the manager home).
 * Writes target/start.png and the screen's texts to target/start.txt.
 * Run: mvn -q test -Dtest=AppStart [-Dlauncher=2]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // The property is one-based: the default "1" gives index 0, and "2" gives index 1; a value
        // beyond the list throws.
        int entry = Integer.parseInt(System.getProperty("launcher", "1")) - 1;
        String name = launchers.get(entry).activityInfo.name;
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), name);
        // setup runs create, start, post-create, resume and visible, so the first requests are
        // already sent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Lets the first requests come back before the picture is taken.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // Replies finished on background threads are posted to the main looper and run only
            // when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the decor to the bitmap's size, whatever screen the test
        // configuration gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File("target/start.txt"), "UTF-8")) {
            texts.println(name);
            writeTexts(root, texts);
        }
    }

    private static void writeTexts(View view, PrintWriter texts) {
        // A hidden or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are written depth first, parent before children, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
