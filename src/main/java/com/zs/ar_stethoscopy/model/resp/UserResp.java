/*
 * Profile response: the result status plus a BodyBean filled from the JSON body. Every field has
 * only a getter, so the profile is read-only once parsed. Occupation and speciality come back as
 * display names, while PageReq sends them as numeric ids.
 */
package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.BaseResp;

/**
 * Answer of detail, registerSave and the update calls: the user's profile.
 */
public class UserResp extends BaseResp<UserResp.BodyBean> {

    public static class BodyBean {
        /**
         * A primitive int, so a missing id parses as 0 rather than null.
         */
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

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getOccupationItemName() {
            return occupationItemName;
        }

        public String getSpecialityItemName() {
            return specialityItemName;
        }

        public String getUnit() {
            return unit;
        }

        public String getGrade() {
            return grade;
        }

        public String getPortraitPath() {
            return portraitPath;
        }
    }
}
