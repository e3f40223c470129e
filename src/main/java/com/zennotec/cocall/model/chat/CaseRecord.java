/*
 * Holds a Realm record whose case-named and schedule-named public accessors share storage. The
 * one-letter setters write schedule fields such as sid, startTime, startDateYmd, hearingTime,
 * courtId and repeatEndDateYmd. Setting the start, end or repeat end through the day-aware setters
 * also stores that moment's day as a yyyyMMdd integer, while the setNext* and plain time setters
 * store only the moment. Status, hint, repeatType and the other plain schedule fields are accessed
 * directly. Because one-letter names are overloaded across fields, the static type of the argument
 * decides which field a call writes.
 */
package com.zennotec.cocall.model.chat;

import com.zennotec.cocall.util.DateUtils;
import io.realm.RealmModel;
import io.realm.au;
import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

public class CaseRecord implements RealmModel, au {

    private String caseNumber;
    private int caseType;
    private long filedTime;
    private long closedTime;
    private long updatedTime;
    private int stage;
    private long hearingTime;
    private int courtId;
    private Integer judgeId;
    private String title;
    private Long amount;
    private Integer clerkId;
    private String partyA;
    private String partyB;
    private String summary;
    private String remark;
    private int priority;
    private int sequence;
    private RealmList<Profile> documents;
    private int pageCount;

    public CaseRecord() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * s() reads and g(String) writes sid, the primary key, so the case number and the schedule id
     * are one value; setSid and getScheduleId use the same pair.
     */
    public String getCaseNumber() { return s(); }
    public void setCaseNumber(String caseNumber) { g(caseNumber); }

    public int getCaseType() { return t(); }
    /**
     * e(int) writes caseType, while e(long) writes startTime, so an int argument here never moves
     * the start.
     */
    public void setCaseType(int caseType) { e(caseType); }

    public long getFiledTime() { return u(); }
    /**
     * e(long) writes startTime only and leaves startDateYmd as it was; getFiledTime reads the same
     * startTime through u().
     */
    public void setFiledTime(long filedTime) { e(filedTime); }

    public long getClosedTime() { return v(); }
    public void setClosedTime(long closedTime) { f(closedTime); }

    public long getUpdatedTime() { return w(); }
    // also stores the day of the update as a yyyyMMdd number
    public void setUpdatedTime(long updatedTime) {
        // Writes the time first; if the formatting or parsing below throws, the new time stays
        // stored with the old day number.
        g(updatedTime);
        String timeStr = DateUtils.formatDate(updatedTime, "yyyyMMdd");
        // f(int) stores the parsed day in startDateYmd, which getStage, getStartDay and
        // getStartDateYmd all read; Integer.parseInt throws NumberFormatException if the formatted
        // text is not a number.
        f(Integer.parseInt(timeStr));
    }

    public int getStage() { return x(); }

    public long getHearingTime() { return y(); }
    // also stores the day of the hearing as a yyyyMMdd number
    public void setHearingTime(long hearingTime) {
        // Stores hearingTime before its day, in the same order as setUpdatedTime.
        h(hearingTime);
        String timeStr = DateUtils.formatDate(hearingTime, "yyyyMMdd");
        // g(int) puts the day into courtId, which getCourtId and getEndDay read; a long argument
        // would have selected g(long) and written startTime instead.
        g(Integer.parseInt(timeStr));
    }

    public int getCourtId() { return z(); }


    public Integer getJudgeId() { return A(); }
    public void setJudgeId(Integer judgeId) { b(judgeId); }

    public String getTitle() { return B(); }
    public void setTitle(String title) { h(title); }

    public Long getAmount() { return C(); }
    /**
     * A null amount stores null but leaves the previous day number in repeatEndDateYmd, so
     * getRepeatEndDateYmd can still return a day afterwards.
     */
    public void setAmount(Long amount) {
        b(amount);
        if (amount != null) {
            // day of the value as a yyyyMMdd number
            c(Integer.valueOf(Integer.parseInt(
                    DateUtils.formatDate(amount.longValue(), "yyyyMMdd"))));
        }
    }

    /**
     * D() returns repeatEndDateYmd, the day number that setAmount stores; no public setter writes
     * it directly.
     */
    public Integer getClerkId() { return D(); }

    public String getPartyA() { return E(); }
    public void setPartyA(String partyA) { i(partyA); }

