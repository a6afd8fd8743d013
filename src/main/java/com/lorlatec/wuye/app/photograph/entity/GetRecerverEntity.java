package com.lorlatec.wuye.app.photograph.entity;

import java.util.ArrayList;

/**
 * The receivers a task may go to; is_company "1" means the first user of the first department is
 * the receiver.
 */
public class GetRecerverEntity {
    private String is_company;
    private ArrayList<GetReceiverListEntity> list;

    public String getIs_company() {
        return is_company;
    }

    public ArrayList<GetReceiverListEntity> getList() {
        return list;
    }
}
