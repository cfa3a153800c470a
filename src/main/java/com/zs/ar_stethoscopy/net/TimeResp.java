package com.zs.ar_stethoscopy.net;

/**
 * Request body of loginOutForAndroid: the user and the start and end of the session.
 */
public class TimeResp {
    private int uid;
    private String startDate;//使用开始时间
    private String endDate;//使用结束时间

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
