/*
 * Holds the logged-in user's numeric id, read through getUserid.
 */
package com.lorlatec.wuye.app.entity;

import java.io.Serializable;

/**
 * 登录用户
 */
public class LoginUserEntity implements Serializable {
    private int userid;

    public int getUserid() {
        return userid;
    }
}
