/*
 * Extends InfoResponseEntity with a category text, hint strings, a list of DepartmentEntity
 * entries and a sender id and name. Only getSender_name defaults a null to "", and every other
 * getter may return null.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;
import com.lorlatec.wuye.app.scan_code.entity.DepartmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题上报 entity
 */
public class ReportProblemResponseEntity extends InfoResponseEntity {
    private String catedes;
    /**
     * No setter, so the hints can only be read.
     */
    private ArrayList<String> DesHint;
    private List<DepartmentEntity> sender_list;
    private String sender_name;
    private String senderid;

    public String getCatedes() {
        return catedes;
    }

    public ArrayList<String> getDesHint() {
        return DesHint;
    }

    public List<DepartmentEntity> getSender_list() {
        return sender_list;
    }

    public String getSender_name() {
        // Null reads as "", so the name can be shown directly; senderid has no such default and
        // may be null.
        return sender_name == null ? "" : sender_name;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setCatedes(String catedes) {
        this.catedes = catedes;
    }

    public void setSender_list(List<DepartmentEntity> sender_list) {
        // Replaces the whole list reference rather than adding to it.
        this.sender_list = sender_list;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public static class SenderListEntity {

    }
}
