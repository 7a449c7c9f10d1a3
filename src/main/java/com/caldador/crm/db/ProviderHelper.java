/*
 * Abstract IProvider base with a no-argument constructor; concrete subclasses must still implement
 * getModelList to return their models.
 */
package com.caldador.crm.db;

import com.caldador.core.model.BaseModel;

public abstract class ProviderHelper<T extends BaseModel>
        implements
            IProvider<T>
{
    private String[]             projection;

    private static final String  TAG        = "ProviderHelper";

    public ProviderHelper()
    {
    }
}
