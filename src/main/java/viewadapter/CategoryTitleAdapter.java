package viewadapter;

import android.app.Activity;
import android.widget.TextView;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.entity.ProblemCategoryEntity;

import java.util.List;

/**
 * The row of top-level problem categories above the category list. The tapped title is
 * highlighted; the title whose category was chosen is the one the getters answer for.
 */
public class CategoryTitleAdapter extends CommonAdapter<ProblemCategoryEntity> {

    private final Activity activity;
    private final List<ProblemCategoryEntity> titles;
    /** The highlighted title. */
    private int selectedPosition = -1;
    /** The title the chosen category belongs to. */
    private int categoryPosition = 0;

    public CategoryTitleAdapter(Activity activity, List<ProblemCategoryEntity> titles) {
        super(activity, titles, R.layout.adapter_item_title);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void convert(ViewHolder holder, int position, ProblemCategoryEntity item) {
        TextView text = holder.getView(R.id.textView);
        text.setText(item.getName());
        text.setTextColor(activity.getResources().getColor(position == selectedPosition
                ? R.color.common_orange : R.color.text_dark));
    }

    /** Highlights the tapped title. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Makes position the title of the chosen category, and highlights it. */
    public void refreshSelection(int position) {
        categoryPosition = position;
        setSelectedPosition(position);
    }

    /** The coid of the chosen category's title. */
    public String getTitle() {
        return titles.get(categoryPosition).getCoid();
    }

    public String getCategoryName() {
        return titles.get(categoryPosition).getName();
    }

    /** The syid of the chosen category's title. */
    public String getCategoryId() {
        return titles.get(categoryPosition).getSyid();
    }
}
