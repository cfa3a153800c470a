/*
 * Despite its name, this is a request body. The caller fills it through the setters and
 * RetrofitUtils.getRequestBody serializes it. The int fields are always written, as 0 when not
 * set, while a String left null is dropped from the JSON.
 */
package com.zs.ar_stethoscopy.net;

/**
 * Request body of saveTestRecord: one finished test of the logged-in user.
 */
public class TestResp {
    private int userId;
    private String type;//标准试题 / 随机试题 / 人工组题
    /**
     * A score that is never set goes out as 0, indistinguishable from a real score of 0.
     */
    private int score;//成绩
    /**
     * Free-form strings: nothing here checks their format or that the end comes after the start.
     */
    private String startTime;
    private String endTime;
    /**
     * A String, so the unit and format of the duration come entirely from the caller.
     */
    private String answerTimeLength;//答题时长
    private String username;
    private String loginword;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAnswerTimeLength() {
        return answerTimeLength;
    }

    public void setAnswerTimeLength(String answerTimeLength) {
        this.answerTimeLength = answerTimeLength;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginword() {
        return loginword;
    }

    public void setLoginword(String loginword) {
        this.loginword = loginword;
    }
}
