/*
 * Holds a Realm record for one rich element of a message (a face, pic, voice, reply or file),
 * together with rank, phone, fax, mobile and webpage fields. Those five fields go through the
 * overridden one-letter methods. The element fields type, content, url, fileName and extra are
 * accessed directly, and several public names alias the same field.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.aj;

public class ContactCard implements RealmModel, aj {

    public ContactCard() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * rank also holds the element's position, because setPos writes it through the same b(int).
     */
    public int getRank() { return f(); }

    public void setRank(int rank) { b(rank); }

    private int rank;

    public String getPhone() { return g(); }

    public void setPhone(String phone) { e(phone); }

    private String phone;

    public String getFax() { return h(); }

    public void setFax(String fax) { f(fax); }

    private String fax;

    public String getMobile() { return i(); }

    public void setMobile(String mobile) { g(mobile); }

    private String mobile;

    public String getWebpage() { return j(); }

    public void setWebpage(String webpage) { h(webpage); }

    private String webpage;

    /** element type: face, pic, voice, reply or file */
    private String type;
    /** for a face its asset path, for a pic or voice the local file uri */
    private String content;
    /** the element's url; for a file its file id */
    private String url;
    private String fileName;
    /** a file's or voice's size, a pic's extension */
    private String extra;

    /** the element's position in the text, kept in rank */
    public void setPos(int pos) { b(pos); }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getKind() { return type; }

    public void setKind(String type) { this.type = type; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    /**
     * setSrc and setContent write the same content field; setMeta and setUrl likewise share url.
     */
    public void setSrc(String content) { this.content = content; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public void setMeta(String url) { this.url = url; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    /**
     * getSize, getAltText, setSize and setExtra all share extra; type tells how to read it.
     */
    public String getSize() { return extra; }

    public void setSize(String extra) { this.extra = extra; }

    public String getAltText() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public void b(int rank) { this.rank = rank; }

    @Override
    public void e(String phone) { this.phone = phone; }

    /**
     * f() returns rank while f(String) writes fax; likewise g() reads phone but g(String) writes
     * mobile, and h() reads fax but h(String) writes webpage.
     */
    @Override
    public int f() { return rank; }

    @Override
    public void f(String fax) { this.fax = fax; }

    @Override
    public String g() { return phone; }

    @Override
    public void g(String mobile) { this.mobile = mobile; }

    @Override
    public String h() { return fax; }

    @Override
    public void h(String webpage) { this.webpage = webpage; }

    @Override
    public String i() { return mobile; }

    @Override
    public String j() { return webpage; }
}
