package com.zs.ar_stethoscopy.net;

/**
 * Plain server answer: {"result":{"id":..,"msg":..},"body":{"id":..}}. After an SMS code is
 * verified, body.id is the id of the user the phone belongs to.
 */
public class MsgResp {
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
        private int id;//用户id

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
