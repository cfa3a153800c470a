package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.BaseResp;

/**
 * Answer of login: the user's id, login name (the phone) and real name.
 */
public class LoginResp extends BaseResp<LoginResp.BodyBean> {

    public static class BodyBean {
        private long userId;
        private String username;//手机号
        private String realName;

        public long getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }
    }
}
