package com.zs.ar_stethoscopy.net;

/**
 * Answer of saveTestRecord. Only the result is read.
 */
public class TestResultResp {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
