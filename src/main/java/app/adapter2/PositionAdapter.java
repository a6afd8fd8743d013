/*
 * Lists a user's positions as rows of estate name and position (or department), each with a
 * checkbox. The one row whose index equals selectedIndex is checked, and setSelectedIndex moves
 * that mark and redraws.
 */
package app.adapter2;

import util.StringUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.main.entity.PositionEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {

    /**
     * -1 matches no row, so nothing is checked.
     */
    private int selectedIndex = -1;
    private Activity activity;
    private ArrayList<PositionEntity> positions;

    public PositionAdapter(Activity activity, ArrayList<PositionEntity> positions, int index) {
        this.activity = activity;
        this.positions = positions;
        this.selectedIndex = index;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_change_id, null);
        CheckBox checkBox = ViewHolder.get(view, R.id.checkbox_select);
        // Not clickable, so taps reach the list row and the checked state follows selectedIndex
        // only.
        checkBox.setClickable(false);
        TextView textViewEstate = ViewHolder.get(view, R.id.textView_estate);
        TextView textViewPosition = ViewHolder.get(view, R.id.textView_position);

        PositionEntity pos = positions.get(position);
        textViewEstate.setText(pos.getEstate());

        // Falls back to the department when StringUtils.isEmpty reports the position empty.
        if (StringUtils.isEmpty(pos.getPosition())) {
            textViewPosition.setText(pos.getDepart());
        } else {
            textViewPosition.setText(pos.getPosition());
        }

        // Only sets the checked state; every row is freshly inflated, so the other rows keep the
        // layout's default.
        if (position == selectedIndex){
            checkBox.setChecked(true);
        }

        return view;
    }
}
