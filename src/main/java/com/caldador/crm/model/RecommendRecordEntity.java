package com.caldador.crm.model;

/**
 * 客源推荐记录：键与 MyRecommendEntity 相同
 */
public class RecommendRecordEntity extends MyRecommendEntity {
}
