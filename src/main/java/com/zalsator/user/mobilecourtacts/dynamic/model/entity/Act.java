/*
 * Realm record of one act within a category, keyed by id. It is Serializable so one screen can
 * hand it to another in an intent extra, as Activity_Act_Details does when it reads "actObject".
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Act extends RealmObject implements Serializable {
    /**
     * Primary key, so Realm holds at most one stored Act per id.
     */
    @PrimaryKey
    private long id;
    /**
     * Links the act to the Category whose id it holds.
     */
    private long category_id;
    private String act_name;
    private boolean is_child;
    private int ordering;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public boolean isIs_child() {
        return is_child;
    }

    public void setIs_child(boolean is_child) {
        this.is_child = is_child;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
