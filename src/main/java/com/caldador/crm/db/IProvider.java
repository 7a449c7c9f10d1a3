/*
 * Contract for sources that build a list of BaseModel subclasses from an Android Context.
 */
package com.caldador.crm.db;

import android.content.Context;

import com.caldador.core.model.BaseModel;

import java.util.List;

/**
 * 
 * 描述:
 * <p>
 * 数据提供器
 * <p>
 * 
 */
public interface IProvider<T extends BaseModel>
{
    public List<T> getModelList(Context context);
}
