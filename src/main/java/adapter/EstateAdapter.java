/*
 * Column of estates for the picker. Unlike the other columns, its list can be replaced after
 * construction.
 */
package adapter;

import android.app.Activity;

import com.lorlatec.wuye.app.main.entity.CompanyListEntity;

import java.util.List;

/**
 * The estates of the chosen company in the estate picker.
 */
public class EstateAdapter extends PickerColumnAdapter<CompanyListEntity> {

    public EstateAdapter(Activity activity, List<CompanyListEntity> items) {
        super(activity, items);
    }

    /**
     * Swaps the list the base reads and redraws. The highlighted position is left unchanged, so
     * the same index stays highlighted in the new list.
     */
    public void setData(List<CompanyListEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected String nameOf(CompanyListEntity item) {
        return item.getName();
    }
}
