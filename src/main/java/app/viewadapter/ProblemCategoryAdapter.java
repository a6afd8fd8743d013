/*
 * Drives a two-level expandable list of problem categories and keeps one selection, identified by
 * coid together with that entry's syid, name, complaint flag and hand time, which the host reads
 * through the getters. Tapping an entry, either a child row or a group's own row, selects it only
 * when its is_click is "1". In that case the record adapter is told first, the selection fields
 * are filled, the photo adapter is told, the list redraws, and the host, cast to
 * ProblemCategoryActivity, is asked to return a result. Tapping the selected entry again clears
 * the selection without returning, and tapping an entry not marked "1" only shows a toast.
 */
package app.viewadapter;

import util.ToastUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.ProblemCategoryActivity;
import com.lorlatec.wuye.app.multipurpose.entity.ProblemCategoryEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.widget.CustomExpandableListView;

import java.util.List;

import adapter.ProblemPhotoAdapter;

/**
 * 问题分类
 */
public class ProblemCategoryAdapter extends BaseExpandableListAdapter {

    private ExpandableListView listView;
    private List<ProblemCategoryEntity> categories;
    private Activity activity;
    /**
     * Told through onCategoryChanged before a newly chosen category replaces the old one.
     */
    private RecordListAdapter childCallback;
    /**
     * Asked to restoreTitleSelection after the new category fields are set.
     */
    private ProblemPhotoAdapter mediaCallback;
    /**
     * "-1" stands for no selection; rows compare their coid against it to decide whether to
     * highlight themselves.
     */
    private String selectedCoid = "-1";
    private String selectedSyid;
    private String selectedName;
    private String selectedIsComplain;
    private String selectedHandTime;
    private int selectedGroup = -1;

    public ProblemCategoryAdapter(final List<ProblemCategoryEntity> pcategories,
                                  final Activity activity, final ExpandableListView listView,
                                  RecordListAdapter childcallback,
                                  ProblemPhotoAdapter mediaAdapter) {
        this.categories = pcategories;
        this.activity = activity;
        this.listView = listView;
        this.childCallback = childcallback;
        this.mediaCallback = mediaAdapter;

        // The child click handler is installed on the passed list in the constructor, so that list
        // should be the one showing this adapter.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                ProblemCategoryEntity entity = categories.get(groupPosition)
                        .getList().get(childPosition);
                // Entries not marked "1" cannot be chosen, and the selection stays as it was.
                if ("1".equals(entity.getIs_click())) {
                    // A coid different from the current one selects the entry; the same coid
                    // toggles the selection off.
                    if (!selectedCoid.equals(entity.getCoid())) {
                        //选择新分类
                        childCallback.onCategoryChanged();
                        selectedCoid = entity.getCoid();
                        selectedSyid = entity.getSyid();
                        selectedName = entity.getName();
                        selectedIsComplain = entity.getIs_complain();
                        selectedHandTime = entity.getHandTime();
                        mediaCallback.restoreTitleSelection();

                        // The fields are set before returnResult, so the host can read the new
                        // choice through the getters.
                        notifyDataSetChanged();
                        ((ProblemCategoryActivity) activity).returnResult();
                    } else {
                        //取消选择
                        selectedCoid = "-1";
                        selectedSyid = null;
                        selectedName = null;
                        selectedIsComplain = null;
                        selectedHandTime = null;

                        notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(activity, R.string.no_category_duty_people);
                }
                // Returning false leaves the click unconsumed by this handler.
                return false;
            }
        });
    }

    /**
     * Resets the selection to "-1" and redraws without telling the record or photo adapters.
     */
    public void clearSelection() {
        selectedCoid = "-1";
        selectedSyid = null;
        selectedName = null;
        selectedIsComplain = null;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the old one kept. The selection is not cleared, so a remaining
     * coid highlights any matching entry in the new list.
     */
    public void setCategories(List<ProblemCategoryEntity> categories) {
        if (categories != null) {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    public String getSelectedCoid() {
        return selectedCoid;
    }

    public String getSelectedSyid() {
        return selectedSyid;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public String getSelectedIsComplain() {
        return selectedIsComplain;
    }

    public String getSelectedHandTime() {
        return selectedHandTime;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A new child view is inflated per call and convertView is not reused, so highlighting
        // never leaks between rows.
        View view = View.inflate(activity, R.layout.adapter_item_problem_list_child, null);
        TextView textView = ViewHolder.get(view, R.id.textView);
        ImageView imageViewChoice = ViewHolder.get(view, R.id.imageView_choice);

        // Any exception while binding is swallowed, and the row is returned with whatever was set
        // before the exception.
        try {
            ProblemCategoryEntity pCatEntity = categories.get(groupPosition)
                    .getList().get(childPosition);
            textView.setText(pCatEntity.getName());

            if (selectedCoid.equals(pCatEntity.getCoid())) {
                textView.setTextColor(activity.getResources()
                        .getColor(R.color.common_orange));
                imageViewChoice.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list reports zero children.
        return categories.get(groupPosition).getList() != null ? categories
                .get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.adapter_item_prolem_list_child_groub, null);
        final ProblemCategoryEntity entity = this.categories.get(groupPosition);

        TextView text = ViewHolder.get(view, R.id.textView);
        text.setText(entity.getName());
        ImageView imageViewArrow = ViewHolder.get(view, R.id.imageView_arrow);
        RelativeLayout layoutClick = ViewHolder.get(view, R.id.relativeLayout_click);

        // Only a null list hides the arrow; an empty non-null list still shows it.
        if (entity.getList() == null) { //没有子项就没有指示标志
            imageViewArrow.setVisibility(View.GONE);
        } else {
            imageViewArrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                imageViewArrow.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.icon_arrow_down));
            } else {
                imageViewArrow.setImageDrawable(activity.getResources().
                        getDrawable(R.drawable.icon_arrow_right));
            }
        }

        // Groups can be selected themselves through the row click below, and then get the
        // highlight colour.
        if (selectedCoid.equals(entity.getCoid())) {
            text.setTextColor(activity.getResources().getColor(R.color.common_orange));
        }

        // Uses the isExpanded value captured when this row was bound to decide between collapse
        // and expand.
        imageViewArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        });

        // Same select-or-toggle logic as the child click handler, applied to the group entity;
        // keep both in step when changing either one.
        layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(entity.getIs_click())) {
                    if (!selectedCoid.equals(entity.getCoid())) {
                        //选择新分类
                        childCallback.onCategoryChanged();
                        selectedCoid = entity.getCoid();
                        selectedSyid = entity.getSyid();
                        selectedName = entity.getName();
                        selectedIsComplain = entity.getIs_complain();
                        selectedHandTime = entity.getHandTime();
                        mediaCallback.restoreTitleSelection();

                        notifyDataSetChanged();
                        ((ProblemCategoryActivity) activity).returnResult();
                    } else {
                        //取消选择
                        selectedCoid = "-1";
                        selectedSyid = null;
                        selectedName = null;
                        selectedIsComplain = null;
                        selectedHandTime = null;

                        notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(activity, R.string.no_category_duty_people);
                }
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable so that taps reach the child click listener.
        return true;
    }
}
