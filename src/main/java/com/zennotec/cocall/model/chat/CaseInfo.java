/*
 * Holds a Realm record that mixes case fields (number, title, type, stage, times, judge, clerk,
 * court, place, remark, summary, archived flag) with message fields (misId, msgId, content, urls,
 * send time, read flag). The case fields are read and written only through the overridden
 * one-letter methods, and the public getters and setters forward to them. The message fields are
 * read and written directly. A no-argument method and a one-argument method with the same letter
 * touch different fields here, so the parameter type, not the letter, decides which field a call
 * reaches.
 */
package com.zennotec.cocall.model.chat;

import io.realm.ac;
import io.realm.RealmModel;

public class CaseInfo implements ac, RealmModel {

    /**
     * When the instance is a Realm proxy subclass, its object context is injected before anything
     * else runs; a plain new CaseInfo() skips the branch and stays an unmanaged object.
     */
    public CaseInfo() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private String caseNumber;

    /**
     * Forwards to j(String), which stores caseNumber; no public getter exists, and only f()
     * returns it.
     */
    public void setCaseNumber(String caseNumber) { j(caseNumber); }

    private String title;

    public String getTitle() { return i(); }

    public void setTitle(String title) { l(title); }

    private String caseType;

    public void setCaseType(String caseType) { k(caseType); }

    private Integer stage;

    /**
     * Goes through b(Integer); b(boolean) is the archived setter, so the Integer type of the
     * argument decides which field changes.
     */
    public void setStage(Integer stage) { b(stage); }

    private Long filedTime;

    public Long getFiledTime() { return g(); }

    public void setFiledTime(Long filedTime) { d(filedTime); }

    private Long closedTime;

    public void setClosedTime(Long closedTime) { e(closedTime); }

    private Long updatedTime;

    public void setUpdatedTime(Long updatedTime) { f(updatedTime); }


    /**
     * Reads through r(), which returns updatedTime; r(String), with the same letter, writes
     * summary instead.
     */
    public Long getUpdatedTime() { return r(); }

    private String judgeName;

    /**
     * j() returns judgeName, while j(String) writes caseNumber; the judge-name setter below goes
     * through m(String).
     */
    public String getJudgeName() { return j(); }

    public void setJudgeName(String judgeName) { m(judgeName); }

    private String clerkName;

    public void setClerkName(String clerkName) { n(clerkName); }

    private String courtName;

    public String getCourtName() { return o(); }

    public void setCourtName(String courtName) { q(courtName); }

    private String hearingPlace;

    /**
     * o(String) writes hearingPlace, but o() returns courtName, so setHearingPlace and
     * getCourtName share a letter without sharing a field.
     */
    public void setHearingPlace(String hearingPlace) { o(hearingPlace); }

    private String remark;

    public void setRemark(String remark) { p(remark); }

    private String summary;

    public void setSummary(String summary) { r(summary); }

    private boolean archived;

    public void setArchived(boolean archived) { b(archived); }

    /** the MIS (service account) the message came from */
    private String misId;
    /**
     * The fields from misId to read are accessed directly, with no one-letter method between the
     * public accessor and the field.
     */
    private long msgId;
    private String msgType;
    private String content;
    /**
     * Boxed, so it stays null until setSender is called.
     */
    private Integer sender;
    private String senderName;
    private String picId;
    /** the web link */
    private String url;
    private String mobileUrl;
    private String appUrl;
    /**
     * sendTime and ts are separate longs; both start at 0, and getTime returns only sendTime.
     */
    private long sendTime;
    private long ts;
    private boolean read;

    public void setMisId(String misId) { this.misId = misId; }

    public long getMsgId() { return msgId; }

    public void setMsgId(long msgId) { this.msgId = msgId; }

    public void setMsgType(String msgType) { this.msgType = msgType; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public void setSender(Integer sender) { this.sender = sender; }

    public void setSenderName(String senderName) { this.senderName = senderName; }

    public void setPicId(String picId) { this.picId = picId; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public void setMobileUrl(String mobileUrl) { this.mobileUrl = mobileUrl; }

    public void setAppUrl(String appUrl) { this.appUrl = appUrl; }

    /** the send time */
    public long getTime() { return sendTime; }

    public void setSendTime(long sendTime) { this.sendTime = sendTime; }

    public void setTs(long ts) { this.ts = ts; }

    public void setRead(boolean read) { this.read = read; }

    @Override
    public void b(Integer stage) { this.stage = stage; }

    @Override
    public void b(boolean archived) { this.archived = archived; }

    @Override
    public void d(Long filedTime) { this.filedTime = filedTime; }

    @Override
    public void e(Long closedTime) { this.closedTime = closedTime; }

    @Override
    public String f() { return caseNumber; }

    @Override
    public void f(Long updatedTime) { this.updatedTime = updatedTime; }

    @Override
    public Long g() { return filedTime; }

    @Override
    public String h() { return caseType; }

    @Override
    public String i() { return title; }

    @Override
    public String j() { return judgeName; }

    @Override
    public void j(String caseNumber) { this.caseNumber = caseNumber; }

    @Override
    public Integer k() { return stage; }

    @Override
    public void k(String caseType) { this.caseType = caseType; }

    @Override
    public String l() { return clerkName; }

    @Override
    public void l(String title) { this.title = title; }

    @Override
    public String m() { return hearingPlace; }

    @Override
    public void m(String judgeName) { this.judgeName = judgeName; }

    @Override
    public String n() { return remark; }

    @Override
    public void n(String clerkName) { this.clerkName = clerkName; }

    @Override
    public String o() { return courtName; }

    @Override
    public void o(String hearingPlace) { this.hearingPlace = hearingPlace; }

    @Override
    public String p() { return summary; }

    @Override
    public void p(String remark) { this.remark = remark; }

    @Override
    public Long q() { return closedTime; }

    @Override
    public void q(String courtName) { this.courtName = courtName; }

    @Override
    public Long r() { return updatedTime; }

    @Override
    public void r(String summary) { this.summary = summary; }

    /**
     * Returns archived; this is the only reader of that field, as no public getter for it exists.
     */
    @Override
    public boolean s() { return archived; }
}
