/*
 * One image of a post: a full-size URL, a thumbnail URL and pixel dimensions, with plain
 * accessors.
 */
package com.caldador.crm.ui.sns.bean;

import com.caldador.core.model.BaseModel;

/**
 * 帖子图片
 */
public class ImageBean extends BaseModel {
	private String imgUrl;// 原图
	private String thumbnailUrl;// 缩略图
	/**
	 * Width and height read 0 until they are set, so any aspect ratio derived from them needs a
	 * zero guard.
	 */
	private int width;
	private int height;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
