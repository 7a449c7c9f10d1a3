package com.caldador.crm.model;

import com.caldador.crm.ui.sns.bean.PariseSNSModel;

/**
 * 点赞（与 PariseSNSModel 同一个接口 CreatePraise）
 */
public class PraiseModel extends PariseSNSModel {
}
