package com.zalsator.user.mobilecourtacts.dynamic.model.entity;

/**
 * One search hit: the detail whose text matched, its act, the law's name and how often the text
 * occurs.
 */
public class SearchResult {
    private ActDetail actDetail;
    private Act act;
    private String lawName;
    private String lawNumber;

    public void setActDetail(ActDetail actDetail) {
        this.actDetail = actDetail;
    }

    public Act getAct() {
        return act;
    }

    public void setAct(Act act) {
        this.act = act;
    }

    public String getLawName() {
        return lawName;
    }

    public void setLawName(String lawName) {
        this.lawName = lawName;
    }

    public String getLawNumber() {
        return lawNumber;
    }

    public void setLawNumber(String lawNumber) {
        this.lawNumber = lawNumber;
    }
}
