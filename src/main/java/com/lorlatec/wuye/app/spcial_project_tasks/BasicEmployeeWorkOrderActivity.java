/*
 * Hosts the need-modification list of a staff member's special tasks and lets the user choose a
 * sort order for it. initData adds a NeedModificationFragment and passes on the intent's
 * "tasktype". The title bar's right button opens a dialog of the ORDERS labels. The chosen index
 * goes to whatever listener was registered through setOnTaskKindSelectedListener. The activity
 * itself never sorts anything; applying the order is left to the listener.
 */
package com.lorlatec.wuye.app.spcial_project_tasks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.spcial_project_tasks.fragments.NeedModificationFragment;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

/**
 * A staff member's own special tasks that need modification: the need-modification list (given
 * "tasktype" as its argument) under a title bar whose right button picks the list's order.
 */
public class BasicEmployeeWorkOrderActivity extends BaseActivity {

    /**
     * The dialog hands the listener each label's index. Index 0 is the default order, and 1–4 are
     * publish time and required-finish time, each ascending then descending. Reordering or
     * inserting labels changes what every index means to the listener.
     */
    private static final String[] ORDERS = {"默认排序", "按照发布时间升序排序", "按照发布时间降序排序",
            "按照规定完成时间升序排序", "按照规定完成时间降序排序"};

    /**
     * Null until a hosted list registers; orders picked before then are dropped.
     */
    private OnTaskKindSelectedListener onTaskKindSelectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_employee_work_order;
    }

    @Override
    public void initView() {
        setTitleText(R.string.special_task_title);
        setRightText("排序", R.color.common_orange);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOrder();
            }
        });
    }

    @Override
    public void initData() {
        // After a recreation the fragment manager restores the earlier fragment into
        // layout_content, so adding a new one unconditionally would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_content) == null) {
            NeedModificationFragment fragment = new NeedModificationFragment();
            Bundle arguments = new Bundle();
            // If the extra is missing, the fragment receives a null "tasktype" argument.
            arguments.putString("tasktype", getIntent().getStringExtra("tasktype"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment).commit();
        }
    }

    private void pickOrder() {
        new AlertDialog.Builder(this).setItems(ORDERS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onTaskKindSelectedListener != null) {
                    onTaskKindSelectedListener.onTaskKindSelected(which);
                }
            }
        }).show();
    }

    public void setOnTaskKindSelectedListener(OnTaskKindSelectedListener listener) {
        onTaskKindSelectedListener = listener;
    }

    /** The list hosted here: told which order was picked. */
    public interface OnTaskKindSelectedListener {
        void onTaskKindSelected(int position);

        void onLoadFinished(int size);
    }
}
