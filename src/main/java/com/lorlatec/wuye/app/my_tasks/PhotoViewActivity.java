package com.lorlatec.wuye.app.my_tasks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.my_tasks.fragment.PhotoViewFragment;

import java.util.ArrayList;

/**
 * Full-screen, zoomable pages of the images in "image_urls" (URLs or local paths), opened at
 * "image_index". A tap on an image closes it. Opened with "can_delete" (BasePhotoActivity
 * .previewPhotos) it also deletes the page shown; on closing, the deleted paths go back with
 * RESULT_OK as the Serializable ArrayList "data_key" (empty when nothing was deleted).
 */
public class PhotoViewActivity extends AppCompatActivity implements View.OnClickListener {
    private final ArrayList<String> deletedPaths = new ArrayList<String>();
    private ArrayList<String> urls;
    private boolean canDelete;
    private ViewPager pager;
    private TextView indexView;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        Intent intent = getIntent();
        // A copy: deleting must not touch the caller's list.
        ArrayList<String> given = (ArrayList<String>) intent.getSerializableExtra("image_urls");
        urls = given == null ? new ArrayList<String>() : new ArrayList<String>(given);
        canDelete = intent.getBooleanExtra("can_delete", false);

        indexView = (TextView) findViewById(R.id.tv_index);
        View deleteView = findViewById(R.id.tv_delete);
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.vp_photo);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String url = urls.get(position);
                return PhotoViewFragment.newInstance(url.startsWith("/") ? "file://" + url : url);
            }

            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Rebuilds the pages after a delete.
                return PagerAdapter.POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int index = intent.getIntExtra("image_index", 0);
        pager.setCurrentItem(Math.max(0, Math.min(index, urls.size() - 1)), false);
        showIndex();
    }

    private void showIndex() {
        indexView.setText(urls.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + urls.size());
    }

    /** Deletes the page shown; with the last one gone the screen closes. */
    @Override
    public void onClick(View v) {
        if (urls.isEmpty()) {
            return;
        }
        deletedPaths.add(urls.remove(pager.getCurrentItem()));
        if (urls.isEmpty()) {
            finish();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        showIndex();
    }

    @Override
    public void finish() {
        if (canDelete) {
            Intent data = new Intent();
            data.putExtra("data_key", deletedPaths);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
