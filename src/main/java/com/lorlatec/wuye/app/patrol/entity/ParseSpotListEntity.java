/*
 * Parsed response whose data holds SpotEntity items, alongside what InfoResponseEntity carries.
 */
package com.lorlatec.wuye.app.patrol.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class ParseSpotListEntity extends InfoResponseEntity {
    private ArrayList<SpotEntity> data;


    public ArrayList<SpotEntity> getData() {
        return data;
    }


}
