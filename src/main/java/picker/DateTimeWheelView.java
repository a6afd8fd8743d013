package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lorlatec.wuye.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间滚轮。Five NumberPicker wheels (year, month, day, hour, minute) used by the date and time
 * picker dialogs. The day wheel follows the chosen year and month, so 2024-02 offers 1-29. Hidden
 * columns keep the value they were given by {@link #setDate(Date)}.
 */
public class DateTimeWheelView extends LinearLayout {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private boolean cyclic;

    /**
     * Makes dialog the bottom sheet of the date and time pickers: these wheels, cancel (closes) and
     * confirm (closes, then runs onConfirm). Returns the wheels.
     */
    public static DateTimeWheelView setUpDialog(final Dialog dialog, final View.OnClickListener onConfirm) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm.onClick(v);
            }
        });
        return (DateTimeWheelView) dialog.findViewById(R.id.wheel_date_time);
    }

    public DateTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_date_time_wheel, this, true);
        yearWheel = (NumberPicker) findViewById(R.id.np_year);
        monthWheel = (NumberPicker) findViewById(R.id.np_month);
        dayWheel = (NumberPicker) findViewById(R.id.np_day);
        hourWheel = (NumberPicker) findViewById(R.id.np_hour);
        minuteWheel = (NumberPicker) findViewById(R.id.np_minute);

        setRange(yearWheel, MIN_YEAR, MAX_YEAR);
        setRange(monthWheel, 1, 12);
        setRange(dayWheel, 1, 31);
        setRange(hourWheel, 0, 23);
        hourWheel.setDisplayedValues(twoDigits(24));
        setRange(minuteWheel, 0, 59);
        minuteWheel.setDisplayedValues(twoDigits(60));

        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearWheel.setOnValueChangedListener(monthChanged);
        monthWheel.setOnValueChangedListener(monthChanged);
        setDate(new Date());
    }

    /**
     * Shows the day column and the hour/minute columns, or hides them.
     */
    public void setColumns(boolean showDay, boolean showTime) {
        int day = showDay ? View.VISIBLE : View.GONE;
        int time = showTime ? View.VISIBLE : View.GONE;
        dayWheel.setVisibility(day);
        findViewById(R.id.tv_day_unit).setVisibility(day);
        hourWheel.setVisibility(time);
        findViewById(R.id.tv_hour_unit).setVisibility(time);
        minuteWheel.setVisibility(time);
        findViewById(R.id.tv_minute_unit).setVisibility(time);
    }

    /**
     * Whether month, day, hour and minute wrap around at their ends (the year never does).
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
        hourWheel.setWrapSelectorWheel(cyclic);
        minuteWheel.setWrapSelectorWheel(cyclic);
    }

    /**
     * Moves the wheels to the given moment; a year outside 1970-2100 is clamped to that range.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourWheel.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * The moment on the wheels, with seconds and milliseconds at zero.
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue(),
                hourWheel.getValue(), minuteWheel.getValue(), 0);
        return calendar.getTime();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        // setMaxValue lowers the current day when it no longer fits, e.g. 31 becomes 30.
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    private void setRange(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(false);
        // Values are chosen by scrolling only; the wheel's text field does not take the keyboard.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private static String[] twoDigits(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = (i < 10 ? "0" : "") + i;
        }
        return values;
    }
}
