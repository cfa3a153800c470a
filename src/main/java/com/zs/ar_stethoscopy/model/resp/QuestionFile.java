/*
 * Response holders with getters only. The caller reaches the file as
 * getBody().getTestQuestionAttachmentfile().
 */
package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.BaseResp;

/**
 * Answer of getFile: the newest question-bank file, whose filePath is the download id.
 */
public class QuestionFile extends BaseResp<QuestionFile.BodyBean> {

    public static class BodyBean {
        private TestQuestionAttachmentfileBean testQuestionAttachmentfile;

        /**
         * Null when the body has no testQuestionAttachmentfile object, so check it before reading
         * filePath.
         */
        public TestQuestionAttachmentfileBean getTestQuestionAttachmentfile() {
            return testQuestionAttachmentfile;
        }

        public static class TestQuestionAttachmentfileBean {
            private String filePath;//下载用的文件id
            private String fileName;

            public String getFilePath() {
                return filePath;
            }

            public String getFileName() {
                return fileName;
            }
        }
    }
}
