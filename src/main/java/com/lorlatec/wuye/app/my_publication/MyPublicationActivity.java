/*
 * Shows three tabs in a FragmentFullView. The first tab has an edit mode for selecting, deleting
 * and publishing items. A filter screen opens from the top-right image, and scan-code and
 * take-photo buttons are checked against PermissionEntity. Page changes, the adapter's select-all
 * callback and the tab bar's right-hand button all update the shared editMode and allSelected
 * flags and switch between the two bottom bars. Results from started activities become filterByEid
 * calls on the fragments. initFragmentManager must run before initTabs, which hands
 * fragmentManager to the tab view.
 */
package com.lorlatec.wuye.app.my_publication;

import util.StringUtils;
import util.ToastUtils;

import app.task.adapter.NotPublishTaskAdapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import listener.ImageRightClickListener;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.CityListActivity;
import com.lorlatec.wuye.app.main.entity.PermissionEntity;
import com.lorlatec.wuye.app.my_publication.fragment.NotCheckedFragment;
import com.lorlatec.wuye.app.my_publication.fragment.NotPublishFragment;
import com.lorlatec.wuye.app.my_publication.fragment.QualifiedFragment;
import com.lorlatec.wuye.app.photograph.TakePhotoActivity;
import com.lorlatec.wuye.app.scan_code.ScanCodeActivity;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.FragmentFullView;

import java.util.ArrayList;
import java.util.List;

public class MyPublicationActivity extends BaseActivity implements ImageRightClickListener, FragmentFullView.OnPageSelectedListener, NotPublishTaskAdapter.OnSelectChangeListener {

    private FragmentManager fragmentManager;
    private NotCheckedFragment notCheckedFragment;
    private QualifiedFragment qualifiedFragment;
    private NotPublishFragment notPublishFragment;
    private List<Fragment> fragments;

