/*
 * Column of cities for the picker; the base adapter does everything but naming each row.
 */
package adapter;

import android.app.Activity;

import com.lorlatec.wuye.app.entity.CityListNameEntity;

import java.util.List;

/**
 * Cities in the estate picker.
 */
public class CityListAdapter extends PickerColumnAdapter<CityListNameEntity> {

    public CityListAdapter(Activity activity, List<CityListNameEntity> items) {
        super(activity, items);
    }

    @Override
    protected String nameOf(CityListNameEntity item) {
        return item.getName();
    }
}
