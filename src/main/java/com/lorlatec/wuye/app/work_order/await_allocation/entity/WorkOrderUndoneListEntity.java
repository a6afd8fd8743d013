/*
 * Wraps the list array of one page of work-order rows. WorkOrderAlreadyCompleteFragment's parser
 * reads it through getData and treats a null or empty list as "no rows on this page".
 */
package com.lorlatec.wuye.app.work_order.await_allocation.entity;

import java.util.List;

public class WorkOrderUndoneListEntity {
    private List<WorkOrderUndoneBaseEntity> list;

    public List<WorkOrderUndoneBaseEntity> getList() {
        return list;
    }
}
