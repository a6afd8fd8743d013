package com.lorlatec.wuye.app.multipurpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.widget.HorizontialListView;

import common.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report screen's pickers: a problem category of the user's estate, and a standard.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

    @Before
    public void logIn() throws Exception {
        TestBackend.start();
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).setUserId(1001);
    }

    @Test
    public void aChosenCategoryComesBackWithItsTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemCategoryActivity.class);
        intent.putExtra("eid", "1");
        ProblemCategoryActivity picker = Robolectric.buildActivity(ProblemCategoryActivity.class, intent).setup().get();
        HorizontialListView titles = (HorizontialListView) picker.findViewById(R.id.horizontialListView_title);
        TestBackend.waitFor(() -> titles.getAdapter() != null);

        // this estate's repair titles only: no complaint titles, none of estate 2
        ListAdapter titleAdapter = titles.getAdapter();
        assertEquals(2, titleAdapter.getCount());
        // 室内维修, then its 门窗维修
        titles.performItemClick(null, 1, 1);
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("门窗维修", ((TextView) group.findViewById(R.id.textView)).getText().toString());
        group.findViewById(R.id.relativeLayout_click).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(12, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("21", result.getStringExtra("list_id_category"));
        assertEquals("门窗维修", result.getStringExtra("list_name_category"));
        assertEquals("20", result.getStringExtra("title_category"));
        assertEquals("室内维修", result.getStringExtra("category_name"));
        assertEquals("sy20", result.getStringExtra("category_id_syid"));
    }

    @Test
    public void aChosenStandardComesBack() throws Exception {
        RelateStandardScreenActivity picker = Robolectric.buildActivity(RelateStandardScreenActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);

        // 工程标准 > 电梯 > 电梯日常保养标准
        list.expandGroup(1);
        list.performItemClick(null, 2, 0);

        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("电梯日常保养标准", result.getStringExtra("name"));
        assertEquals("121", result.getStringExtra("standard_id"));
        assertEquals("12", result.getStringExtra("professid"));
    }
}
