package com.lorlatec.wuye.app.work_order.entity;

/**
 * Pending counts of the work-order hub's modules, one field per module name (the server's
 * spelling).
 */
public class WorkOrderTaskNum {
    private int DispatchEstateTask;
    private int DispatchAssignCenter;
    private int DispatchRushCenter;
    private int DispatchComplainChexk;
    private int DispatchunfinishTask;

    public int getDispatchEstateTask() {
        return DispatchEstateTask;
    }

    public int getDispatchAssignCenter() {
        return DispatchAssignCenter;
    }

    public int getDispatchRushCenter() {
        return DispatchRushCenter;
    }

    public int getDispatchComplainChexk() {
        return DispatchComplainChexk;
    }

    public int getDispatchunfinishTask() {
        return DispatchunfinishTask;
    }
}
