package com.zs.ar_stethoscopy.net;

/**
 * Every server answer: {"result":{"id":..,"msg":..},"body":...}. Only the fields are read, by Gson.
 */
public class BaseResp<B> {
    private ResultBean result;
    private B body;

    public ResultBean getResult() {
        return result;
    }

    public B getBody() {
        return body;
    }
}
