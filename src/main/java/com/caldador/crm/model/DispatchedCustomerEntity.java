package com.caldador.crm.model;

/**
 * 推荐给本店的客户（待分配 / 未转访列表）：键与 MyRecommendEntity 相同
 */
public class DispatchedCustomerEntity extends MyRecommendEntity {
}
