package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.ResultBean;
import java.util.List;

/**
 * Answer of majorList and userMajorList: the rows of a drop-down list.
 */
public class MajorListResp {
    private ResultBean result;
    private BodyBean body;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One choice of a drop-down list.
         */
        public static class RowsBean {
            private String itemName;
            private int itemId;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }
        }
    }
}
