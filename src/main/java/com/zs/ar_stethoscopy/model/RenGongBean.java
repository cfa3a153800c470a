package com.zs.ar_stethoscopy.model;

/**
 * Manual question sets, from assets/rengong.json or the file downloaded from the server: the same
 * shape as the standard sets, {"queBank":[{"queGroup":[question, ...]}, ...]}.
 */
public class RenGongBean extends SuijiBean {
}
