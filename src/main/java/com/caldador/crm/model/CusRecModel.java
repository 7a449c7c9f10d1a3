package com.caldador.crm.model;

import com.caldador.core.view.pinned.SortModel;

/**
 * 可推荐的门店
 */
public class CusRecModel extends SortModel {

    private String storeId;
    private String storeName;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }
}
