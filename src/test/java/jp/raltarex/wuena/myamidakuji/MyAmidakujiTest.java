/*
 * Drives MyAmidakuji through a live MainActivity under Robolectric, sending touches at the center
 * of the window and reading the view's fields directly. Each test starts from a fresh activity
 * built by open(), and touch() idles the main looper so posted work runs before any assertion.
 * tallies() and lots() read the ten counters b1..b10, and endOfLadder() walks the rung arrays x
 * and y by itself, so the count each touch adds can be checked against that walk.
 */
package jp.raltarex.wuena.myamidakuji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Each job of the app, driven through MainActivity as the phone drives it: touches and draws. */
@RunWith(RobolectricTestRunner.class)
public class MyAmidakujiTest
{
    private MainActivity activity;
    private MyAmidakuji view;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the content frame is the view that MainActivity set, and it must be a
        // MyAmidakuji.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof MyAmidakuji);
        view = (MyAmidakuji) content;
    }

    private void touch() {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, decor.getWidth() / 2f, decor.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    private int[] tallies() {
        return new int[] {view.b1, view.b2, view.b3, view.b4, view.b5, view.b6, view.b7, view.b8, view.b9, view.b10};
    }

    private int lots() {
        return Arrays.stream(tallies()).sum();
    }

    /** The bottom line (1..10) that the drawn ladder leads to from the third line, found apart from the view's trace. */
    private int endOfLadder() {
        int line = 3, height = 130;
        while (true) {
            // next begins at MAX_VALUE so any lower rung can win, and step stays 0 if none is
            // found.
            int next = Integer.MAX_VALUE, step = 0;
            for (int i = 1; i <= 50; i++) {
                int gap = (view.x[i] - 100) / 25;
                if ((gap == line || gap == line - 1) && view.y[i] > height && view.y[i] < next) {
                    next = view.y[i];
                    step = gap == line ? 1 : -1;
                }
            }
            if (step == 0) return line;
            line += step;
            height = next;
        }
    }

    @Test
    public void openingDrawsFiftyRungsByTheRuleAndTheRedDot() {
        assertEquals(50, view.ct);
        Set<String> seen = new HashSet<>();
        for (int i = 1; i <= 50; i++) {
            int gap = (view.x[i] - 100) / 25;
            assertTrue(view.x[i] == 100 + 25 * gap && gap >= 1 && gap <= 9);
            assertTrue(view.y[i] >= 140 && view.y[i] <= 235);
            // Odd gaps sit on multiples of 10 and even gaps on heights ending in 5; for example,
            // gap 3 at y=170 and gap 4 at y=175.
            assertEquals(gap % 2 == 1 ? 0 : 5, view.y[i] % 10);
            assertTrue("rung twice in one gap at one height", seen.add(view.x[i] + ":" + view.y[i]));
        }
        assertEquals(0, lots());

        Bitmap frame = Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
        // The copy is delivered on the main looper, so the looper is idled before the pixel is
        // read.
        PixelCopy.request(activity.getWindow(), frame, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Samples one pixel at a fixed offset from the view's center, converted to window
        // coordinates.
        int pixel = frame.getPixel(at[0] + view.getWidth() / 2 - 240 + 172, at[1] + view.getHeight() / 2 - 343 + 126);
        assertTrue("no red dot above the third line", Color.red(pixel) > 180 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void eachTouchTalliesTheEndItsLadderLeadsTo() {
        // Four touches a fresh screen, until every bottom end has been reached once.
        Set<Integer> ends = new HashSet<>();
        // Each screen gets only four touches, because the fifth starts the automatic run tested
        // below.
        for (int screen = 0; screen < 100 && ends.size() < 10; screen++) {
            if (screen > 0) open();
            for (int n = 0; n < 4; n++) {
                int[] before = tallies();
                touch();
                int end = endOfLadder();
                ends.add(end);
                // The expected result is that only the counter for the reached end rises, with end
                // 1 mapping to b1.
                before[end - 1]++;
                assertArrayEquals(before, tallies());
            }
        }
        assertEquals(10, ends.size());
    }

    @Test
    public void fifthTouchRunsSeventyDrawsThenWaits() {
        for (int n = 0; n < 5; n++) touch();
        assertEquals(75, lots());
        assertEquals(1, view.autoRunDone);
        // Idling again shows that nothing left on the looper adds further tallies.
        ShadowLooper.idleMainLooper();
        assertEquals(75, lots());
        assertEquals(0, view.drawCount);
    }

    @Test
    public void touchAfterTheRunClearsAndFiveMoreStartAnother() {
        for (int n = 0; n < 5; n++) touch();
        int[] oldX = view.x.clone();
        // The sixth touch clears the tallies and the trace and draws 50 new rungs, checked against
        // a copy of the old x array.
        touch();
        assertEquals(0, lots());
        assertEquals(0, view.tracePath);
        assertEquals(50, view.ct);
        assertFalse(Arrays.equals(oldX, view.x));
        for (int n = 0; n < 4; n++) touch();
        assertEquals(4, lots());
        touch();
        assertEquals(75, lots());
    }
}
