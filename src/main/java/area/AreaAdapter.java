/*
 * Shows each area's name in a title row and colours it by comparing the row's id with the stored
 * selected id: orange for the match, dark text for every other row. setSelectedId only stores the
 * id and redraws, so the highlight follows whichever id was set last.
 */
package area;

import android.app.Activity;
import android.widget.TextView;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.entity.RoomNumberEntity;

import java.util.List;

/**
 * The area choices of the report screen (居家维修, 公共区域, 其他); the chosen one is highlighted.
 */
public class AreaAdapter extends CommonAdapter<RoomNumberEntity> {

    private final Activity activity;
    /**
     * Null until setSelectedId is called, so at first no row is highlighted.
     */
    private String selectedId;

    public AreaAdapter(Activity activity, List<RoomNumberEntity> areas) {
        super(activity, areas, R.layout.adapter_item_title);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, int position, RoomNumberEntity item) {
        TextView text = holder.getView(R.id.textView);
        text.setText(item.getName());
        // The row's id is the receiver of equals, so a null selectedId matches no row.
        text.setTextColor(activity.getResources().getColor(item.getId().equals(selectedId)
                ? R.color.common_orange : R.color.text_dark));
    }

    /** Highlights the area with this id. */
    public void setSelectedId(String id) {
        selectedId = id;
        // Redrawing runs convert again for the visible rows, which clears the old highlight and
        // paints the new one.
        notifyDataSetChanged();
    }
}
