/*
 * Carries one approval step of a document as plain fields with getters and setters. The int codes
 * keep the meanings given in the class comment. The text fields hold the handler's name, the
 * modification time and the messages exactly as received.
 */
package com.garririx.qlsmanagestation.ui.bean;

/**
 * One step of a document's approval process. status 0 is pending; handleResult 0 or 4 is a return.
 */
public class DocProcessBean {

    /**
     * This is a primitive int. A value that was never set reads as 0, so such a step looks
     * pending.
     */
    private int status;
    /**
     * Both 0 and 4 count as a return, so any return check must test both values. An unset field is
     * 0 and therefore also reads as a return.
     */
    private int handleResult;
    /**
     * Document-level state carried on each step. This class defines no codes for it.
     */
    private int documentState;
    private String handleResultMsg;
    private String docProcessStatusMsg;
    private String handleUserRealName;
    /**
     * Modification time as the received text. Nothing here parses it or handles a time zone.
     */
    private String modifyTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

    public int getDocumentState() {
        return documentState;
    }

    public void setDocumentState(int documentState) {
        this.documentState = documentState;
    }

    public String getHandleResultMsg() {
        return handleResultMsg;
    }

    public void setHandleResultMsg(String handleResultMsg) {
        this.handleResultMsg = handleResultMsg;
    }

    public String getDocProcessStatusMsg() {
        return docProcessStatusMsg;
    }

    public void setDocProcessStatusMsg(String docProcessStatusMsg) {
        this.docProcessStatusMsg = docProcessStatusMsg;
    }

    public String getHandleUserRealName() {
        return handleUserRealName;
    }

    public void setHandleUserRealName(String handleUserRealName) {
        this.handleUserRealName = handleUserRealName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