    public String getPartyB() { return F(); }
    public void setPartyB(String partyB) { j(partyB); }

    public String getSummary() { return G(); }
    public void setSummary(String summary) { k(summary); }

    /**
     * l(String) writes remark, whose only reader is H(); no public getter returns it.
     */
    public void setRemark(String remark) { l(remark); }

    public int getPriority() { return I(); }
    public void setPriority(int priority) { h(priority); }

    public void setSequence(int sequence) { i(sequence); }

    public RealmList<Profile> getDocuments() { return K(); }
    public void setDocuments(RealmList<Profile> documents) { b(documents); }

    public int getPageCount() { return L(); }
    /**
     * j(int) writes pageCount, while j(String) writes partyB, which setPlace also uses.
     */
    public void setPageCount(int pageCount) { j(pageCount); }

    /**
     * A schedule. sid is read and written by caseNumber; startTime by updatedTime and filedTime,
     * startDateYmd by stage; the end time is hearingTime (also closedTime) with its day in courtId;
     * the repeat end is amount with its day in repeatEndDateYmd (clerkId); the receivers are
     * documents and the place is partyB.
     */
    @PrimaryKey
    private String sid;
    /**
     * Written by setFiledTime, setUpdatedTime, setStartTime and setNextStartTime, and read by
     * getFiledTime, getUpdatedTime and getStartTime.
     */
    private long startTime;
    private int startDateYmd;
    /**
     * Boxed, so it stays null until a non-null repeat end is set.
     */
    private Integer repeatEndDateYmd;
    private int status;
    private int recvStatus;
    private int recvCount;
    private int creator;
    private long createDate;
    private long modifyDate;
    /** minutes to remind ahead of the start; null for no reminder */
    private Integer hint;
    /** day, week or month; null when the schedule does not repeat */
    private String repeatType;
    private String content;
    private String mid;

    public String getSid() { return s(); }
    public void setSid(String sid) { g(sid); }

    public String getScheduleId() { return s(); }

    /**
     * Forwards to setUpdatedTime, so the day number of the start is refreshed together with the
     * time.
     */
    public long getStartTime() { return getUpdatedTime(); }
    public void setStartTime(long startTime) { setUpdatedTime(startTime); }

    /** moves the start without touching its day number */
    public void setNextStartTime(long startTime) { e(startTime); }

    public int getStartDateYmd() { return x(); }

    public int getStartDay() { return x(); }

    /**
     * Forwards to the hearing-time pair: hearingTime holds the end and courtId holds its day.
     */
    public long getEndTime() { return getHearingTime(); }
    public void setEndTime(long endTime) { setHearingTime(endTime); }

    /** moves the end without touching its day number */
    public void setNextEndTime(long endTime) { f(endTime); }

    public int getEndDay() { return z(); }

    public Long getRepeatEnd() { return getAmount(); }
    public void setRepeatEnd(Long repeatEnd) { setAmount(repeatEnd); }

    public Long getRepeatEndDate() { return getAmount(); }

    public Integer getRepeatEndDateYmd() { return D(); }


    public String getRepeatType() { return repeatType; }
    public void setRepeatType(String repeatType) { this.repeatType = repeatType; }

    public String getRepeatMode() { return repeatType; }

    public String getRepeatUnit() { return repeatType; }

    public Integer getHint() { return hint; }
    public void setHint(Integer hint) { this.hint = hint; }

    public Integer getRemindMinutes() { return hint; }

    public Integer getRemind() { return hint; }

    public int getCreator() { return creator; }
    public void setCreator(int creator) { this.creator = creator; }

    public int getCreatorId() { return creator; }

    public long getCreateDate() { return createDate; }
    public void setCreateDate(long createDate) { this.createDate = createDate; }

    public long getModifyDate() { return modifyDate; }
    public void setModifyDate(long modifyDate) { this.modifyDate = modifyDate; }

    /**
     * The place shares partyB with getPartyB, getLocation and setPartyB.
     */
    public String getPlace() { return F(); }
    public void setPlace(String place) { j(place); }

    public String getLocation() { return F(); }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public void setMid(String mid) { this.mid = mid; }

    /** 1 valid, 0 deleted; 0 is never listed */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    /** the change the current user has to take in: 2 created, 3 changed, 4 deleted, 5 removed */
    public int getChangeType() { return recvStatus; }

