/*
 * Holds the full detail record of one work order as read-only strings and lists: task content,
 * house, senders and receivers, complaint data, service times, prices, upload rules and the
 * planned staff. There are no setters or constructor arguments, so a field stays null unless
 * something outside this class writes it. Flags such as is_expires or is_require_upload and counts
 * such as limitNum are strings, so readers compare or parse them themselves.
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderTaskDetailsEntity {

    private String categortName;//工单类型名字
    private String coid;
    private String des;//备注
    private String handle_time;//任务完成时限
    private String houseName;
    private String house_id;
    private String houseer;
    private String hreceiverName;
    /**
     * A single string even though the name is plural; this class does not split it into separate
     * ids.
     */
    private String hreceiver_ids;
    private String hreceiver_status;
    private String id;
    //服务时间点
    private String endtime;
    private String starttime;


    private String receiverName;
    private String receiverid;
    private String require_upload;
    private String task_from;
    private String task_from_id;
    private String mobile;
    private String complain;
    /**
     * getTaskPic hands back this same list object, so changes a caller makes to it also change
     * this entity.
     */
    private List<MediaEntity> taskPic;
    private String finishtime;
    private String status;
    private String orisenderid;
    private String orisenderName;
    private String range_type;

    /**
     * Prices are kept as text, both here and in executePrice, and nothing converts them to
     * numbers; a caller doing arithmetic must parse them and handle null or non-numeric text.
     */
    private String defaultPrice;
    private String file_type;
    private String by_the_complainant;
    private String syid;
    private String complainant_depart;
    private String is_prev_complain;

    /**
     * Held as a string, so a caller that needs the number must parse it and decide what null or
     * non-numeric text means.
     */
    private String limitNum;//需要上传图片数量限制
    /**
     * Declared as ArrayList rather than List, so getPlan returns an ArrayList; the reference is
     * returned directly, not copied.
     */
    private ArrayList<WorkOrderItemScheduleEntity> plan;//计划人员实体类
    private String executePrice;

    private String deal_num;//投诉单号
    private String is_relay;//内部转接标签

    private String is_expires;//该工单是否过期
    private String is_require_upload;//上传图片是否必选

    /**
     * A string flag like the other is_ fields; compare it with equals, not ==.
     */
    private String is_hreceiver;
    public String getBy_the_complainant() {
        return by_the_complainant;
    }

    public String getCategortName() {
        return categortName;
    }

    public String getCoid() {
        return coid;
    }

    public String getComplain() {
        return complain;
    }

    public String getComplainant_depart() {
        return complainant_depart;
    }

    public String getDeal_num() {
        return deal_num;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getDes() {
        return des;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExecutePrice() {
        return executePrice;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getHouseer() {
        return houseer;
    }

    public String getHreceiverName() {
        return hreceiverName;
    }

    public String getHreceiver_ids() {
        return hreceiver_ids;
    }

    public String getHreceiver_status() {
        return hreceiver_status;
    }

    public String getId() {
        return id;
    }

    public String getIs_expires() {
        return is_expires;
    }

    public String getIs_hreceiver() {
        return is_hreceiver;
    }

    public String getIs_prev_complain() {
        return is_prev_complain;
    }

    public String getIs_relay() {
        return is_relay;
    }

    public String getIs_require_upload() {
        return is_require_upload;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrisenderName() {
        return orisenderName;
    }

    public String getOrisenderid() {
        return orisenderid;
    }

    public ArrayList<WorkOrderItemScheduleEntity> getPlan() {
        return plan;
    }

    public String getRange_type() {
        return range_type;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public String getRequire_upload() {
        return require_upload;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getSyid() {
        return syid;
    }

    public List<MediaEntity> getTaskPic() {
        return taskPic;
    }

    public String getTask_from() {
        return task_from;
    }

    public String getTask_from_id() {
        return task_from_id;
    }
}
