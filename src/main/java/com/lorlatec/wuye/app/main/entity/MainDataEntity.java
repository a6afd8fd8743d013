package com.lorlatec.wuye.app.main.entity;

/**
 * Groups the permissions, position and completion statistics of one payload; unlike MainEntity,
 * info here is a PositionEntity.
 */
public class MainDataEntity {

    private AuthEntity auth;//表明权限点

    private PositionEntity info;//表明职位信息

    private FinishEntity finish;//完成状况统计

    public AuthEntity getAuth() {
        return auth;
    }

    public PositionEntity getInfo() {
        return info;
    }

    public FinishEntity getFinish() {
        return finish;
    }
}
