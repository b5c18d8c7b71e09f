/*
 * Contract for key-value backends. The dispatcher calls these four methods by name via reflection,
 * so their names and single parameter must stay as they are.
 */
package com.quatelor.storageTools.biz.impl.keyvalue.base;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;

public abstract class StorageKeyValueBase {

	public abstract BaseResultBean get(StorageKeyValueParamBean paramBean);

	public abstract BaseResultBean set(StorageKeyValueParamBean paramBean);

	public abstract BaseResultBean delete(StorageKeyValueParamBean paramBean);

	public abstract BaseResultBean exists(StorageKeyValueParamBean paramBean);

}