    @Bind(R.id.mFragmenFullView)
    FragmentFullView mFragmenFullView;
    @Bind(R.id.linearLayout_bottom)
    LinearLayout linearLayoutBottom;
    @Bind(R.id.tv_all_select)
    TextView tvAllSelect;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_delate_bottom)
    LinearLayout llDelateBottom;
    @Bind(R.id.tv_publish)
    TextView tvPublish;

    /**
     * True while the first tab is in select mode; it decides the edit button's label and which
     * bottom bar is shown.
     */
    private boolean editMode;
    /**
     * Flipped by the select-all button and overwritten by the adapter callback, so the icon
     * follows whichever changed it last.
     */
    private boolean allSelected;
    private boolean flagF = false;
    private boolean flagG = false;
    /**
     * The adapter calls this when a selection change makes all, or no longer all, items selected.
     * It keeps allSelected in step, so the next select-all tap flips the right way. setBounds is
     * needed because setCompoundDrawables draws with the drawable's own bounds, which start out
     * empty.
     */
    @Override
    public void onSelectAllChanged(boolean selectedAll) {
        allSelected = selectedAll;
        if (allSelected) {
            Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.item_select_orange);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvAllSelect.setCompoundDrawables(nav_up, null, null, null);
        } else {
            Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.item_not_select);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvAllSelect.setCompoundDrawables(nav_up, null, null, null);
        }
    }


    /**
     * Fragment order fixes the tab positions: index 0 is the unpublished tab, which onPageSelected
     * treats as the only editable one. The title array must keep the same order as the fragments.
     */
    @Override
    public void initTabs() {
        fragments = new ArrayList();

        notPublishFragment = new NotPublishFragment();
        fragments.add(notPublishFragment);

        notCheckedFragment = new NotCheckedFragment();
        fragments.add(notCheckedFragment);

        qualifiedFragment = new QualifiedFragment();
        fragments.add(qualifiedFragment);

        mFragmenFullView.setTopBtnMiniWidth(true);
        mFragmenFullView.setupFragments(fragmentManager, fragments, new String[]{
                        "未发布",
                        "未核查",
                        "已合格"
                }
                , "未发布", this);

        // Taps on this image arrive at onRightClick.
        mFragmenFullView.setImageViewRight(R.drawable.icon_filtrate);
        mFragmenFullView.setImageViewRightListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_publication;
    }

    /** The tabs bring their own top bar (back, tabs, filter). */
    @Override
    public boolean showTitleBar() {
        return false;
    }

    /**
     * Must run before initTabs, which passes this manager to the tab view.
     */
    @Override
    public void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Leaves select mode and restores the normal bottom bar. allSelected is not reset, so the
     * select-all icon keeps its last state.
     */
    public void exitEditMode() {
        editMode = false;
        mFragmenFullView.setTextViewBesideRight(true, "编辑");
        llDelateBottom.setVisibility(View.GONE);
        linearLayoutBottom.setVisibility(View.VISIBLE);
        notPublishFragment.setSelectMode(editMode);
    }

    /**
     * Rebuilds the tab bar's right-hand button on each page change. On the first tab it always
     * starts outside edit mode with the edit label, and the click handler is replaced on every
     * visit.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            editMode = false;
            if (editMode) {
                mFragmenFullView.setTextViewBesideRight(true, "完成");
                llDelateBottom.setVisibility(View.VISIBLE);
                linearLayoutBottom.setVisibility(View.INVISIBLE);
            } else {
                mFragmenFullView.setTextViewBesideRight(true, "编辑");
                llDelateBottom.setVisibility(View.GONE);
                linearLayoutBottom.setVisibility(View.VISIBLE);
            }
            // Toggles edit mode only when notPublishFragment.hasMore() is true, and otherwise
            // shows a toast. Each time edit mode is entered, the select-all, delete and publish
            // handlers are installed again, each replacing the earlier one.
            mFragmenFullView.setTextViewBesideRightOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!notPublishFragment.hasMore()) {
                        ToastUtils.show(context, R.string.you_not_have_task_to_edit);
                    } else {
                        editMode = !editMode;
                        if (editMode) {
                            mFragmenFullView.setTextViewBesideRight(true, "完成");
                            llDelateBottom.setVisibility(View.VISIBLE);
                            // INVISIBLE, unlike GONE, keeps the normal bar's space in the layout.
                            linearLayoutBottom.setVisibility(View.INVISIBLE);
                            notPublishFragment.setSelectMode(editMode);
                            tvAllSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Example: allSelected goes from false to true, so
                                    // selectAll(true) runs and the orange icon shows. A second tap
                                    // calls selectAll(false) and restores the empty icon.
                                    allSelected = !allSelected;
                                    notPublishFragment.selectAll(allSelected);
                                    if (allSelected) {
                                        Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.item_select_orange);
                                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                        tvAllSelect.setCompoundDrawables(nav_up, null, null, null);
                                    } else {
                                        Drawable nav_up = ContextCompat.getDrawable(context, R.drawable.item_not_select);
                                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                        tvAllSelect.setCompoundDrawables(nav_up, null, null, null);
                                    }
                                }
                            });
                            tvDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    notPublishFragment.deleteSelected();
                                }
                            });
                            tvPublish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    notPublishFragment.publishSelected();
                                }
                            });
                        } else {
                            mFragmenFullView.setTextViewBesideRight(true, "编辑");
                            llDelateBottom.setVisibility(View.GONE);
                            linearLayoutBottom.setVisibility(View.VISIBLE);
                            notPublishFragment.setSelectMode(editMode);
                        }
                    }
                }
            });

        } else {
            // The other tabs leave edit mode first, as it shows the edit button again, then hide
            // the edit button and never show the delete/publish bar.
            if (editMode)
                exitEditMode();
            mFragmenFullView.setTextViewBesideRight(false, null);
            llDelateBottom.setVisibility(View.GONE);
            // These steps also run when edit mode was already off, so the bars are right on every
            // non-first tab.
            linearLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens CityListActivity with a boolean "eid" extra under request 1092; the chosen value comes
     * back through onActivityResult.
     */
    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.setClass(context, CityListActivity.class);
        intent.putExtra("eid", true);
        startActivityForResult(intent, 1092);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the result is RESULT_OK with data, so the requestCode branch below can
        // clear the unpublished tab's filter.
        String eid = null;
        // Branches on the result code alone, so a RESULT_OK from any started activity refilters
        // all three tabs. The codes 273, 546 and 819 each clear the filter on a fixed set of tabs.
        switch (resultCode) {
            case RESULT_OK:
                if (null != data) {
                    eid = data.getStringExtra("eid");
                }
                notCheckedFragment.filterByEid(eid);
                qualifiedFragment.filterByEid(eid);
                notPublishFragment.filterByEid(eid);
                break;
            case 273:
                notPublishFragment.filterByEid(null);
                notCheckedFragment.filterByEid(null);
                break;
            case 546:
                notCheckedFragment.filterByEid(null);
                qualifiedFragment.filterByEid(null);
                break;
            case 819:
                notCheckedFragment.filterByEid(null);
                break;
            default:
                break;
        }

        // Request 273 is the take-photo launch from onClick, and it filters the unpublished tab a
        // second time with eid. Example: result 273 clears the first two tabs and then sets the
        // first to null again. A RESULT_OK carrying eid "e" filters all three tabs by "e", then
        // the first one again.
        switch (requestCode) {

            case 273:
                notPublishFragment.filterByEid(eid);
                break;
        }
    }

    /**
     * The ViewBinder also wires both buttons to this method. Scan code needs the scan permission,
     * and take photo needs the picture permission. For the one user type compared here, a
     * non-empty release message from PermissionEntity is shown as a toast instead of opening
     * TakePhotoActivity.
     */
    @Override
    @OnClick({R.id.button_scan_code, R.id.button_take_photo})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_scan_code:
                if (!PermissionEntity.getInstance().ishaveScanCode()) {
                    ToastUtils.show(context, R.string.function_no_dispark);
                } else {
                    intent.setClass(context, ScanCodeActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.button_take_photo:

                if (!PermissionEntity.getInstance().isHaveTakePicture()) {
                    ToastUtils.show(context, R.string.limit_insufficient);
                } else if ("0a8cb348".equals(userInfo.getUserType())) {
                    if (!StringUtils.isEmpty(PermissionEntity.getInstance().getReleaseMsg())) {
                        ToastUtils.show(context, PermissionEntity.getInstance().getReleaseMsg());
                    } else {
                        intent.setClass(context, TakePhotoActivity.class);
                        intent.putExtra("is_take_photo_first", true);
                        // Request 273 makes onActivityResult refilter the unpublished tab when
                        // this screen returns.
                        startActivityForResult(intent, 273);
                    }
                } else {
                    intent.setClass(context, TakePhotoActivity.class);
                    intent.putExtra("is_take_photo_first", true);
                    startActivityForResult(intent, 273);
                }
                break;
            default:
                break;
        }
    }

    /**
     * bind looks the views up in the activity, so the layout must be in place once super.onCreate
     * returns. An id missing from it makes the binder throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
