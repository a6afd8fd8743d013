package timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;

import java.util.Date;

import picker.DateTimeWheelView;

/**
 * 时间选择器。A dialog at the bottom of the screen with year/month/day/hour/minute wheels. Confirm
 * closes it and hands the chosen moment to the {@link OnTimeSelectListener}; cancel just closes it.
 * An optional third button in the middle (for example "reset") runs the caller's own listener and
 * leaves closing to it. It opens at the current time unless {@link #setTime(Date)} says otherwise.
 */
public class TimePickerDialog extends Dialog {

    public enum Type {
        /** Date and time of day. */
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DateTimeWheelView wheel;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerDialog(Context context, Type type) {
        this(context, type, null, null);
    }

    /**
     * With a middle button labelled {@code resetText} that calls {@code onReset}.
     */
    public TimePickerDialog(Context context, Type type, String resetText, View.OnClickListener onReset) {
        super(context);
        wheel = DateTimeWheelView.setUpDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(wheel.getDate());
                }
            }
        });
        wheel.setColumns(true, true);
        if (onReset != null) {
            TextView reset = (TextView) findViewById(R.id.button_reset);
            reset.setText(resetText);
            reset.setVisibility(View.VISIBLE);
            reset.setOnClickListener(onReset);
        }
    }

    /**
     * The moment the wheels start at.
     */
    public void setTime(Date date) {
        wheel.setDate(date);
    }

    /**
     * Whether the wheels wrap around at their ends.
     */
    public void setCyclic(boolean cyclic) {
        wheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }
}
