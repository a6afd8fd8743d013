package picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * 日期选择器。A dialog at the bottom of the screen with year/month/day/hour/minute wheels
 * ({@link DatePickerMode#ALL}) or year/month wheels only ({@link DatePickerMode#YEAR_MONTH}).
 * Confirm closes it and hands the chosen moment to the {@link OnDateSetListener}; cancel just
 * closes it. It opens at the current time unless {@link #setDate(Date)} says otherwise.
 */
public class DatePicker extends Dialog {

    public enum DatePickerMode {
        /** Date and time of day. */
        ALL,
        /** Year and month; the day and time keep the values given to setDate. */
        YEAR_MONTH
    }

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }

    private final DatePickerMode mode;
    private final DateTimeWheelView wheel;
    private OnDateSetListener onDateSetListener;

    public DatePicker(Context context, DatePickerMode mode) {
        super(context);
        this.mode = mode;
        wheel = DateTimeWheelView.setUpDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(wheel.getDate());
                }
            }
        });
        wheel.setColumns(mode == DatePickerMode.ALL, mode == DatePickerMode.ALL);
    }

    /**
     * The moment the wheels start at.
     */
    public void setDate(Date date) {
        wheel.setDate(date);
    }

    /**
     * In ALL mode, whether the hour and minute wheels are shown (they are by default); hidden
     * wheels keep the time given to setDate. No effect in YEAR_MONTH mode.
     */
    public void setShowTime(boolean showTime) {
        if (mode == DatePickerMode.ALL) {
            wheel.setColumns(true, showTime);
        }
    }

    /**
     * Whether the wheels wrap around at their ends.
     */
    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.onDateSetListener = listener;
    }
}
