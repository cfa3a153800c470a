package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.ResultBean;

/**
 * Answer of login: the user's id, login name (the phone) and real name.
 */
public class LoginResp {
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
        private long userId;
        private String username;//手机号
        private String realName;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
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
    }
}
