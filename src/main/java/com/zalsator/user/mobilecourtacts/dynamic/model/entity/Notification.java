/*
 * Realm record of one push notice about an act. It keeps the HTML message, a numeric status, an
 * update date, and both the id and the name of the act and category it refers to. A notification
 * row shows the message, then the act name and the category name.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Notification extends RealmObject {
    /**
     * Primary key, filled from the notice's "id" in the JSON that DataProcessing parses.
     */
    @PrimaryKey
    private long id;
    private long category_id;
    private String category_name;
    /**
     * Id of the act to open when the notice is tapped; the tests expect an "actObject" extra
     * carrying this id.
     */
    private long act_id;
    private String act_name;
    private String message;
    private String update_date;
    /**
     * Numeric status. In the tests a notice stored with status 3 is listed and one with status 2
     * is not.
     */
    private int status;

    public void setId(long id) {
        this.id = id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public long getAct_id() {
        return act_id;
    }

    public void setAct_id(long act_id) {
        this.act_id = act_id;
    }

    public String getAct_name() {
        return act_name;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
