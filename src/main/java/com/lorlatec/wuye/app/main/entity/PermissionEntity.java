/*
 * One shared set of right flags per process, reached only through getInstance, since the
 * constructor is private and the single instance is built when the class loads. Each right is a
 * boolean that its setter writes and its getter reads, and projectList holds the project modules.
 * clearAllTag puts the 22 flags that have setters back to false and sets projectList to null. Any
 * of those not set again after a clear reads false.
 */
package com.lorlatec.wuye.app.main.entity;

import java.util.List;

/**
 * The logged-in user's rights for this process, filled by the home screen from the main reply's
 * permission points and cleared on a new reply or a position switch. Rights nothing sets stay false.
 */
public class PermissionEntity {

    /**
     * Built eagerly when the class is first used, so getInstance never returns null and always
     * returns this same object.
     */
    private static final PermissionEntity INSTANCE = new PermissionEntity();

    /**
     * Every flag starts false, the default for a boolean field, until a setter or clearAllTag
     * changes it.
     */
    private boolean companyPosition;
    private boolean alreadySendOrder;
    private boolean pastDueSendOrder;
    private boolean awaitSendOrder;
    private boolean assignOrder;
    private boolean reportedOrder;
    private boolean workOrderExamine;
    private boolean workOrderSponsor;
    private boolean workOrderAwaitExamine;
    private boolean workOrderAssign;
    private boolean workOrderOvertime;
    private boolean workOrderUnassign;
    private boolean getFinishTask;
    private boolean getUnfinishTask;
    private boolean getComplainTask;
    private boolean haveTakePicture;
    private boolean assignDispatchTask;
    private boolean assignSpecialTask;
    private boolean ishaveScanCode;
    private boolean personageCentre;
    private boolean handoverPosition;
    private boolean closeTask;
    /**
     * completeOrder, alreadyComplete, alreadyQualified and needModification have getters but no
     * setter, and nothing in this class assigns them.
     */
    private boolean completeOrder;
    private boolean alreadyComplete;
    private boolean alreadyQualified;
    private boolean needModification;
    /**
     * Null at start and after clearAllTag, so readers of getProjectList must allow for null.
     */
    private List<ModuleEntity> projectList;
    private String releaseMsg;

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private PermissionEntity() {
    }

    public static PermissionEntity getInstance() {
        return INSTANCE;
    }

    /** All rights withdrawn, the project list dropped. */
    public void clearAllTag() {
        // Only the 22 flags with setters are reset here; the four getter-only flags and releaseMsg
        // are left as they are.
        companyPosition = false;
        alreadySendOrder = false;
        pastDueSendOrder = false;
        awaitSendOrder = false;
        assignOrder = false;
        reportedOrder = false;
        workOrderExamine = false;
        workOrderSponsor = false;
        workOrderAwaitExamine = false;
        workOrderAssign = false;
        workOrderOvertime = false;
        workOrderUnassign = false;
        getFinishTask = false;
        getUnfinishTask = false;
        getComplainTask = false;
        haveTakePicture = false;
        assignDispatchTask = false;
        assignSpecialTask = false;
        ishaveScanCode = false;
        personageCentre = false;
        handoverPosition = false;
        closeTask = false;
        // Set to null rather than an empty list, so getProjectList returns null after a clear.
        projectList = null;
    }

    public boolean isCompanyPosition() {
        return companyPosition;
    }

    public void setCompanyPosition(boolean companyPosition) {
        this.companyPosition = companyPosition;
    }

    public boolean isAlreadySendOrder() {
        return alreadySendOrder;
    }

    public void setAlreadySendOrder(boolean alreadySendOrder) {
        this.alreadySendOrder = alreadySendOrder;
    }

    public boolean isPastDueSendOrder() {
        return pastDueSendOrder;
    }

    public void setPastDueSendOrder(boolean pastDueSendOrder) {
        this.pastDueSendOrder = pastDueSendOrder;
    }

    public boolean isAwaitSendOrder() {
        return awaitSendOrder;
    }

    public void setAwaitSendOrder(boolean awaitSendOrder) {
        this.awaitSendOrder = awaitSendOrder;
    }

    public boolean isAssignOrder() {
        return assignOrder;
    }

