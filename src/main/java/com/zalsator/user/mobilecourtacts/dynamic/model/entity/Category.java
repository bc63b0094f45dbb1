/*
 * Realm record of one category of acts, keyed by id. It is Serializable so it can be passed as the
 * "categoryObject" extra that Activity_Acts reads.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject implements Serializable {
    /**
     * Primary key, and the value the tests use to tell which category a screen received.
     */
    @PrimaryKey
    private long id;
    private String category_name;
    private int ordering;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
