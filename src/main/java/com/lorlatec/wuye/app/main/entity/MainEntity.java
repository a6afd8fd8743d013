package com.lorlatec.wuye.app.main.entity;

import java.util.ArrayList;

/**
 * Gathers the app version, permission lists, user info, completion statistics and a list of
 * related positions into one read-only object; any part is null when never set.
 */
public class MainEntity {

    private VersionEntity appVersion;
    private AuthEntity auth;
    private InfoEntity info;
    private FinishEntity finish;
    private ArrayList<PositionEntity> relateUser;

    public VersionEntity getAppVersion() {
        return appVersion;
    }

    public AuthEntity getAuth() {
        return auth;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public FinishEntity getFinish() {
        return finish;
    }

    public ArrayList<PositionEntity> getRelateUser() {
        return relateUser;
    }

}
