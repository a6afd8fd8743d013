/*
 * Column of parent companies for the picker; the base adapter inflates and highlights rows, and
 * this supplies each row's name.
 */
package adapter;

import android.app.Activity;

import com.lorlatec.wuye.app.main.entity.CompanyListEntity;

import java.util.List;

/**
 * A parent company in the estate picker's left column.
 */
public class ParentCompanyAdapter extends PickerColumnAdapter<CompanyListEntity> {

    public ParentCompanyAdapter(Activity activity, List<CompanyListEntity> items) {
        super(activity, items);
    }

    @Override
    protected String nameOf(CompanyListEntity item) {
        return item.getName();
    }
}
