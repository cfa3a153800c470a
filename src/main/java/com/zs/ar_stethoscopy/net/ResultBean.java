package com.zs.ar_stethoscopy.net;

/**
 * The "result" part of every server response: a status id (1000 for success) and a message.
 */
public class ResultBean {
    private int id;//1000 表示成功
    private String msg;

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
