/*
 * The host's stand-in: it starts the app the way Android's launcher does (the launcher intent of
 * the package, the splash, then the activity the splash starts) and walks its main screens,
 * printing what each shows and saving a PNG of it. It is not part of the test run (surefire skips
 * it by name); start it with:
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.ralsano.beststatus.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import app.status.StatusItem;

import com.ralsano.beststatus.AppTestBase;
import com.ralsano.beststatus.R;
import com.ralsano.beststatus.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    private final File screens = new File(System.getProperty("beststatus.screens", "target/screens"));

    @Test
    public void start() throws Exception {
        // the launcher: resolve the package's launcher activity and start it
        Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.ralsano.beststatus");
        assertNotNull("no launcher activity", launch);
        System.out.println("== launch ==\n  " + launch.getComponent().flattenToShortString());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        SharedPreferences config = app().getSharedPreferences("BS_Ver", 0);
        waitFor(() -> config.contains("sInterid"));
        System.out.println("== config (BS_Ver) ==");
        new TreeMap<>(config.getAll()).forEach((k, v) -> System.out.println("  " + k + " = " + v));

        idleFor(4000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("  splash started " + next.getComponent().flattenToShortString()
                + ", splash finishing: " + splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        watchSnackbars(main);
        idle();

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue("drawer did not open on first start", drawer.isDrawerOpen(Gravity.START));
        show("1-main", main);

        pick(main, 1);
        waitFor(() -> !rows(main).isEmpty());
        settle(drawer);
        show("2-daily", main);

        // While a snackbar is attached every frame asks for another, and Robolectric's idle() runs
        // them (16 ms of clock each) until the snackbar's 2750 ms timeout has removed it: so wait
        // task by task here, and do not settle.
        assertTrue(shadowOf(main).clickMenuItem(R.id.update));
        waitStep(() -> snackbarIn("\\d+ Status added\\s*"));
        show("3-update", main);

        pick(main, 5);
        assertFalse("no love statuses", rows(main).isEmpty());
        settle(drawer);
        show("4-love", main);

        main.findViewById(R.id.fab_sendStatus).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        List<View> views = views(dialog.getWindow().getDecorView());
        List<EditText> fields = new ArrayList<>();
        views.stream().filter(v -> v instanceof EditText).forEach(v -> fields.add((EditText) v));
        assertEquals(2, fields.size());
        fields.get(0).setText("Sent from the launcher stand-in.");
        fields.get(1).setText("launcher");
        System.out.println("== dialog ==");
        views.stream().filter(v -> v instanceof TextView && v.isShown())
                .forEach(v -> System.out.println("  text: " + ((TextView) v).getText()));
        png("5-dialog", dialog.getWindow().getDecorView());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thanks. Your status sent.".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("== sent ==\n  toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(1, service.submissions().size());
        for (String[] s : service.submissions()) System.out.println("  service got: status=" + s[0] + " | tag=" + s[1]);
    }

    /** Like waitFor, but runs the main looper one task at a time, so a passing state is not run past. */
    private static void waitStep(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        }
    }

    /** A snackbar whose text matches is attached and done animating in. */
    private static boolean snackbarIn(String regex) {
        for (View bar : shownSnackbars) {
            TextView text = bar.findViewById(com.google.android.material.R.id.snackbar_text);
            if (text.getText().toString().matches(regex) && bar.isAttachedToWindow() && bar.getVisibility() == View.VISIBLE
                    && bar.getAlpha() == 1 && bar.getScaleX() == 1 && bar.getTranslationY() == 0) return true;
        }
        return false;
    }

    /** The texts of the snackbars attached now. */
    private static List<String> attachedSnackbars() {
        List<String> texts = new ArrayList<>();
        for (View bar : shownSnackbars) {
            if (bar.isAttachedToWindow()) texts.add(((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        }
        return texts;
    }

    /** Prints what the main screen shows, then saves its PNG. */
    private void show(String name, MainActivity activity) throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView menu = activity.findViewById(R.id.list_slidermenu);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            entries.add(((StatusItem) menu.getAdapter().getItem(i)).getText());
        }
        List<String> rows = rows(activity);
        System.out.println("== " + name + " ==");
        System.out.println("  title: " + activity.getSupportActionBar().getTitle());
        System.out.println("  drawer (open: " + drawer.isDrawerOpen(Gravity.START) + "): " + entries);
        System.out.println("  list rows (" + rows.size() + "):");
        rows.forEach(r -> System.out.println("    - " + r));
        System.out.println("  toasts: " + ShadowToast.shownToastCount()
                + (ShadowToast.shownToastCount() > 0 ? ", latest: " + ShadowToast.getTextOfLatestToast() : ""));
        System.out.println("  snackbars: " + attachedSnackbars());
        png(name, activity.getWindow().getDecorView());
    }

    /** Lays the window's view tree out again at its own size (rows() lays the list out larger) and draws it. */
    private void png(String name, View root) throws Exception {
        views(root).forEach(View::forceLayout);
        int w = root.getWidth() > 0 ? root.getWidth() : app().getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : app().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // view animations (the list's slide-in) advance only when drawn: draw frames until they end, at most 1 s
        draw(root, bitmap);
        for (int frame = 0; frame < 60 && views(root).stream().anyMatch(
                v -> v.getAnimation() != null && !v.getAnimation().hasEnded()); frame++) {
            idleFor(16);
            draw(root, bitmap);
        }
        screens.mkdirs();
        File file = new File(screens, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + file.getPath() + " (" + w + "x" + h + ")");
    }

    /** Draws as ViewRootImpl.draw does, which first stamps the frame time that view animations run on. */
    private static void draw(View root, Bitmap bitmap) throws Exception {
        Object attachInfo = field(root, "mAttachInfo");
        Field drawingTime = attachInfo.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(attachInfo, SystemClock.uptimeMillis());
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
    }

    /** The view and all its descendants. */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>(List.of(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
