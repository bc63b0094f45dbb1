/*
 * Realm record of when data of one kind was last checked: check_Key names the kind, such as "act",
 * and check_Datetime holds the time as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UpdateStatus extends RealmObject {
    /**
     * Primary key, so Realm holds at most one record per id.
     */
    @PrimaryKey
    private long id;
    private String check_Key;
    private String check_Datetime;

    public void setId(long id) {
        this.id = id;
    }

    public String getCheck_Key() {
        return check_Key;
    }

    public void setCheck_Key(String check_Key) {
        this.check_Key = check_Key;
    }

    public String getCheck_Datetime() {
        return check_Datetime;
    }

    public void setCheck_Datetime(String check_Datetime) {
        this.check_Datetime = check_Datetime;
    }
}
