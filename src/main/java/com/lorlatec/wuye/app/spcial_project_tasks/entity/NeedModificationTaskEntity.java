package com.lorlatec.wuye.app.spcial_project_tasks.entity;

/**
 * A sent special task as the need-modification, qualified and completed lists show it: id, title
 * (des), who issued it (orisender) and who is responsible (receiver), the due, done and checked
 * times (seconds; finishtime "0" = not done), is_overtime "1" when late, status.
 */
public class NeedModificationTaskEntity {
    private String id;
    private String des;
    private String orisender;
    private String receiver;
    private String endtime;
    private String finishtime;
    private String checktime;
    private String is_overtime;
    private String status;

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public String getOrisender() {
        return orisender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getChecktime() {
        return checktime;
    }

    public String getIs_overtime() {
        return is_overtime;
    }

    public String getStatus() {
        return status;
    }
}
