package com.lorlatec.wuye.app.data_statistics.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

/**
 * 员工图表: {"status", "msg", "data": {"all": [ChartPoint], "day": [...], "temp": [...]}}, the
 * points of all tasks, daily tasks and special (temporary) tasks.
 */
public class DataEmployeeChartDetailEntity extends InfoResponseEntity {
    private ChartData data;

    public ChartData getData() {
        return data;
    }

    public static class ChartData {
        private ArrayList<ChartPoint> all;
        private ArrayList<ChartPoint> day;
        private ArrayList<ChartPoint> temp;

        public ArrayList<ChartPoint> getAll() {
            return all;
        }

        public ArrayList<ChartPoint> getDay() {
            return day;
        }

        public ArrayList<ChartPoint> getTemp() {
            return temp;
        }
    }
}
