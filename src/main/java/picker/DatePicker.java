package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorlatec.wuye.R;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        wheel = (DateTimeWheelView) findViewById(R.id.wheel_date_time);
        wheel.setColumns(mode == DatePickerMode.ALL, mode == DatePickerMode.ALL);
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(wheel.getDate());
                }
            }
        });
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
