/*
 * Adds the task rows to InfoResponseEntity's fields; the field is named data but is read and
 * written through getList and setList.
 */
package com.lorlatec.wuye.app.my_tasks.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

public class MyTasksResponseEntity extends InfoResponseEntity {

    private List<MyTasksListEntity> data;

    public List<MyTasksListEntity> getList() {

        return data;
    }

    public void setList(List<MyTasksListEntity> list) {
       data = list;
    }
}
