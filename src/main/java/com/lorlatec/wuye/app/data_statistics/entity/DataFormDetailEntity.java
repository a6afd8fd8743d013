package com.lorlatec.wuye.app.data_statistics.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

/**
 * 统计详情: {"status", "msg", "data": {"name", "total", "finish", "rate", "rankList": [FormItem]}}.
 * name and the counts sum up the unit asked for; rankList is one page of its rows, absent after
 * the last page.
 */
public class DataFormDetailEntity extends InfoResponseEntity {
    private FormData data;

    public FormData getData() {
        return data;
    }

    public static class FormData {
        private String name;
        private String total;
        private String finish;
        private String rate;
        private List<FormItem> rankList;

        public String getName() {
            return name;
        }

        public String getTotal() {
            return total;
        }

        public String getFinish() {
            return finish;
        }

        public String getRate() {
            return rate;
        }

        public List<FormItem> getRankList() {
            return rankList;
        }
    }
}
