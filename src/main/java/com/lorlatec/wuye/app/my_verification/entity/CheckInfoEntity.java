/*
 * Plain data holder for one check item: category and parent category names and ids, requirement
 * and standard text, a remark, a state, a task id and two media lists. It has no logic of its own;
 * each field is read and written only through its getter and setter. A new instance returns null
 * from every getter, lists included, until something sets them.
 */
package com.lorlatec.wuye.app.my_verification.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.List;

public class CheckInfoEntity {
    private String cateName;
    private String cateid;
    private String check_require;
    private String checkstandard;
    private String id;
    private String parCateName;
    private String parCateid;
    /**
     * Two separate media lists, pic and pics, each with its own getter and setter; neither is
     * copied on set or get, so callers share the same list object.
     */
    private List<MediaEntity> pic;
    private List<MediaEntity> pics;
    private String remark;
    /**
     * State is kept as text, not a number, so any code that reads it compares strings such as "1"
     * rather than ints.
     */
    private String state;
    private String taskid;

    public String getCateName() {
        return cateName;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCheck_require() {
        return check_require;
    }

    public String getCheckstandard() {
        return checkstandard;
    }

    public String getId() {
        return id;
    }

    public String getParCateName() {
        return parCateName;
    }

    public String getParCateid() {
        return parCateid;
    }

    public List<MediaEntity> getPic() {
        return pic;
    }

    public List<MediaEntity> getPics() {
        return pics;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setCheck_require(String check_require) {
        this.check_require = check_require;
    }

    public void setCheckstandard(String checkstandard) {
        this.checkstandard = checkstandard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParCateName(String parCateName) {
        this.parCateName = parCateName;
    }

    public void setParCateid(String parCateid) {
        this.parCateid = parCateid;
    }

    public void setPic(List<MediaEntity> pic) {
        this.pic = pic;
    }

    public void setPics(List<MediaEntity> pics) {
        this.pics = pics;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
