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
import com.lorlatec.wuye.app.my_tasks.cache.MyTaskCacheActivity;
import com.lorlatec.wuye.app.my_verification.cache.MyVerificationCacheActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.cache.SpicialProjectCacheActivity;
import com.lorlatec.wuye.app.work_order.cache.WorkOrderCacheActivity;
import com.lorlatec.wuye.baselibs.bases.BaseFragment;

/**
 * 草稿箱: the offline caches the app keeps (tasks, checks, work orders, special tasks), each opened
 * in its own cache screen. Its back arrow asks the host, through the handler, to show the home
 * fragment again (message 2).
 */
public class CacheCentreFragment extends BaseFragment {
    private static final Class<?>[] CACHE_SCREENS = {MyTaskCacheActivity.class,
            MyVerificationCacheActivity.class, WorkOrderCacheActivity.class, SpicialProjectCacheActivity.class};

    private Handler messageHandler;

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
                Message message = new Message();
                message.what = 2;
                messageHandler.sendMessage(message);
            }
        });
        ListView list = (ListView) root.findViewById(R.id.listView_cache);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_cache_centre, R.id.textView_name,
                getResources().getStringArray(R.array.cache_centre_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context, CACHE_SCREENS[position]));
            }
        });
        return root;
    }
}
