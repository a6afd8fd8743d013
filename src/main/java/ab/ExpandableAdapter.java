/*
 * Backs a two-level expandable list in which each group entry holds an optional child list. It
 * tracks which children the user has picked by their group and child positions, not by their ids.
 * toggleChild flips one pick, and the view callbacks read the pick set to colour each child.
 * getGridIds and getBuildIds turn the stored positions back into entity ids by indexing the same
 * list. Because picks are positions, the list given to the constructor must keep its order and
 * contents while picks are held, or the stored keys point at other entries.
 */
package ab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.SelectHouseChildEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.SelectHouseEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The backlog filter's house picker: grids (groups) with their buildings (children). Tapping a
 * building picks it or drops it; getGridIds / getBuildIds give the grids and buildings picked.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<SelectHouseEntity> houses;
    /**
     * Keys are "group:child" strings. The linked set keeps the order in which keys were first
     * added, so both id getters report in pick order: picking child 3 of group 1, then child 0 of
     * group 0, gives "1:3", "0:0".
     */
    private final Set<String> picked = new LinkedHashSet<>();

    /**
     * The list is stored as given, not copied, so outside changes to it show through the positions
     * kept in picked.
     */
    public ExpandableAdapter(Context context, ArrayList<SelectHouseEntity> houses) {
        this.context = context;
        this.houses = houses;
    }

    /**
     * Child 12 of group 4 gives "4:12". Both parts are ints and cannot contain the colon the
     * getters split on.
     */
    private static String key(int group, int child) {
        return group + ":" + child;
    }

    /**
     * remove returns false only when the key was absent, so one call adds an unpicked child and
     * drops a picked one; two calls on (1, 2) leave the set as it was. Nothing here refreshes the
     * list, so the caller must notify the adapter for the highlight to change.
     */
    public void toggleChild(int group, int child) {
        if (!picked.remove(key(group, child))) {
            picked.add(key(group, child));
        }
    }

    /** Ids of the grids holding a picked building, in list order. */
    public Set<String> getGridIds() {
        // Several picks in one group collapse to one id here: "0:1" and "0:3" both yield the id of
        // group 0.
        Set<String> ids = new LinkedHashSet<>();
        for (String k : picked) {
            ids.add(houses.get(Integer.parseInt(k.split(":")[0])).getId());
        }
        return ids;
    }

    /** Ids of the picked buildings. */
    public Set<String> getBuildIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (String k : picked) {
            String[] gc = k.split(":");
            // Goes through getChild, so every stored position must still exist in its group's
            // child list.
            ids.add(getChild(Integer.parseInt(gc[0]), Integer.parseInt(gc[1])).getId());
        }
        return ids;
    }

    @Override
    public int getGroupCount() {
        return houses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SelectHouseChildEntity> child = houses.get(groupPosition).getChild();
        // A group with no child list counts as empty, so the list view never asks getChild for it.
        return child == null ? 0 : child.size();
    }

    @Override
    public SelectHouseEntity getGroup(int groupPosition) {
        return houses.get(groupPosition);
    }

    @Override
    public SelectHouseChildEntity getChild(int groupPosition, int childPosition) {
        return houses.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        // A new row is inflated only when the list offers no recycled view to refill.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_expandable_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_select);
        textView.setText(getGroup(groupPosition).getName());
        textView.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_select_button, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.btn_one_select);
        textView.setText(getChild(groupPosition, childPosition).getName());
        // Selected state and text colour are both set on every bind, because a recycled view may
        // still carry the state of the child it showed before.
        boolean on = picked.contains(key(groupPosition, childPosition));
        textView.setSelected(on);
        textView.setTextColor(context.getResources().getColor(on ? R.color.common_orange : R.color.common_text_gray_dark));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
