package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

/**
 * 首页广告图片
 */
public class ImageModel extends BaseModel {
    private String imgUrl; // 图片地址
    private String hrefUrl; // 点击打开的链接

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }
}
