package com.lorlatec.wuye.app.data_statistics.entity;

/**
 * One statistics row: a unit (or an employee) with its task count, finished count and completion
 * rate (a fraction as text, "0.75"). judge is the row's own level and findId its id, which open the
 * next level down.
 */
public class FormItem {
    private int findId;
    private int judge;
    private String name;
    private String total;
    private String finish;
    private String rate;

    public int getFindId() {
        return findId;
    }

    public int getJudge() {
        return judge;
    }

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
}
