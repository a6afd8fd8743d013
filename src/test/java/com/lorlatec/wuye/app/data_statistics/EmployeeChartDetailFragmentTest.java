/*
 * Hosts the employee chart fragment in a bare FragmentActivity whose container carries the id the
 * fragment is added under, with the fragment's "type" argument set to 1. Each test first signs in
 * against the test backend. It then waits for the fragment to place a child chart in its
 * fragment_container and reads the chart's points back out of that child's arguments. Clicking the
 * daily-task tab puts a new child in the same container, so the child is looked up again once the
 * main looper has drained.
 */
package com.lorlatec.wuye.app.data_statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment.EmployeeChartDetailFragment;
import com.lorlatec.wuye.app.data_statistics.entity.ChartPoint;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The employee line charts (no screen hosts them yet, so a plain activity does): the finished tasks
 * per day, all of them first, the daily ones on their tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeChartDetailFragmentTest {

    public static class Host extends FragmentActivity {
        /**
         * Created with the activity so the test can reach the same instance that onCreate adds.
         */
        EmployeeChartDetailFragment fragment = new EmployeeChartDetailFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The fragment is added under this id, so the container must carry it or the add has
            // no view to attach to.
            container.setId(R.id.layout_refresh);
            setContentView(container);
            Bundle args = new Bundle();
            args.putInt("type", 1);
            fragment.setArguments(args);
            // commitNow attaches the fragment before onCreate returns, so setup() yields an
            // activity whose fragment already has its view.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_refresh, fragment).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    /**
     * Formats each point as "date=value", separated by spaces, with the value cast to int; a value
     * of 5.0 prints as 5, and trim drops the trailing space.
     */
    private static String points(Fragment chart) {
        // The points come from a parcelable list under the "date" key of the chart's arguments, so
        // the child must have been given arguments.
        List<ChartPoint> points = chart.getArguments().getParcelableArrayList("date");
        StringBuilder text = new StringBuilder();
        for (ChartPoint point : points) {
            text.append(point.getDate()).append('=').append((int) point.getValue()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void finishedTasksPerDayOfAllThenOfDailyTasks() throws Exception {
        final Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        TestBackend.waitFor(() -> host.fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container) != null);
        Fragment chart = host.fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("2026-12-01=5 2026-12-02=5 2026-12-03=3", points(chart));

        host.findViewById(R.id.tv_daily_task).performClick();
        // Runs the posted fragment transaction so the lookup below finds the daily-task chart
        // rather than the first one.
        shadowOf(Looper.getMainLooper()).idle();
        chart = host.fragment.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("2026-12-01=4 2026-12-02=3 2026-12-03=2", points(chart));
    }
}