    /** the current user's answer: 0 declined, 1 accepted, 2 pending; 3 to 5 as getChangeType */
    public int getRecvStatus() { return recvStatus; }
    /**
     * getChangeType, getReceiverStatus and getRecvStatus all return this one int.
     */
    public void setRecvStatus(int recvStatus) { this.recvStatus = recvStatus; }

    public int getReceiverStatus() { return recvStatus; }

    public int getRemindState() { return status; }

    /**
     * Takes an Integer but stores it in the int recvStatus, so a null argument throws
     * NullPointerException on unboxing.
     */
    public void setNoticeCount(Integer recvStatus) { this.recvStatus = recvStatus; }

    public int getRecvCount() { return recvCount; }
    public void setRecvCount(int recvCount) { this.recvCount = recvCount; }

    /**
     * Receivers, documents and participants are one list, written by b(RealmList) and read by K().
     */
    public RealmList<Profile> getReceivers() { return K(); }
    public void setReceivers(RealmList<Profile> receivers) { b(receivers); }

    public RealmList<Profile> getParticipants() { return K(); }

    /**
     * The fields that the public accessors reach through one-letter members are read and written
     * only in the members below; every other field is accessed directly.
     */
    @Override
    public Integer A() { return judgeId; }

    @Override
    public String B() { return title; }

    @Override
    public Long C() { return amount; }

    @Override
    public Integer D() { return repeatEndDateYmd; }

    @Override
    public String E() { return partyA; }

    @Override
    public String F() { return partyB; }

    @Override
    public String G() { return summary; }

    @Override
    public String H() { return remark; }

    @Override
    public int I() { return priority; }

    @Override
    public int J() { return sequence; }

    @Override
    public RealmList K() { return documents; }

    @Override
    public int L() { return pageCount; }

    @Override
    public void b(RealmList documents) { this.documents = documents; }

    @Override
    public void b(Integer judgeId) { this.judgeId = judgeId; }

    @Override
    public void b(Long amount) { this.amount = amount; }

    /**
     * Despite its clerkId parameter, this stores repeatEndDateYmd; setAmount is its only caller in
     * this class.
     */
    @Override
    public void c(Integer clerkId) { this.repeatEndDateYmd = clerkId; }

    @Override
    public void e(int caseType) { this.caseType = caseType; }

    /**
     * e(long) and g(long) both write startTime; only the g path, through setUpdatedTime, is
     * followed by a day update.
     */
    @Override
    public void e(long filedTime) { this.startTime = filedTime; }

    @Override
    public void f(int stage) { this.startDateYmd = stage; }

    /**
     * f(long) and h(long) both write hearingTime; only h(long), through setHearingTime, is paired
     * with a day update.
     */
    @Override
    public void f(long closedTime) { this.hearingTime = closedTime; }

    @Override
    public void g(int courtId) { this.courtId = courtId; }

    /**
     * g stores courtId when given an int, startTime when given a long and sid when given a String,
     * so g(5) and g(5L) change different fields.
     */
    @Override
    public void g(long updatedTime) { this.startTime = updatedTime; }

    @Override
    public void g(String caseNumber) { this.sid = caseNumber; }

    @Override
    public void h(int priority) { this.priority = priority; }

    @Override
    public void h(long hearingTime) { this.hearingTime = hearingTime; }

    @Override
    public void h(String title) { this.title = title; }

    @Override
    public void i(int sequence) { this.sequence = sequence; }

    @Override
    public void i(String partyA) { this.partyA = partyA; }

    @Override
    public void j(int pageCount) { this.pageCount = pageCount; }

    @Override
    public void j(String partyB) { this.partyB = partyB; }

    @Override
    public void k(String summary) { this.summary = summary; }

    @Override
    public void l(String remark) { this.remark = remark; }

    @Override
    public String s() { return sid; }

    @Override
    public int t() { return caseType; }

    /**
     * u() and w() both return startTime, so getFiledTime and getUpdatedTime always agree.
     */
    @Override
    public long u() { return startTime; }

    /**
     * v() and y() both return hearingTime, so getClosedTime and getHearingTime agree.
     */
    @Override
    public long v() { return hearingTime; }

    @Override
    public long w() { return startTime; }

    @Override
    public int x() { return startDateYmd; }

    @Override
    public long y() { return hearingTime; }

    @Override
    public int z() { return courtId; }
}
