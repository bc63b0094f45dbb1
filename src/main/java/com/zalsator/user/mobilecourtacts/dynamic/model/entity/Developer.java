/*
 * Realm record of the developer's profile: an HTML about text, shown on the developer screen with
 * its tags removed, plus a picture address and a local file path.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Developer extends RealmObject {
    /**
     * Primary key, so Realm holds at most one developer record per id.
     */
    @PrimaryKey
    private long id;
    private String name;
    private String about;
    private String details;
    /**
     * When no stored picture is available, the tests expect the developer screen to show a bundled
     * one instead.
     */
    private String imgUrl;
    private String imgLocalPath;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getDetails() {
        return details;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }
}
