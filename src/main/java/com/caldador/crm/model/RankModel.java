/*
 * Holds one ranking entry: a category code, ranking type, user id and name, and a count. The codes
 * are plain strings, so values outside the documented ones are stored without complaint.
 */
package com.caldador.crm.model;

import com.caldador.core.model.BaseModel;

public class RankModel extends BaseModel {

    /**
     * 类型(01:传递客户 | 02:带看 | 03:成交 | 04:驻场)
     */
    private String rankIndex;

    /**
     * 榜单类型(Sales:销售榜单 | Agent:经纪人榜单)
     */
    private String rankType;

    /**
     * 用户Id
     */
    private String rankUserId;

    /**
     * 用户姓名
     */
    private String rankUserName;

    /**
     * 总量
     */
    private float rankCount;

    /**
     * The index is kept as text such as "01", so a leading zero survives where an int would drop
     * it.
     */
    public String getRankIndex() {
        return rankIndex;
    }

    public void setRankIndex(String rankIndex) {
        this.rankIndex = rankIndex;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankUserId() {
        return rankUserId;
    }

    public void setRankUserId(String rankUserId) {
        this.rankUserId = rankUserId;
    }

    public String getRankUserName() {
        return rankUserName;
    }

    public void setRankUserName(String rankUserName) {
        this.rankUserName = rankUserName;
    }

    /**
     * The count is a float, so it can hold fractional values; an unset count reads as 0.0.
     */
    public float getRankCount() {
        return rankCount;
    }

    public void setRankCount(float rankCount) {
        this.rankCount = rankCount;
    }

}
