/*
 * Contact entry with public name, phone and photo fields, built on SortModel.
 */
package com.caldador.crm.model;

import com.caldador.core.view.pinned.SortModel;

public class ContactsModel extends SortModel {
    public String name;
    public String phone;
    public String photo; // 头像，保留字段
}
