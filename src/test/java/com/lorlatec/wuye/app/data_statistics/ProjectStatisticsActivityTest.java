/*
 * Drives the project statistics screen against the test backend, starting from the intent the home
 * grid builds. start returns only after the chart summary has text, because the chart's data
 * arrives asynchronously, and detailList pages to the second tab and waits for its list to fill.
 * The tests check several things. They check one level's totals, bars and rows. They check that
 * clicking a row starts the same activity one level down with that row's id. They check that the
 * date filter narrows the counts, and that a simulated pull gesture refreshes the list and ends
 * with the same rows.
 */
package com.lorlatec.wuye.app.data_statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.data_statistics.project_statistics.ProjectStatisticsActivity;

import java.time.Duration;
import java.util.Calendar;

import common.UserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import picker.DatePicker;

/**
 * 项目统计, started as the home grid starts it: the stand-in's totals and rates, a row opens the
 * next level down, the date filter, a pull refresh of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectStatisticsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
        // Fixes the stored screen width at 480 before any screen is built, so each run sees the
        // same value.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setScreenWidth(480);
    }

    /** As MainFragment's grid: judge = judgeTotal - 1 (3 here), is_main. */
    private static ProjectStatisticsActivity start(Intent intent) throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window so that clicks
        // and view lookups reach real views.
        final ProjectStatisticsActivity activity = Robolectric.buildActivity(ProjectStatisticsActivity.class, intent)
                .setup().visible().get();
        final TextView summary = activity.findViewById(R.id.textView_chart_summary);
        // Polls until the first reply has filled the summary, so callers can assert on it at once.
        TestBackend.waitFor(() -> summary.getText().length() > 0);
        return activity;
    }

    private static Intent fromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectStatisticsActivity.class);
        // Judge 3 - 1 = 2, which follows the home grid's rule of judgeTotal minus one with a total
        // of 3; the row click in the first test also expects judge 2 on the next screen's intent.
        intent.putExtra("judge", 3 - 1);
        intent.putExtra("is_main", true);
        return intent;
    }

    /** The chart's bar texts, one a row. */
    private static String bars(ProjectStatisticsActivity activity) {
        // Each bar gives "name value;", and the value reads done/total, two spaces, then the rate:
        // 10 done of 13 is 76.92%, so it reads "10/13  76.92%".
        LinearLayout bars = activity.findViewById(R.id.layout_chart_bars);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bars.getChildCount(); i++) {
            View row = bars.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.textView_bar_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.textView_bar_value)).getText()).append(';');
        }
        return text.toString();
    }

    /** The detail tab's first list (all tasks), once its rows have come. */
    private static ListView detailList(final ProjectStatisticsActivity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.full_view_pager);
        // Page 1 holds the detail lists, and idling runs the page's fragment work before the list
        // is searched for.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitFor(() -> {
            PullToRefreshListView list = activity.findViewById(R.id.pullToRefreshListView);
            // More than three rows means the header and the data rows have arrived; until then the
            // view or its adapter can still be null.
            return list != null && list.getRefreshableView().getAdapter() != null
                    && list.getRefreshableView().getAdapter().getCount() > 3;
        });
        return ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }

    /**
     * Joins four cells with spaces; in these lists the second and third cells hold the task total
     * and the completed count, as the asserted rows show: 6 and 3 give 50.0%.
     */
    private static String cells(View row) {
        return ((TextView) row.findViewById(R.id.textView_department)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_normal_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_abnormal_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_problem_discovery_rate)).getText();
    }

    @Test
    public void totalsAndRatesOfALevelAndARowOpensTheNextLevel() throws Exception {
        ProjectStatisticsActivity activity = start(fromHome());
        assertEquals("全部单位：任务 19，完成 13，完成率 68.42%",
                ((TextView) activity.findViewById(R.id.textView_chart_summary)).getText().toString());
        assertEquals("华东公司 10/13  76.92%;华南公司 3/6  50.0%;", bars(activity));

        ListView list = detailList(activity);
        assertEquals("全部单位：任务 19，完成 13，完成率 68.42%",
                ((TextView) activity.findViewById(R.id.textView_detail_summary)).getText().toString());
        // Lowest rate first; the list's header row is position 0.
        assertEquals("华南公司 6 3 50.0%", cells(list.getAdapter().getView(1, null, list)));
        assertEquals("华东公司 13 10 76.92%", cells(list.getAdapter().getView(2, null, list)));

        // Clicks the second data row, the 76.92% unit, whose id the next intent must carry.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectStatisticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("judge", 0));
        assertEquals(11, next.getIntExtra("id", 0));
        // With a default of true, a missing extra would fail this check; only an explicit false
        // passes.
        assertFalse(next.getBooleanExtra("is_main", true));

        // The next level is started from the captured intent, so it reads judge, id and is_main as
        // a real start would.
        ProjectStatisticsActivity company = start(next);
        assertEquals("华东公司：任务 13，完成 10，完成率 76.92%",
                ((TextView) company.findViewById(R.id.textView_chart_summary)).getText().toString());
        // Its two bars, 8 of 10 at 80.0% and 2 of 3 at 66.67%, add up to the parent row's 10 of
        // 13.
        assertEquals("上海项目部 8/10  80.0%;杭州项目部 2/3  66.67%;", bars(company));
    }

    /**
     * Opens the date dialog from the given view and sets the day within a fixed month and year on
     * a calendar that keeps the current time of day. It then confirms and drains the looper so the
     * choice reaches the filter.
     */
    private static void pickDate(ProjectStatisticsActivity activity, int viewId, int day) {
        activity.findViewById(viewId).performClick();
        // Relies on the click having shown the picker as the latest dialog; if another dialog were
        // shown in between, the cast would fail.
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.DECEMBER, day);
        picker.setDate(date.getTime());
        picker.findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDateFilterCountsOnlyItsDays() throws Exception {
        ProjectStatisticsActivity activity = start(fromHome());
        final ListView list = detailList(activity);
        View filterButton = activity.findViewById(R.id.relativeLayout_right);
        // The right title button toggles the filter panel: this click shows it, and the later
        // click applies the dates and hides it.
        filterButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_filter).getVisibility());

        // A start and an end on the same day limit the counts to that one day.
        pickDate(activity, R.id.textView_start_date, 3);
        pickDate(activity, R.id.textView_end_date, 3);
        activity.findViewById(R.id.relativeLayout_right).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_filter).getVisibility());
        // After the filtered reply the lowest row has 2 tasks with none done, so 0.0%; the wait is
        // needed because the reload is asynchronous.
        TestBackend.waitFor(() -> cells(list.getAdapter().getView(1, null, list)).equals("华南公司 2 0 0.0%"));
        final TextView summary = activity.findViewById(R.id.textView_detail_summary);
        // 3 done of 7 gives 42.86%.
        TestBackend.waitFor(() -> summary.getText().toString().equals("全部单位：任务 7，完成 3，完成率 42.86%"));
    }

    @Test
    public void aPullRefreshOfTheListReplacesItsRowsAndEnds() throws Exception {
        ProjectStatisticsActivity activity = start(fromHome());
        final ListView list = detailList(activity);
        // The row count before the pull; a refresh that replaced rows instead of adding to them
        // leaves this number unchanged.
        int rows = list.getAdapter().getCount();
        final PullToRefreshListView ptr = activity.findViewById(R.id.pullToRefreshListView);
        // a pull from the top of the list, past the header's height, and release
        long down = SystemClock.uptimeMillis();
        // The first point is the down event and the others are moves, all at x 100 with one shared
        // event time, so y grows from 10 to 800.
        float[] ys = {10, 30, 40, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, action, 100, ys[i], 0));
        }
        // Releasing at y 800 after the pull must put the widget into its refreshing state at once.
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(ptr.isRefreshing());
        TestBackend.waitFor(() -> {
            // Each poll runs the main looper forward 600 ms so the reply's handler and the
            // widget's reset can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !ptr.isRefreshing();
        });
        assertEquals(rows, list.getAdapter().getCount());
        // The lowest-rate row is the same one as before the refresh: 3 of 6, 50.0%.
        assertEquals("华南公司 6 3 50.0%", cells(list.getAdapter().getView(1, null, list)));
    }
}
