package com.lorlatec.wuye.app.my_track;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.db.entity.PushMessageRecord;

import java.util.ArrayList;
import java.util.List;

import database.DbManager;

/**
 * 我的轨迹. The track reminders kept for the logged-in user (the server's track messages and the
 * track pushes), one row each; a hint when there are none.
 */
public class MyTrackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_track;
    }

    @Override
    public void initView() {
        initTitleBar();
        setTitleText(R.string.my_track_title);
    }

    @Override
    public void initData() {
        List<String> rows = new ArrayList<>();
        for (PushMessageRecord record : DbManager.getInstance(this).getRecords()) {
            rows.add(record.getMessage());
        }
        ListView listView = findView(R.id.listView_track);
        listView.setEmptyView(findView(R.id.textView_track_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
