package com.lorlatec.wuye.baselibs.bases;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lorlatec.wuye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The parts every list screen stands on: lazy pages, the load-more footer and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenPartsTest {

    public static class Page extends BaseLazyFragment {
        int loads;
        int shows;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onLazyLoad() {
            loads++;
        }

        @Override
        public void onTabSelected() {
            shows++;
        }
    }

    public static class Host extends BaseActivity implements BaseActivity.OnHttpResultListener,
            BaseFragment.OnLoadMoreListener {
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager;
        ListView list;
        int received;
        int loadMore;

        @Override
        public void initView() {
            pager = new ViewPager(this);
            pager.setId(View.generateViewId());
            list = new ListView(this);
            setContentView(pager);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            });
            addLoadMoreFooter(list, R.string.more, this);
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
            registerBroadcast(this, "com.allocation.refresh");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            received++;
        }

        @Override
        public void onLoadMore() {
            loadMore++;
        }
    }

    @Test
    public void aPageLoadsOnceWhenFirstSeenThenIsOnlyShown() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertEquals(1, host.pages[0].loads);
        assertEquals(0, host.pages[1].loads);

        host.pager.setCurrentItem(1);
        host.pager.setCurrentItem(0);
        host.pager.setCurrentItem(1);
        assertEquals(1, host.pages[0].loads);
        assertEquals(1, host.pages[0].shows);
        assertEquals(1, host.pages[1].loads);
        assertEquals(1, host.pages[1].shows);
    }

    @Test
    public void theFooterAsksForOnePageUntilLoadingFinishes() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View footer = host.list.getAdapter().getView(0, null, host.list);
        footer.performClick();
        footer.performClick();
        assertEquals(1, host.loadMore);
        host.finishLoading();
        footer.performClick();
        assertEquals(2, host.loadMore);
    }

    @Test
    public void broadcastsReachTheScreenUntilItIsDestroyed() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.sendBroadcast(new Intent("com.allocation.refresh").setPackage(host.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.received);

        controller.pause().stop().destroy();
        host.sendBroadcast(new Intent("com.allocation.refresh").setPackage(host.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.received);
    }
}
