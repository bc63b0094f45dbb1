/*
 * Realm record holding an act's title and HTML description, tied to its Act by act_id and to a
 * category by category_id. It is Serializable so it can travel as the "actDetailObject" extra, and
 * Activity_Act_Details renders both text fields through Html.fromHtml.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ActDetail extends RealmObject implements Serializable {
    /**
     * Primary key, so Realm holds at most one stored detail per id.
     */
    @PrimaryKey
    private long id;
    private long category_id;
    /**
     * Id of the Act this text belongs to. The tests look up an act's details by first fetching the
     * Act and then asking for its details.
     */
    private long act_id;
    private String act_title;
    private String act_description;
    private int ordering;
    private String status;

    public void setId(long id) {
        this.id = id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public long getAct_id() {
        return act_id;
    }

    public void setAct_id(long act_id) {
        this.act_id = act_id;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getAct_description() {
        return act_description;
    }

    public void setAct_description(String act_description) {
        this.act_description = act_description;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
