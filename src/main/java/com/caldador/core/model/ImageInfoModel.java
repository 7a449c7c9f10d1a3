/*
 * Serializable model holding one local image path through a getter and a setter.
 */
package com.caldador.core.model;

/**
 * 图片信息：本地路径
 */
public class ImageInfoModel extends BaseModel
{
	private String imagePath;

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}
}
