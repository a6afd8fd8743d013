/*
 * Binds each group's name to a title row, colouring the row at selectedPosition orange and the
 * rest dark; setSelectedPosition moves the highlight and redraws every row.
 */
package viewadapter;

import android.app.Activity;
import android.widget.TextView;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.entity.StandardDepartmentEntity;

import java.util.List;

/**
 * The row of top-level standard groups; the tapped one is highlighted.
 */
public class StandardTitleAdapter extends CommonAdapter<StandardDepartmentEntity> {

    private final Activity activity;
    /**
     * Starts at 0, so the first title is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public StandardTitleAdapter(Activity activity, List<StandardDepartmentEntity> titles) {
        super(activity, titles, R.layout.adapter_item_title);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, int position, StandardDepartmentEntity item) {
        TextView text = holder.getView(R.id.textView);
        text.setText(item.getName());
        text.setTextColor(activity.getResources().getColor(position == selectedPosition
                ? R.color.common_orange : R.color.text_dark));
    }

    /**
     * Any int is accepted; a position outside the list highlights no row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
