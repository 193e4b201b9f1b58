/*
 * Base for the Robolectric tests. Before each test it starts a StatusService with start(0), sets
 * the beststatus.api.url system property to its baseUrl() and clears ApiClient's cached client,
 * then gives the app's package info a signature. After each test it stops the service, repoints
 * the URL and clears static singletons (tracker, snackbar manager, the database after closing it)
 * so no state carries into the next test. The helpers drive the main looper, lay out the status
 * list and read its rows, and record snackbars through a hierarchy listener that watchSnackbars
 * must install before snackbars() has anything to report.
 */
package com.ralsano.beststatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsano.beststatus.activity.ApiClient;
import com.ralsano.beststatus.activity.MainActivity;
import com.ralsano.beststatus.dbhelper.StatusRmDatabase;
import com.ralsano.beststatus.model.AnalyticsTrackers;
import com.ralsano.beststatus.stub.StatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the web service stand-in on 127.0.0.1 for each test, points the app at it, gives the app
 * package a signature, and resets the app's statics that outlive a test in Robolectric's shared
 * class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The running service: serviceWith replaces it and resetApp stops it, so a test that swaps
     * configs needs nothing else.
     */
    protected StatusService service;

    @Before
    public void startService() throws Exception {
        // null keeps the config.json found in stubs/service.
        service = serviceWith(null);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The package gets one signature so app code that reads its signing info finds one;
        // ListsTest sets it to null to cover the case with none.
        shadowOf(pm).getInternalMutablePackageInfo("com.ralsano.beststatus").signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x31, 0x32, 0x33})};
    }

    /** A stand-in service whose config.json is replaced by the given text (null: the shipped one). */
    protected StatusService serviceWith(String config) throws Exception {
        // Stops the previous service first, so swapping configs never leaves two running.
        if (service != null) service.stop();
        Path dir = Paths.get("stubs/service");
        if (config != null) {
            // A custom config needs its own directory; daily.json is copied next to it so the
            // daily list still has data, and the files under stubs stay untouched.
            dir = Files.createTempDirectory("service");
            Files.copy(Paths.get("stubs/service/daily.json"), dir.resolve("daily.json"));
            Files.writeString(dir.resolve("config.json"), config);
        }
        service = new StatusService(dir);
        service.start(0);
        // The base URL can change with each start, so the app is repointed every time.
        pointAt(service.baseUrl());
        return service;
    }

    protected static void pointAt(String baseUrl) throws Exception {
        System.setProperty("beststatus.api.url", baseUrl);
        // ApiClient keeps its built client in a static; clearing it makes the next request build a
        // client from the new property.
        setStatic(ApiClient.class, "client", null);
    }

    @After
    public void resetApp() throws Exception {
        service.stop();
        // A fixed local address replaces the stopped service's URL, so a client built later cannot
        // reach that port.
        pointAt("http://127.0.0.1:9/");
        setStatic(AnalyticsTrackers.class, "instance", null);
        // Material's snackbar queue is static too: a snackbar left showing would hold back the next test's.
        setStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // The Room instance is closed before it is dropped, so its connection is not left open
        // when the next test's getInstance builds a new one.
        Field db = StatusRmDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((StatusRmDatabase) db.get(null)).close();
        db.set(null, null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Walks up the class chain, since the field may be declared in a superclass; the
     * NoSuchFieldException is rethrown once Object has been searched too.
     */
    protected static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) throw e;
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (web replies arrive on it), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses wall-clock time, not the looper's clock, because replies come from real network
        // threads; each pass sleeps 10 ms, then runs whatever has been posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            idle();
        }
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        watchSnackbars(activity);
        idle();
        return activity;
    }

    /** Picks a drawer entry as a click on its row does. */
    protected static void pick(MainActivity activity, int position) {
        android.widget.ListView list = activity.findViewById(R.id.list_slidermenu);
        // A fresh row view is built from the adapter only to pass to performItemClick; the
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_status_all);
        // An exact 1080 x 20000 size makes the lists these tests build tall enough to have their
        // rows attached as children, which rows() and row() then read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The status texts of the laid-out rows, in order; ad slots are left out. */
    protected static List<String> rows(MainActivity activity) {
        RecyclerView list = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.status_name);
            // Rows with no status_name view, such as ad slots, are skipped.
            if (name != null) texts.add(name.getText().toString());
        }
        return texts;
    }

    protected static View row(MainActivity activity, String text) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.status_name);
            if (name != null && name.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** The snackbars added to the activity's content view since it started (they may have gone again). */
    protected static final List<View> shownSnackbars = new ArrayList<>();

    protected static void watchSnackbars(android.app.Activity activity) {
        // The list is static and shared between tests, so it is cleared whenever an activity is
        // watched.
        shownSnackbars.clear();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    public void onChildViewAdded(View parent, View child) {
                        // Only additions are recorded, so a snackbar that has since been dismissed
                        // still counts.
                        if (child instanceof com.google.android.material.snackbar.Snackbar.SnackbarLayout) shownSnackbars.add(child);
                    }

                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
    }

    protected static List<String> snackbars(MainActivity activity) {
        // Idles first, so a snackbar posted by the last action has been added.
        idle();
        List<String> texts = new ArrayList<>();
        for (View bar : shownSnackbars) {
            texts.add(((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        }
        return texts;
    }

    /** Lets DrawerLayout's slide settle, which Robolectric does not draw by itself. */
    protected static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms, 1.6 s of looper time, with computeScroll after each to advance the
        // drawer's scroller.
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }
}
