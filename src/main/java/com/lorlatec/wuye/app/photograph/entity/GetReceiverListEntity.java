package com.lorlatec.wuye.app.photograph.entity;

import com.lorlatec.wuye.app.scan_code.entity.DepartmentListEntity;

import java.util.ArrayList;

/**
 * A department that can receive a task: its users, or, without users, the person who sends its
 * tasks on.
 */
public class GetReceiverListEntity {
    private String id;
    private String name;
    private String senderid;
    private String sender_name;
    private ArrayList<DepartmentListEntity> userList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getSender_name() {
        return sender_name;
    }

    public ArrayList<DepartmentListEntity> getUserList() {
        return userList;
    }
}
