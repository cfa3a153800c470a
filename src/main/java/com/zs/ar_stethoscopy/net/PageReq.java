/*
 * Callers create one, call only the setters their request needs and pass it to
 * RetrofitUtils.getRequestBody. Gson drops null fields, so requests built from this one class send
 * different sets of keys.
 */
package com.zs.ar_stethoscopy.net;

import java.io.Serializable;

/**
 * Request body shared by most calls; each caller sets only the fields its call needs. Numbers are
 * boxed so that unset fields stay null and Gson leaves them out of the JSON.
 */
public class PageReq implements Serializable {
    /**
     * Fixed, so serialized instances stay readable after compatible changes such as adding a
     * field.
     */
    private static final long serialVersionUID = 1L;

    private String type;//题库类型，如“人工组题”
    /**
     * Double, unlike the Integer id below. Gson writes it as a decimal, so a uid of 42 is sent as
     * 42.0.
     */
    private Double uid;//用户id（上传使用时长）
    /**
     * Plain strings: this class neither formats nor checks dates, so the format is whatever the
     * caller passes.
     */
    private String startDate;
    private String endDate;
    /**
     * Boxed: if it is never set, the key is left out of the JSON instead of being sent as 0.
     */
    private Integer id;//用户id
    private String name;//登录名
    private String loginword;//密码
    private String userPhone;
    private String verifyCode;
    private String username;
    private String realName;
    private String unit;//院校/单位
    private String sex;
    private String grade;//年级
    /**
     * Sent as numeric ids, while UserResp returns the same choices as names.
     */
    private Integer occupation;//职业id
    private Integer speciality;//专业id

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getUid() {
        return uid;
    }

    public void setUid(Double uid) {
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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginword() {
        return loginword;
    }

    public void setLoginword(String loginword) {
        this.loginword = loginword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Integer getOccupation() {
        return occupation;
    }

    public void setOccupation(Integer occupation) {
        this.occupation = occupation;
    }

    public Integer getSpeciality() {
        return speciality;
    }

    public void setSpeciality(Integer speciality) {
        this.speciality = speciality;
    }
}
