package com.zs.ar_stethoscopy.net;

/**
 * Answer of saveTestRecord. Only the result is read.
 */
public class TestResultResp extends BaseResp<Object> {
}
