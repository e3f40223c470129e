package com.zennotec.cocall.model.chat;

import com.zennotec.cocall.util.DateUtils;
import io.realm.RealmModel;
import io.realm.au;
import io.realm.RealmList;

/**
 * Setters map onto letter-named accessors whose overloads write different fields depending on
 * argument type. Some setters also store a derived day number.
 */
public class CaseRecord implements RealmModel, au {

    /**
     * judgeId, amount and clerkId are boxed and start as null. The other numeric fields start at
     * 0, and documents starts as null.
     */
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

    public String getCaseNumber() { return s(); }
    public void setCaseNumber(String caseNumber) { g(caseNumber); }

    public int getCaseType() { return t(); }
    public void setCaseType(int caseType) { e(caseType); }

    public long getFiledTime() { return u(); }
    public void setFiledTime(long filedTime) { e(filedTime); }

    public long getClosedTime() { return v(); }
    public void setClosedTime(long closedTime) { f(closedTime); }

    public long getUpdatedTime() { return w(); }
    // also stores the day of the update as a yyyyMMdd number
    public void setUpdatedTime(long updatedTime) {
        // The long argument selects g(long), which writes updatedTime. g(int) and g(String) write
        // other fields.
        g(updatedTime);
        // The result is eight digits, year then month then day. Its largest value is 99991231,
        // which fits in an int.
        String timeStr = DateUtils.formatDate(updatedTime, "yyyyMMdd");
        // parseInt returns an int, so f(int) is chosen over f(long). parseInt throws
        // NumberFormatException if the text is not all digits.
        f(Integer.parseInt(timeStr));
    }

    /**
     * There is no public setter. stage changes only through f(int), which setUpdatedTime also
     * calls.
     */
    public int getStage() { return x(); }

    public long getHearingTime() { return y(); }
    // also stores the day of the hearing as a yyyyMMdd number
    public void setHearingTime(long hearingTime) {
        // h(long) writes hearingTime. h(int) writes priority and h(String) writes title.
        h(hearingTime);
        String timeStr = DateUtils.formatDate(hearingTime, "yyyyMMdd");
        // The int result selects g(int) rather than g(long).
        g(Integer.parseInt(timeStr));
    }

    /**
     * There is no public setter. courtId changes only through g(int), which setHearingTime also
     * calls.
     */
    public int getCourtId() { return z(); }


    public Integer getJudgeId() { return A(); }
    public void setJudgeId(Integer judgeId) { b(judgeId); }

    public String getTitle() { return B(); }
    public void setTitle(String title) { h(title); }

    public Long getAmount() { return C(); }
    public void setAmount(Long amount) {
        b(amount);
        // A null amount is still stored, but the derivation is skipped. Whatever c(Integer) last
        // wrote is kept.
        if (amount != null) {
            // day of the value as a yyyyMMdd number
            c(Integer.valueOf(Integer.parseInt(
                    DateUtils.formatDate(amount.longValue(), "yyyyMMdd"))));
        }
    }

    /**
     * There is no public setter. clerkId changes only through c(Integer), which setAmount also
     * calls.
     */
    public Integer getClerkId() { return D(); }

    public String getPartyA() { return E(); }
    public void setPartyA(String partyA) { i(partyA); }

    public String getPartyB() { return F(); }
    public void setPartyB(String partyB) { j(partyB); }

    public String getSummary() { return G(); }
    public void setSummary(String summary) { k(summary); }

    /**
     * remark and sequence have public setters only. Read them through H() and J().
     */
    public void setRemark(String remark) { l(remark); }

    public int getPriority() { return I(); }
    public void setPriority(int priority) { h(priority); }

    public void setSequence(int sequence) { i(sequence); }

    /**
     * Returns null until setDocuments is called.
     */
    public RealmList<Profile> getDocuments() { return K(); }
    public void setDocuments(RealmList<Profile> documents) { b(documents); }

    public int getPageCount() { return L(); }
    public void setPageCount(int pageCount) { j(pageCount); }

    @Override
    public Integer A() { return judgeId; }

    @Override
    public String B() { return title; }

    @Override
    public Long C() { return amount; }

    @Override
    public Integer D() { return clerkId; }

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

    @Override
    public void c(Integer clerkId) { this.clerkId = clerkId; }

    @Override
    public void e(int caseType) { this.caseType = caseType; }

    @Override
    public void e(long filedTime) { this.filedTime = filedTime; }

    @Override
    public void f(int stage) { this.stage = stage; }

    @Override
    public void f(long closedTime) { this.closedTime = closedTime; }

    @Override
    public void g(int courtId) { this.courtId = courtId; }

    @Override
    public void g(long updatedTime) { this.updatedTime = updatedTime; }

    @Override
    public void g(String caseNumber) { this.caseNumber = caseNumber; }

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
    public String s() { return caseNumber; }

    @Override
    public int t() { return caseType; }

    @Override
    public long u() { return filedTime; }

    @Override
    public long v() { return closedTime; }

    @Override
    public long w() { return updatedTime; }

    @Override
    public int x() { return stage; }

    @Override
    public long y() { return hearingTime; }

    @Override
    public int z() { return courtId; }
}
