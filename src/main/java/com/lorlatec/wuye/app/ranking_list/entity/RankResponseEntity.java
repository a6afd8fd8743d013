package com.lorlatec.wuye.app.ranking_list.entity;

import com.google.gson.annotations.SerializedName;
import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.List;

/**
 * 用户排名: {"status", "msg", "data": [RankEntity]}, one page of the ranking.
 */
public class RankResponseEntity extends InfoResponseEntity {
    @SerializedName("data")
    private List<RankEntity> list;

    public List<RankEntity> getList() {
        return list;
    }
}
