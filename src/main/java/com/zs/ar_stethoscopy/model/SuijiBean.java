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

    /**
     * One set of questions.
     */
    public static class QueBankBean {
        private List<QueGroupBean> queGroup;

        public List<QueGroupBean> getQueGroup() {
            return queGroup;
        }

        /**
         * One question with its four options, the same fields as in all.json.
         */
        public static class QueGroupBean extends AnswerBean.DataBean.QueBankBean {
        }
    }
}
