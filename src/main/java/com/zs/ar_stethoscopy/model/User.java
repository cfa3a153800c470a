/*
 * Carries one user's profile and login values and saves itself as it changes. Each setter for
 * userId, avatar, userName, nickName, token, zhiye, zhuanye, scholl, className and phone assigns
 * its field and then calls apply. apply hands this whole object to UserCenter, which makes it the
 * current user and writes it to preferences as JSON. setLoginword and setUsername only assign
 * their fields, so their values reach storage only with the next persisting setter or
 * UserCenter.setUser call.
 */
package com.zs.ar_stethoscopy.model;

public class User {
    private int userId;
    private String loginword;//密码
    private String avatar;  //用戶头像
    private String userName;    //真实姓名
    private String nickName;    //昵称
    private String token;   //用戶token
    private String zhiye;   //职位
    private String zhuanye; //专业
    private String scholl;  //院校
    private String className;   //班级
    private String  phone;

    public String getLoginword() {
        return loginword;
    }

    public void setLoginword(String loginword) {
        this.loginword = loginword;
    }

    /**
     * Distinct from userName; the two fields are stored and serialized separately.
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        // apply runs after the assignment, so the JSON written already holds the new value.
        apply();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        apply();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        apply();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        apply();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        apply();
    }

    public String getZhiye() {
        return zhiye;
    }

    public void setZhiye(String zhiye) {
        this.zhiye = zhiye;
        apply();
    }

    public String getZhuanye() {
        return zhuanye;
    }

    public void setZhuanye(String zhuanye) {
        this.zhuanye = zhuanye;
        apply();
    }

    public String getScholl() {
        return scholl;
    }

    public void setScholl(String scholl) {
        this.scholl = scholl;
        apply();
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        apply();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        apply();
    }

    /**
     * Replaces UserCenter's user with this instance, so a setter called on any User, even a newly
     * built one, overwrites the stored profile.
     */
    private  void apply(){
        UserCenter.getInstance().setUser(this);
    }
}
