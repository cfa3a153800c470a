package com.zs.ar_stethoscopy.model;

import java.util.List;

/**
 * Standard question sets of assets/biaozhun.json: {"queBank":[{"queGroup":[question, ...]}, ...]}.
 */
public class SuijiBean {
    private List<QueBankBean> queBank;

    public List<QueBankBean> getQueBank() {
        return queBank;
    }

    public void setQueBank(List<QueBankBean> queBank) {
        this.queBank = queBank;
    }

    /**
     * One set of questions.
     */
    public static class QueBankBean {
        private List<QueGroupBean> queGroup;

        public List<QueGroupBean> getQueGroup() {
            return queGroup;
        }

        public void setQueGroup(List<QueGroupBean> queGroup) {
            this.queGroup = queGroup;
        }

        /**
         * One question with its four options.
         */
        public static class QueGroupBean {
            private String queTitle;//题目
            private String optionA;
            private String optionB;
            private String optionC;
            private String optionD;
            private String answers;//正确答案：A、B、C 或 D
            private String queAudioName;//音频文件名，空表示没有音频

            public String getQueTitle() {
                return queTitle;
            }

            public void setQueTitle(String queTitle) {
                this.queTitle = queTitle;
            }

            public String getOptionA() {
                return optionA;
            }

            public void setOptionA(String optionA) {
                this.optionA = optionA;
            }

            public String getOptionB() {
                return optionB;
            }

            public void setOptionB(String optionB) {
                this.optionB = optionB;
            }

            public String getOptionC() {
                return optionC;
            }

            public void setOptionC(String optionC) {
                this.optionC = optionC;
            }

            public String getOptionD() {
                return optionD;
            }

            public void setOptionD(String optionD) {
                this.optionD = optionD;
            }

            public String getAnswers() {
                return answers;
            }

            public void setAnswers(String answers) {
                this.answers = answers;
            }

            public String getQueAudioName() {
                return queAudioName;
            }

            public void setQueAudioName(String queAudioName) {
                this.queAudioName = queAudioName;
            }
        }
    }
}
