package com.lorlatec.wuye.app.multipurpose.entity;

import java.util.List;

/**
 * One node of the estate's places: a building (build_syid), a room (house_syid) or an owner
 * (mobile, author_syid, cttId); a search answers buildings with their rooms and owners as child.
 * Also the report screen's area choices (id and name only).
 */
public class RoomNumberEntity {
    private String id;
    private String name;
    private String build_syid;
    private String house_syid;
    private String author_syid;
    private String mobile;
    private String cttId;
    private List<RoomNumberEntity> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuild_syid() {
        return build_syid;
    }

    public String getHouse_syid() {
        return house_syid;
    }

    public String getAuthor_syid() {
        return author_syid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCttId() {
        return cttId;
    }

    public List<RoomNumberEntity> getChild() {
        return child;
    }
}
