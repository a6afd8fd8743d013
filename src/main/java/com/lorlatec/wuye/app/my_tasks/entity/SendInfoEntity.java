/*
 * Holds three values for a task: checktype and rate as ints that read 0 until set, and ratetype as
 * a string that stays null until set. Both MyTaskDesEntity and MyTasksListEntity embed one.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

public class SendInfoEntity {
    private int checktype;
    private int rate;
    private String ratetype;

    public int getChecktype() {
        return checktype;
    }

    public int getRate() {
        return rate;
    }

    public String getRatetype() {
        return ratetype;
    }

    public void setChecktype(int checktype) {
        this.checktype = checktype;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRatetype(String ratetype) {
        this.ratetype = ratetype;
    }
}
