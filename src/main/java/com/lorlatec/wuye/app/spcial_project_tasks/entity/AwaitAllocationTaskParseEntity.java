/*
 * Parsed list of pending-allocation tasks; getList puts a new empty list in place of a missing
 * one, so iterating over it needs no null check.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "待分配专项任务" 得到返回数据后的本地解析对象
 */

public class AwaitAllocationTaskParseEntity extends MessageRequiteEntity {

    private List<AwaitAllocationTaskEntity> list;


    public List<AwaitAllocationTaskEntity> getList() {
        return list == null ? new ArrayList<AwaitAllocationTaskEntity>() : list;
    }
}
