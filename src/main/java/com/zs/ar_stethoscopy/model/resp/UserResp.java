package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.ResultBean;

/**
 * Answer of detail, registerSave and the update calls: the user's profile.
 */
public class UserResp {
    private ResultBean result;
    private BodyBean body;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private int id;
        private String username;
        private String realName;
        private String userPhone;
        private String occupationItemName;//职业
        private String specialityItemName;//专业
        private String unit;//院校/单位
        private String grade;//年级
        private String portraitPath;//头像文件id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getOccupationItemName() {
            return occupationItemName;
        }

        public void setOccupationItemName(String occupationItemName) {
            this.occupationItemName = occupationItemName;
        }

        public String getSpecialityItemName() {
            return specialityItemName;
        }

        public void setSpecialityItemName(String specialityItemName) {
            this.specialityItemName = specialityItemName;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getPortraitPath() {
            return portraitPath;
        }

        public void setPortraitPath(String portraitPath) {
            this.portraitPath = portraitPath;
        }
    }
}
