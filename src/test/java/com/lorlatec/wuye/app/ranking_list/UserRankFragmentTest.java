package com.lorlatec.wuye.app.ranking_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.ranking_list.fragment.UserRankFragment;
import com.lorlatec.wuye.widget.SearchEditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendStub;

/**
 * 用户排名 (no screen hosts it yet, so a plain activity does): the ranking of all employees, the
 * signed-in user's row marked, a name search, a search that finds nobody, a pull refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRankFragmentTest {

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
            UserRankFragment fragment = new UserRankFragment();
            Bundle args = new Bundle();
            args.putInt("cycle", 1);
            args.putInt("ratetype", 0);
            args.putInt("range", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
    }

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // as 安保队长 (user type 747b1c45) zhangsan's ranking is of everyone
        TestBackend.signIn("zhangsan", "123456", "安保队长");
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.ranking)).getText() + " " + ((TextView) row.findViewById(R.id.name)).getText()
                + " " + ((TextView) row.findViewById(R.id.department)).getText() + " "
                + ((TextView) row.findViewById(R.id.rectify)).getText();
    }

    @Test
    public void rankingOfAllEmployeesAndANameSearch() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.ptr_listview)).getRefreshableView();
        // the pull header, and the load-more and pull footers, around the rows
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 9);
        assertEquals("1 王五 徐汇苑 4", row(list, 1));
        assertEquals("2 张三 浦东花园 3", row(list, 2));
        assertEquals("5 李四 浦东花园 1", row(list, 5));
        View mine = list.getAdapter().getView(2, null, list);
        assertEquals(ContextCompat.getColor(host, R.color.bg_data_statistics), ((ColorDrawable) mine.getBackground()).getColor());

        SearchEditText search = host.findViewById(R.id.set_search);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // a layout pass before the reply (the list placed anew, which re-reads no count) finds the emptied list announced
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("5 李四 浦东花园 1", row(list, 1));

        search.setText("周");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("暂无数据", ((TextView) list.getEmptyView()).getText().toString());

        // as 维修主管 the home screen stores zhangsan's user type, 0a8cb348, which asks for his own
        // ranking alone, by his user id
        TestBackend.signIn("zhangsan", "123456");
        ListView own = ((PullToRefreshListView) Robolectric.buildActivity(Host.class).setup().visible().get()
                .findViewById(R.id.ptr_listview)).getRefreshableView();
        TestBackend.waitFor(() -> own.getAdapter().getCount() == 4);
        assertTrue(row(own, 1).contains("张三"));
    }

    @Test
    public void aPullRefreshAsksForTheRankingAgainAndEnds() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        final PullToRefreshListView ptr = host.findViewById(R.id.ptr_listview);
        final ListView list = ptr.getRefreshableView();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 9);
        shadowOf(Looper.getMainLooper()).idle();
        int asked = backend.hits("/app/rank/user");
        // a pull from the top of the list, past the header's height, and release
        long down = SystemClock.uptimeMillis();
        float[] ys = {10, 30, 40, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, action, 100, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(ptr.isRefreshing());
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !ptr.isRefreshing();
        });
        // asked again from page 1: the same rows, not appended
        assertEquals(asked + 1, backend.hits("/app/rank/user"));
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("1 王五 徐汇苑 4", row(list, 1));
    }
}

