/*
 * Holds a Realm record for a corp, keyed by its int id, with a name and a nullable parent id.
 */
package com.zennotec.cocall.model.chat;

import io.realm.RealmModel;
import io.realm.o;
import io.realm.annotations.PrimaryKey;

public class ScoredTag implements RealmModel, o {

    public ScoredTag() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * getScore and getId both read id through d(); there is no public setter for it, only a(int).
     */
    public int getScore() { return d(); }

    public String getName() { return e(); }

    public void setName(String name) { b(name); }

    /**
     * Reads parent, which setWeight writes through b(Integer).
     */
    public Integer getWeight() { return f(); }

    public void setWeight(Integer weight) { b(weight); }

    private int score;
    private String name;
    private Integer weight;

    /** the corp id; score reads it */
    @PrimaryKey
    private int id;
    /** the parent corp's id; weight reads and writes it */
    private Integer parent;

    public int getId() { return d(); }

    /**
     * This is the only writer of the primary key, and Realm requires each key value to be unique
     * in the table.
     */
    @Override
    public void a(int score) { this.id = score; }

    @Override
    public void b(Integer weight) { this.parent = weight; }

    @Override
    public void b(String name) { this.name = name; }

    @Override
    public int d() { return id; }

    @Override
    public String e() { return name; }

    @Override
    public Integer f() { return parent; }
}
