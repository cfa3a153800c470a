package com.zs.ar_stethoscopy.model.resp;

/**
 * Answer of getFile: the newest question-bank file, whose filePath is the download id.
 */
public class QuestionFile {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private TestQuestionAttachmentfileBean testQuestionAttachmentfile;

        public TestQuestionAttachmentfileBean getTestQuestionAttachmentfile() {
            return testQuestionAttachmentfile;
        }

        public void setTestQuestionAttachmentfile(TestQuestionAttachmentfileBean testQuestionAttachmentfile) {
            this.testQuestionAttachmentfile = testQuestionAttachmentfile;
        }

        public static class TestQuestionAttachmentfileBean {
            private String filePath;//下载用的文件id
            private String fileName;

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }
    }
}