    public void setAssignOrder(boolean assignOrder) {
        this.assignOrder = assignOrder;
    }

    public boolean isReportedOrder() {
        return reportedOrder;
    }

    public void setReportedOrder(boolean reportedOrder) {
        this.reportedOrder = reportedOrder;
    }

    public boolean isWorkOrderExamine() {
        return workOrderExamine;
    }

    public void setWorkOrderExamine(boolean workOrderExamine) {
        this.workOrderExamine = workOrderExamine;
    }

    public boolean isWorkOrderSponsor() {
        return workOrderSponsor;
    }

    public void setWorkOrderSponsor(boolean workOrderSponsor) {
        this.workOrderSponsor = workOrderSponsor;
    }

    public boolean isWorkOrderAwaitExamine() {
        return workOrderAwaitExamine;
    }

    public void setWorkOrderAwaitExamine(boolean workOrderAwaitExamine) {
        this.workOrderAwaitExamine = workOrderAwaitExamine;
    }

    /**
     * workOrderAssign, workOrderOvertime and workOrderUnassign, like personageCentre and
     * handoverPosition, have setters and are reset by clearAllTag, but this class gives no getter
     * for them.
     */
    public void setWorkOrderAssign(boolean workOrderAssign) {
        this.workOrderAssign = workOrderAssign;
    }

    public void setWorkOrderOvertime(boolean workOrderOvertime) {
        this.workOrderOvertime = workOrderOvertime;
    }

    public void setWorkOrderUnassign(boolean workOrderUnassign) {
        this.workOrderUnassign = workOrderUnassign;
    }

    public boolean isGetFinishTask() {
        return getFinishTask;
    }

    public void setGetFinishTask(boolean getFinishTask) {
        this.getFinishTask = getFinishTask;
    }

    public boolean isGetUnfinishTask() {
        return getUnfinishTask;
    }

    public void setGetUnfinishTask(boolean getUnfinishTask) {
        this.getUnfinishTask = getUnfinishTask;
    }

    public boolean isGetComplainTask() {
        return getComplainTask;
    }

    public void setGetComplainTask(boolean getComplainTask) {
        this.getComplainTask = getComplainTask;
    }

    public boolean isHaveTakePicture() {
        return haveTakePicture;
    }

    public void setHaveTakePicture(boolean haveTakePicture) {
        this.haveTakePicture = haveTakePicture;
    }

    public boolean isAssignDispatchTask() {
        return assignDispatchTask;
    }

    public void setAssignDispatchTask(boolean assignDispatchTask) {
        this.assignDispatchTask = assignDispatchTask;
    }

    public boolean isAssignSpecialTask() {
        return assignSpecialTask;
    }

    public void setAssignSpecialTask(boolean assignSpecialTask) {
        this.assignSpecialTask = assignSpecialTask;
    }

    /**
     * This getter is named ishaveScanCode(), not the is-plus-capital form the other getters use,
     * so callers must use this exact name.
     */
    public boolean ishaveScanCode() {
        return ishaveScanCode;
    }

    public void setIshaveScanCode(boolean ishaveScanCode) {
        this.ishaveScanCode = ishaveScanCode;
    }

    public void setPersonageCentre(boolean personageCentre) {
        this.personageCentre = personageCentre;
    }

    public void setHandoverPosition(boolean handoverPosition) {
        this.handoverPosition = handoverPosition;
    }

    public boolean isCloseTask() {
        return closeTask;
    }

    public void setCloseTask(boolean closeTask) {
        this.closeTask = closeTask;
    }

    public boolean isCompleteOrder() {
        return completeOrder;
    }

    public boolean isAlreadyComplete() {
        return alreadyComplete;
    }

    public boolean isAlreadyQualified() {
        return alreadyQualified;
    }

    public boolean isNeedModification() {
        return needModification;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show through this shared
     * instance.
     */
    public List<ModuleEntity> getProjectList() {
        return projectList;
    }

    /**
     * Keeps the caller's list by reference; a later clearAllTag drops the reference here without
     * emptying the caller's list.
     */
    public void setProjectList(List<ModuleEntity> projectList) {
        this.projectList = projectList;
    }

    /** A message shown instead of the release dialog; nothing sets one. */
    public String getReleaseMsg() {
        return releaseMsg;
    }
}
