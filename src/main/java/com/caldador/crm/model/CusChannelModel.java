/*
 * Holds seven per-channel values as strings, one for each source channel, each with a getter and
 * setter that store and return the value unchanged. No method computes a total or validates the
 * values, and channels that were never set read as null.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class CusChannelModel extends BaseModel {
    private String custChannelNewspaper;// 报纸
    private String custChannelNetwork;// 网路
    private String custChannelAd;// 车身广告
    private String custChannelRadio;// 广播
    private String custChannelTV;// 电视
    private String custChannelRoad;// 户外墙体
    /**
     * Catch-all entry; its value is not derived from the other six.
     */
    private String custChannelOtherway;// 其他

    /**
     * Each accessor pair touches only its own field, so a total across channels has to be built by
     * the caller after parsing each string and handling null.
     */
    public String getCustChannelNewspaper() {
        return custChannelNewspaper;
    }

    public void setCustChannelNewspaper(String custChannelNewspaper) {
        this.custChannelNewspaper = custChannelNewspaper;
    }

    public String getCustChannelNetwork() {
        return custChannelNetwork;
    }

    public void setCustChannelNetwork(String custChannelNetwork) {
        this.custChannelNetwork = custChannelNetwork;
    }

    public String getCustChannelAd() {
        return custChannelAd;
    }

    public void setCustChannelAd(String custChannelAd) {
        this.custChannelAd = custChannelAd;
    }

    public String getCustChannelRadio() {
        return custChannelRadio;
    }

    public void setCustChannelRadio(String custChannelRadio) {
        this.custChannelRadio = custChannelRadio;
    }

    public String getCustChannelTV() {
        return custChannelTV;
    }

    public void setCustChannelTV(String custChannelTV) {
        this.custChannelTV = custChannelTV;
    }

    public String getCustChannelRoad() {
        return custChannelRoad;
    }

    public void setCustChannelRoad(String custChannelRoad) {
        this.custChannelRoad = custChannelRoad;
    }

    public String getCustChannelOtherway() {
        return custChannelOtherway;
    }

    public void setCustChannelOtherway(String custChannelOtherway) {
        this.custChannelOtherway = custChannelOtherway;
    }
}
