/*
 * Adapts a list of departments to an expandable list: each department is a group and the entries
 * of its getList() are its children. Every view is inflated anew on each call, with convertView
 * ignored. The child-click listener is installed on the given list in the constructor and reads
 * this adapter's data, so that list must show this adapter.
 */
package viewadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.entity.StandardDepartmentEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;

import java.util.List;

/**
 * The departments of one standard group, each opening onto its standards. When the screen picks a
 * standard (not opened from the home screen), tapping one hands name, standard_id and professid
 * (the department's id) back with result code 1 and closes the screen.
 */
public class DepartmentAdapter extends BaseExpandableListAdapter {

    private final List<StandardDepartmentEntity> departments;
    private final Activity activity;
    /**
     * When true, child taps are consumed but do nothing.
     */
    private final boolean isMainScreen;

    public DepartmentAdapter(List<StandardDepartmentEntity> departments, final Activity activity,
                             ExpandableListView listView, boolean isMainScreen) {
        this.departments = departments;
        this.activity = activity;
        this.isMainScreen = isMainScreen;
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                if (!DepartmentAdapter.this.isMainScreen) {
                    StandardDepartmentEntity standard = getChild(groupPosition, childPosition);
                    // Reuses the intent that started the screen, so any extras it came with go
                    // back with the result too.
                    Intent intent = activity.getIntent();
                    intent.putExtra("name", standard.getName());
                    intent.putExtra("standard_id", standard.getId());
                    intent.putExtra("professid", getGroup(groupPosition).getId());
                    activity.setResult(1, intent);
                    activity.finish();
                }
                // Returns true in both modes, so the list treats every child tap as handled.
                return true;
            }
        });
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A department with a null list counts as having no standards; getChild has no such check
        // but is only reached for rows that exist.
        List<StandardDepartmentEntity> standards = departments.get(groupPosition).getList();
        return standards == null ? 0 : standards.size();
    }

    @Override
    public StandardDepartmentEntity getGroup(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public StandardDepartmentEntity getChild(int groupPosition, int childPosition) {
        return departments.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds answers false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated each time instead of reusing convertView.
        View view = View.inflate(activity, R.layout.adapter_item_prolem_list_child_groub, null);
        TextView text = ViewHolder.get(view, R.id.textView);
        text.setText(getGroup(groupPosition).getName());
        ImageView arrow = ViewHolder.get(view, R.id.imageView_arrow);
        // The arrow is hidden for departments with no standards, leaving nothing to expand.
        arrow.setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
        // Points down while the group is open and right while it is closed.
        arrow.setImageResource(isExpanded ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_right);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.adapter_item_problem_list_child, null);
        TextView text = ViewHolder.get(view, R.id.textView);
        text.setText(getChild(groupPosition, childPosition).getName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable or the child-click listener would never fire.
        return true;
    }
}
