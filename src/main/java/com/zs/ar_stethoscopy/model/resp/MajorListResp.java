package com.zs.ar_stethoscopy.model.resp;

import com.zs.ar_stethoscopy.net.BaseResp;

import java.util.List;

/**
 * Answer of the speciality and occupation drop-down lists.
 */
public class MajorListResp extends BaseResp<MajorListResp.BodyBean> {

    public static class BodyBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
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

            public int getItemId() {
                return itemId;
            }
        }
    }
}
