/*
 * Holds the detail of one managed document as plain mutable fields: identity and title, draft
 * author and times, send and copy office ids, body content, processing fields, numbering and
 * flags, plus four DocProcessBean stages, a RedHeadBean and a list of UserBean. Each field is read
 * and written only through its own getter and setter, with no checks or conversions, so whatever a
 * caller sets, including null, is handed back unchanged. toString joins most of the fields into
 * one line for logging.
 */
package com.garririx.qlsmanagestation.ui.bean;

import java.util.List;

public class ManagerDocDetail {
    private int id;
    private String title;
    private String applyDate;
    private int paperId;
    private String paperName;
    private String reason;
    private String attachment;
    /**
     * The explicit 0 equals Java's default for int, so an unset draft user id reads 0 exactly as
     * it would without the initializer.
     */
    private int draftUserId=0;
    private String draftUserName;
    private String draftDatetime;
    private String createTime;
    /**
     * Stored as a String, not an int like the other ids, so whatever office id text arrives is
     * kept verbatim; this class never parses or splits it.
     */
    private String sendOfficeId;
    private String copyOfficeId;
    private String content;
    private String contentAtt;
    private int processType;
    private String processAudio;

    /**
     * thId and docJyNum have accessors like every other field but are not part of the toString
     * output.
     */
    private int thId;
    private String docJyNum;

    private String docNum;
    /**
     * docPub and urgent are plain ints with no range checks, so their setters accept any value.
     */
    private int docPub;
    private int urgent;

    /**
     * The four DocProcessBean references are independent of each other; nothing here links
     * currentFlow to checkDoc, audioDoc or sendDoc, and any of them stays null until its setter
     * runs.
     */
    private DocProcessBean currentFlow;
    private DocProcessBean checkDoc;
    private DocProcessBean audioDoc;
    private DocProcessBean sendDoc;
    private RedHeadBean redHead;
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * later changes to the list by either side are visible through this bean.
     */
    private List<UserBean> draftUserAndCopyUserRealName;

    public String getDocJyNum() {
        return docJyNum;
    }

    public void setDocJyNum(String docJyNum) {
        this.docJyNum = docJyNum;
    }

    public int getThId() {
        return thId;
    }

    public void setThId(int thId) {
        this.thId = thId;
    }

    public String getDraftUserName() {
        return draftUserName;
    }

    public void setDraftUserName(String draftUserName) {
        this.draftUserName = draftUserName;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getDraftUserId() {
        return draftUserId;
    }

    public void setDraftUserId(int draftUserId) {
        this.draftUserId = draftUserId;
    }

    public String getDraftDatetime() {
        return draftDatetime;
    }

    public void setDraftDatetime(String draftDatetime) {
        this.draftDatetime = draftDatetime;
    }

    public String getSendOfficeId() {
        return sendOfficeId;
    }

    public void setSendOfficeId(String sendOfficeId) {
        this.sendOfficeId = sendOfficeId;
    }

    public String getCopyOfficeId() {
        return copyOfficeId;
    }

    public void setCopyOfficeId(String copyOfficeId) {
        this.copyOfficeId = copyOfficeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentAtt() {
        return contentAtt;
    }

    public void setContentAtt(String contentAtt) {
        this.contentAtt = contentAtt;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public String getProcessAudio() {
        return processAudio;
    }

    public void setProcessAudio(String processAudio) {
        this.processAudio = processAudio;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public int getDocPub() {
        return docPub;
    }

    public void setDocPub(int docPub) {
        this.docPub = docPub;
    }

    public int getUrgent() {
        return urgent;
    }

    public void setUrgent(int urgent) {
        this.urgent = urgent;
    }

    public DocProcessBean getCheckDoc() {
        return checkDoc;
    }

    public void setCheckDoc(DocProcessBean checkDoc) {
        this.checkDoc = checkDoc;
    }

    public DocProcessBean getAudioDoc() {
        return audioDoc;
    }

    public void setAudioDoc(DocProcessBean audioDoc) {
        this.audioDoc = audioDoc;
    }

    public DocProcessBean getSendDoc() {
        return sendDoc;
    }

    public void setSendDoc(DocProcessBean sendDoc) {
        this.sendDoc = sendDoc;
    }

    public RedHeadBean getRedHead() {
        return redHead;
    }

    public void setRedHead(RedHeadBean redHead) {
        this.redHead = redHead;
    }

    public DocProcessBean getCurrentFlow() {
        return currentFlow;
    }

    public void setCurrentFlow(DocProcessBean currentFlow) {
        this.currentFlow = currentFlow;
    }

    public List<UserBean> getDraftUserAndCopyUserRealName() {
        return draftUserAndCopyUserRealName;
    }

    public void setDraftUserAndCopyUserRealName(List<UserBean> draftUserAndCopyUserRealName) {
        this.draftUserAndCopyUserRealName = draftUserAndCopyUserRealName;
    }

    /**
     * Builds the text by concatenation in roughly declaration order; String fields are wrapped in
     * single quotes and print as null when unset, and nested beans contribute their own toString.
     * thId, docJyNum and draftUserName are left out.
     */
    @Override
    public String toString() {
        return "ManagerDocDetail{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", applyDate='" + applyDate + '\'' +
                ", paperId=" + paperId +
                ", paperName='" + paperName + '\'' +
                ", reason='" + reason + '\'' +
                ", attachment='" + attachment + '\'' +
                ", draftUserId=" + draftUserId +
                ", draftDatetime='" + draftDatetime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", sendOfficeId='" + sendOfficeId + '\'' +
                ", copyOfficeId='" + copyOfficeId + '\'' +
                ", content='" + content + '\'' +
                ", contentAtt='" + contentAtt + '\'' +
                ", processType=" + processType +
                ", processAudio='" + processAudio + '\'' +
                ", docNum='" + docNum + '\'' +
                ", docPub=" + docPub +
                ", urgent=" + urgent +
                ", currentFlow=" + currentFlow +
                ", checkDoc=" + checkDoc +
                ", audioDoc=" + audioDoc +
                ", sendDoc=" + sendDoc +
                ", redHead=" + redHead +
                ", draftUserAndCopyUserRealName=" + draftUserAndCopyUserRealName +
                '}';
    }
}
