/*
 * Holds a date text and a float value. writeToParcel and createFromParcel handle the two fields in
 * the same order, date then value, and that order must stay the same on both sides.
 */
package com.lorlatec.wuye.app.data_statistics.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a line chart: a date ("2026-12-01") and its value. Parcelable, because the points
 * reach LineChartFragment in its arguments.
 */
public class ChartPoint implements Parcelable {
    /**
     * There are no setters; here only createFromParcel assigns these fields.
     */
    private String date;
    private float value;

    public String getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeFloat(value);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public static final Creator<ChartPoint> CREATOR = new Creator<ChartPoint>() {
        @Override
        public ChartPoint createFromParcel(Parcel source) {
            ChartPoint point = new ChartPoint();
            point.date = source.readString();
            point.value = source.readFloat();
            return point;
        }

        @Override
        public ChartPoint[] newArray(int size) {
            return new ChartPoint[size];
        }
    };
}
