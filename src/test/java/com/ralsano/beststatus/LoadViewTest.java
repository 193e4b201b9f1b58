/*
 * Checks BLoadView: that the values set in the main and splash layouts land in its fields, that
 * its dots stay on a figure eight while the move animator runs, and that laying the view out at a
 * new size stops the old animators and starts a new move animator. Fields are read by reflection
 * through AppTestBase.field.
 */
package com.ralsano.beststatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import com.ralsano.beststatus.activity.MainActivity;
import com.ralsano.beststatus.activity.WellcomeActivity;
import com.ralsano.beststatus.process.BLoadView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics give the Path the dots follow real geometry to take points from.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadViewTest extends AppTestBase {

    @Test
    public void loadingViewsReadTheirXmlAttributes() throws Exception {
        BLoadView loading = startMain().findViewById(R.id.loading_view);
        assertEquals(4, field(loading, "dotCount"));
        assertArrayEquals(new int[]{0xFF43A047, 0xFFFB8C00, 0xFF8E24AA}, (int[]) field(loading, "colors"));
        assertEquals(6f, field(loading, "dotRadius"));
        assertEquals(24f, field(loading, "pathRadius"));
        assertEquals(3f, field(loading, "minRadius"));
        assertEquals("infinite", field(loading, "shape"));
        assertEquals(false, field(loading, "pulsing"));

        BLoadView splash = Robolectric.buildActivity(WellcomeActivity.class).setup().get().findViewById(R.id.loading_view);
        assertEquals(3, field(splash, "dotCount"));
        assertEquals(true, field(splash, "pulsing"));
        assertEquals(16f, field(splash, "pathRadius"));
        assertArrayEquals(new int[]{0xFFFFD91C, 0xFFFF4B4A, 0xFF3D8EFF}, (int[]) field(splash, "colors"));
    }

    private static List<Point> dots(BLoadView view) throws Exception {
        List<Point> points = new ArrayList<>();
        // Each position is copied, so frames recorded earlier keep their values if the view
        // updates its Points in place.
        for (Object dot : (List<?>) field(view, "dots")) points.add(new Point((Point) field(dot, "position")));
        return points;
    }

    @Test
    public void dotsRunAlongAFigureEightAsTheClockAdvances() throws Exception {
        MainActivity activity = startMain();
        // main_linear is shown first; after idling, the view has been laid out at a width of 160.
        activity.findViewById(R.id.main_linear).setVisibility(View.VISIBLE);
        idle();
        BLoadView view = activity.findViewById(R.id.loading_view);
        assertEquals(160, view.getWidth());
        // Robolectric runs an animation through in one go: record the dots at each of its frames.
        List<List<Point>> frames = new ArrayList<>();
        ValueAnimator animator = (ValueAnimator) field(field(view, "moveAnimation"), "animator");
        // The listener is added before start so every frame is recorded.
        animator.addUpdateListener(a -> {
            try {
                frames.add(dots(view));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        view.start();
        idleFor(100);
        assertTrue(frames.size() > 10);
        for (List<Point> frame : frames) {
            for (Point p : frame) {
                // Each loop has radius 24 and the loops meet at the view's centre (80, 50).
                double toLeft = Math.hypot(p.x - 56, p.y - 50), toRight = Math.hypot(p.x - 104, p.y - 50);
                assertTrue(p + " off the figure eight", Math.abs(toLeft - 24) < 1.5 || Math.abs(toRight - 24) < 1.5);
            }
        }
        // A frame near the start and one in the middle differ, so the dots do move.
        assertNotEquals(frames.get(2), frames.get(frames.size() / 2));
    }

    @Test
    public void aNewSizeCancelsTheAnimationsOfTheOldSize() throws Exception {
        BLoadView splash = Robolectric.buildActivity(WellcomeActivity.class).setup().get().findViewById(R.id.loading_view);
        // The first layout at 100 x 100 sets up the move animator and three pulse animators, one
        // per splash dot.
        splash.layout(0, 0, 100, 100);
        ValueAnimator move = (ValueAnimator) field(field(splash, "moveAnimation"), "animator");
        // The list is copied so the old animators can still be checked after the relayout.
        List<?> pulses = new ArrayList<>((List<?>) field(field(splash, "pulseAnimation"), "animators"));
        assertEquals(3, pulses.size());
        splash.layout(0, 0, 200, 150);
        assertFalse(move.isStarted());
        for (Object pulse : pulses) assertFalse(((ValueAnimator) pulse).isStarted());
        // The field now holds a different animator, which is running.
        assertTrue(((ValueAnimator) field(field(splash, "moveAnimation"), "animator")).isStarted());
    }
}
