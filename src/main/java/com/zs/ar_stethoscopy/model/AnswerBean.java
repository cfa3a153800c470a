/*
 * Gson-style model. Its fields have getters only, so parsing such as StringUtil.JsonToObject fills
 * them by reflection and the app only reads them. Callers reach a question as
 * getData().get(i).getQueBank().get(j).
 */
package com.zs.ar_stethoscopy.model;

import java.util.List;

/**
 * Question bank of assets/all.json: {"data":[{"queBank":[question, ...]}]}.
 */
public class AnswerBean {
    /**
     * Null, not an empty list, when the JSON has no "data" key, so check it before indexing.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Also null when an entry has no "queBank". SuijiBean's question type extends QueBankBean
         * below, so both JSON files share these question fields.
         */
        private List<QueBankBean> queBank;

        public List<QueBankBean> getQueBank() {
            return queBank;
        }

        /**
         * One question with its four options.
         */
        public static class QueBankBean {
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

            public String getOptionA() {
                return optionA;
            }

            public String getOptionB() {
                return optionB;
            }

            public String getOptionC() {
                return optionC;
            }

            public String getOptionD() {
                return optionD;
            }

            public String getAnswers() {
                return answers;
            }

            public String getQueAudioName() {
                return queAudioName;
            }
        }
    }
}
