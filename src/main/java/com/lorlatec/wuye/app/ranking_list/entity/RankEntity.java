package com.lorlatec.wuye.app.ranking_list.entity;

/**
 * One row of the user ranking: place, user name, department and the number of rectified problems.
 */
public class RankEntity {
    private int ranking;
    private String name;
    private String department;
    private String rectify;

    public int getRanking() {
        return ranking;
    }

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getRectify() {
        return rectify;
    }
}
