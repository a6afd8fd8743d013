/*
 * Reads the ChartPoint list from the fragment arguments and hands it to a View that draws it.
 * onDraw recomputes every position from the current width and height, inside a 32dp padding on
 * each side. Values are scaled against the largest value, and points are spaced evenly across the
 * width.
 */
package com.lorlatec.wuye.app.data_statistics.employee_statistics.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.entity.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of the points in the argument "date" (ChartPoint), drawn on a Canvas: one point a
 * date from left to right, the highest value at the top, each point labelled with its value and
 * the dates of the first and last points under the axis. Without points only the axis shows.
 */
public class LineChartFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing list become an empty list, so onDraw still draws the
        // axes.
        List<ChartPoint> points = getArguments() == null ? null : getArguments().<ChartPoint>getParcelableArrayList("date");
        return new LineChartView(getActivity(), points == null ? new ArrayList<ChartPoint>() : points);
    }

    /** The chart itself. */
    static class LineChartView extends View {
        private final List<ChartPoint> points;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float padding;

        LineChartView(Context context, List<ChartPoint> points) {
            super(context);
            this.points = points;
            float density = context.getResources().getDisplayMetrics().density;
            // The padding is 32dp converted to pixels with the screen density.
            padding = 32 * density;
            linePaint.setColor(ContextCompat.getColor(context, R.color.orange));
            linePaint.setStrokeWidth(2 * density);
            axisPaint.setColor(ContextCompat.getColor(context, R.color.gray_exit));
            axisPaint.setStrokeWidth(density);
            textPaint.setColor(ContextCompat.getColor(context, R.color.gray_exit));
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float left = padding;
            float right = getWidth() - padding;
            float top = padding;
            float bottom = getHeight() - padding;
            canvas.drawLine(left, bottom, right, bottom, axisPaint);
            canvas.drawLine(left, top, left, bottom, axisPaint);
            if (points.isEmpty()) {
                return;
            }
            // max starts at 0; when every value is 0, the max == 0 branch puts the points on the
            // axis instead of dividing by zero.
            float max = 0;
            for (ChartPoint point : points) {
                max = Math.max(max, point.getValue());
            }
            // One point gives step 0 and is drawn at the left edge. At density 1 and width 400,
            // left is 32 and right is 368, so 5 points are 84px apart.
            float step = points.size() > 1 ? (right - left) / (points.size() - 1) : 0;
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                float x = left + i * step;
                // With max 10, top 32 and bottom 268, a value of 5 lands at y 150, halfway up.
                float y = max == 0 ? bottom : bottom - (bottom - top) * point.getValue() / max;
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                // The dot's radius is twice the line width.
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
                // Whole values are printed without ".0": 3.0 shows as "3", 2.5 as "2.5".
                String value = point.getValue() == (int) point.getValue()
                        ? String.valueOf((int) point.getValue()) : String.valueOf(point.getValue());
                // The label's left edge starts at x, half a text size above the point.
                canvas.drawText(value, x, y - textPaint.getTextSize() / 2, textPaint);
                lastX = x;
                lastY = y;
            }
            // Both dates sit 1.5 text sizes below the axis; the last one is shifted left by its
            // measured width so that it ends at the right edge.
            float dateY = bottom + textPaint.getTextSize() * 1.5f;
            canvas.drawText(points.get(0).getDate(), left, dateY, textPaint);
            String lastDate = points.get(points.size() - 1).getDate();
            canvas.drawText(lastDate, right - textPaint.measureText(lastDate), dateY, textPaint);
        }
    }
}
