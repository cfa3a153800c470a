package com.zs.ar_stethoscopy.net;

/**
 * Plain server answer. After an SMS code is verified, body.id is the id of the user the phone
 * belongs to.
 */
public class MsgResp extends BaseResp<MsgResp.BodyBean> {

    public static class BodyBean {
        private int id;//用户id

        public int getId() {
            return id;
        }
    }
}
