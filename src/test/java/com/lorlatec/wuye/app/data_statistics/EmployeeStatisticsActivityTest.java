/*
 * Starts the employee statistics screen with the extras the home grid passes, then checks it
 * against the test backend. Chart and detail data arrive asynchronously, so each check waits for a
 * summary text to become non-empty before asserting. Paging the view pager to its second item
 * brings up the detail fragment, whose child fragment manager holds three list tabs in the order
 * all, daily, special. The test waits until there are three tabs and each list has at least nine
 * adapter rows. A click on a row of the last tab must then start no activity.
 */
package com.lorlatec.wuye.app.data_statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.EmployeeStatisticsActivity;
import com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment.EmployeeFormDetailFragment;

import java.util.List;

import common.UserInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 员工统计, started as the home grid starts it (judge 4, is_main): the employees' chart and their
 * all, daily and special task lists.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeStatisticsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
        // Stores a fixed width of 480 before any screen is built, so every run of these tests sees
        // the same value.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setScreenWidth(480);
    }

    /**
     * Reads the four cells of adapter position 1 into one space-separated string; position 0 is
     * the list's header row, so 1 is the first data row, the lowest-rate employee. A null
     * convertView makes getView inflate a fresh row on each call.
     */
    private static String firstRow(ListView list) {
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.textView_department)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_normal_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_abnormal_number)).getText() + " "
                + ((TextView) row.findViewById(R.id.textView_problem_discovery_rate)).getText();
    }

    @Test
    public void chartAndTheAllDailyAndSpecialTaskLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeStatisticsActivity.class);
        intent.putExtra("judge", 4);
        intent.putExtra("is_main", true);
        final EmployeeStatisticsActivity activity = Robolectric.buildActivity(EmployeeStatisticsActivity.class, intent)
                .setup().visible().get();
        final TextView chartSummary = activity.findViewById(R.id.textView_chart_summary);
        TestBackend.waitFor(() -> chartSummary.getText().length() > 0);
        assertEquals("全部员工：任务 19，完成 13，完成率 68.42%", chartSummary.getText().toString());
        LinearLayout bars = activity.findViewById(R.id.layout_chart_bars);
        // Six bar rows, each showing done over total and the rate; the first shows 3 of 4, which
        // is 75.0%.
        assertEquals(6, bars.getChildCount());
        assertEquals("3/4  75.0%", ((TextView) bars.getChildAt(0).findViewById(R.id.textView_bar_value)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.full_view_pager)).setCurrentItem(1);
        // Lets the pager's fragment work run before the detail summary is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final TextView detailSummary = activity.findViewById(R.id.textView_detail_summary);
        TestBackend.waitFor(() -> detailSummary.getText().length() > 0);
        assertEquals("全部员工：任务 19，完成 13，完成率 68.42%", detailSummary.getText().toString());

        // The three lists in tab order: all, daily, special; lowest rate first.
        final List<Fragment> tabs = findDetail(activity).getChildFragmentManager().getFragments();
        // Polls until there are exactly three tabs and every list holds at least nine rows, header
        // included.
        TestBackend.waitFor(() -> {
            for (Fragment tab : tabs) {
                // A tab whose list has not filled yet fails this pass, and the wait polls again.
                if (list(tab).getAdapter().getCount() < 9) {
                    return false;
                }
            }
            return tabs.size() == 3;
        });
        assertEquals("钱七 4 1 25.0%", firstRow(list(tabs.get(0))));
        // The daily tab's lowest row: 1 done of 3 gives 33.33%.
        assertEquals("钱七 3 1 33.33%", firstRow(list(tabs.get(1))));
        // The special tab's lowest row has 1 task and none done, so 0.0%.
        assertEquals("李四 1 0 0.0%", firstRow(list(tabs.get(2))));
        // The all-tasks tab's header row shows the level name in the same department cell that the
        // data rows use.
        assertEquals("全部员工", ((TextView) tabs.get(0).getView().findViewById(R.id.textView_department)).getText().toString());

        // Employees are the last level: a row opens nothing.
        activity.findViewById(R.id.button_completed).performClick();
        // Clicks position 1, the first employee row, because position 0 is the header.
        list(tabs.get(2)).performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Returns the first EmployeeFormDetailFragment in the activity's manager, or null if the pager
     * has not created one, in which case the caller's next call throws.
     */
    private static EmployeeFormDetailFragment findDetail(EmployeeStatisticsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmployeeFormDetailFragment) {
                return (EmployeeFormDetailFragment) fragment;
            }
        }
        return null;
    }

    private static ListView list(Fragment tab) {
        // The pull-to-refresh widget wraps a ListView, and getRefreshableView returns that inner
        // list, which is where the adapter sits.
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
    }
}
