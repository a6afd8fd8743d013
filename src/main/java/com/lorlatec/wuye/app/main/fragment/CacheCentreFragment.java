package com.lorlatec.wuye.app.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.MyTaskRectifyDetailActivity;
import com.lorlatec.wuye.app.my_tasks.cache.MyTaskCacheActivity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolAbnormalReportActivity;
import com.lorlatec.wuye.app.photograph.UpLoadingProblemActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.app.work_order.await_allocation.WorkOrderAwaitAllocationDetailActivity;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.app.work_order.send_orders_centre.SendOrdersAwaitComleteDetailActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;
import com.lorlatec.wuye.db.entity.ReportDraft;
import com.lorlatec.wuye.db.entity.ReportDraftDao;
import com.lorlatec.wuye.db.entity.ReportedDao;
import com.lorlatec.wuye.db.entity.ReportedEntity;
import com.lorlatec.wuye.utils.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import database.DbManager;
import util.StringUtils;

/**
 * 草稿箱: the offline caches the app keeps (tasks, checks, work orders, special tasks), each opened
 * in its own cache screen, and under them the signed-in user's saved drafts, each opened again in
 * the screen that saved it. Its back arrow asks the host, through the handler, to show the home
 * fragment again (message 2).
 */
public class CacheCentreFragment extends BaseFragment {
    private static final Class<?>[] CACHE_SCREENS = {MyTaskCacheActivity.class,
            MyVerificationCacheActivity.class, WorkOrderCacheActivity.class, SpicialProjectCacheActivity.class};
    /** The screens that save drafts, in the order of the draft_kinds names. */
    private static final Class<?>[] DRAFT_SCREENS = {WorkOrderAwaitAllocationDetailActivity.class,
            SendOrdersAwaitComleteDetailActivity.class, MyTaskRectifyDetailActivity.class,
            UpLoadingProblemActivity.class, PatrolAbnormalReportActivity.class};
    private static final int REQUEST_DRAFT = 1;
    /** The result code each draft screen gives when its draft was sent or saved again. */
    private static final int RESULT_DRAFT = 77;

    private Handler messageHandler;
    private final List<Serializable> drafts = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /** The index in drafts of the draft last opened. */
    private int opened = -1;

    @SuppressLint("ValidFragment")
    public CacheCentreFragment(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public CacheCentreFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cache_centre, container, false);
        root.findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy the system kept has no handler; it lies under the home screen that the
                // host adds anew, and a tap that reaches it goes nowhere.
                if (messageHandler == null) {
                    return;
                }
                Message message = new Message();
                message.what = 2;
                messageHandler.sendMessage(message);
            }
        });
        ListView list = (ListView) root.findViewById(R.id.listView_cache);
        adapter = new ArrayAdapter<String>(context, R.layout.item_cache_centre, R.id.textView_name, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < CACHE_SCREENS.length) {
                    startActivity(new Intent(context, CACHE_SCREENS[position]));
                    return;
                }
                // The draft screens read the draft from "reported" and hand "position" back
                // with result 77 once it is sent.
                opened = position - CACHE_SCREENS.length;
                Serializable draft = drafts.get(opened);
                Intent intent = new Intent(context, DRAFT_SCREENS[kindOf(draft)]);
                intent.putExtra("reported", draft);
                intent.putExtra("position", opened);
                startActivityForResult(intent, REQUEST_DRAFT);
            }
        });
        loadDrafts();
        return root;
    }

    /** The host only hides and shows this fragment, so drafts saved meanwhile are read on showing. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            loadDrafts();
        }
    }

    /**
     * Result 77 with "position": the draft was sent and left the database. With "reported": it
     * was saved again, and the row shows it as saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DRAFT || resultCode != RESULT_DRAFT || data == null) {
            return;
        }
        int position = data.getIntExtra("position", -1);
        if (position != -1) {
            drafts.remove(position);
        } else if (data.getSerializableExtra("reported") != null && opened != -1) {
            drafts.set(opened, data.getSerializableExtra("reported"));
        }
        showDrafts();
    }

    /** Both draft tables of the user's database, each row of the signed-in user only. */
    private void loadDrafts() {
        drafts.clear();
        drafts.addAll(DbManager.getInstance(context).queryReported()
                .where(ReportedDao.Properties.UserId.eq(userInfo.getUserId())).list());
        drafts.addAll(DbManager.getDaoSession().queryBuilder(ReportDraft.class)
                .where(ReportDraftDao.Properties.Uid.eq(userInfo.getUid())).list());
        showDrafts();
    }

    private void showDrafts() {
        rows.clear();
        for (String name : getResources().getStringArray(R.array.cache_centre_items)) {
            rows.add(name);
        }
        String[] kinds = getResources().getStringArray(R.array.draft_kinds);
        for (Serializable draft : drafts) {
            String name;
            String saved;
            if (draft instanceof ReportDraft) {
                ReportDraft patrol = (ReportDraft) draft;
                name = StringUtils.isEmpty(patrol.getSpotName()) ? patrol.getDesc() : patrol.getSpotName();
                saved = patrol.getCreateTime();
            } else {
                ReportedEntity reported = (ReportedEntity) draft;
                name = !StringUtils.isEmpty(reported.getTitle()) ? reported.getTitle()
                        : !StringUtils.isEmpty(reported.getDescribe()) ? reported.getDescribe() : reported.getDescription();
                saved = reported.getCreateTime();
            }
            rows.add(getString(R.string.draft_row, kinds[kindOf(draft)], name == null ? "" : name,
                    DateUtils2.format(saved, "yyyy-MM-dd HH:mm")));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Which screen saved the draft, as that screen's save marks it: the patrol report keeps its
     * drafts in their own table (ReportDraft, type "10"); in ReportedEntity the work-order detail
     * sets reportType "8", the dispatch-centre order its dataType, the task rectification type "6",
     * and the problem report none of these.
     */
    private static int kindOf(Serializable draft) {
        if (draft instanceof ReportDraft) {
            return 4;
        }
        ReportedEntity reported = (ReportedEntity) draft;
        if ("8".equals(reported.getReportType())) {
            return 0;
        }
        if (reported.getDataType() != null) {
            return 1;
        }
        return "6".equals(reported.getType()) ? 2 : 3;
    }
}
