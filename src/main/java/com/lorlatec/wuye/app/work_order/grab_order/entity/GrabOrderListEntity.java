package com.lorlatec.wuye.app.work_order.grab_order.entity;

/**
 * 描述: 抢单列表的实体类
 */
public class GrabOrderListEntity {
}
