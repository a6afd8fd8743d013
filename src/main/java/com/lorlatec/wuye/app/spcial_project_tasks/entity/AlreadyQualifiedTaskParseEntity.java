/*
 * Parsed list of finished special tasks on top of MessageRequiteEntity; getList returns a new
 * empty list when none was set, so callers never get null.
 */
package com.lorlatec.wuye.app.spcial_project_tasks.entity;

import com.lorlatec.wuye.entity.MessageRequiteEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "已完成专项任务" 得到返回数据后的本地解析对象
 */

public class AlreadyQualifiedTaskParseEntity extends MessageRequiteEntity {


    private List<AlreadyQualifiedTaskEntity> list;


    public List<AlreadyQualifiedTaskEntity> getList() {
        return list == null ? new ArrayList<AlreadyQualifiedTaskEntity>() : list;
    }

}
