/*
 * Routes each key-value request to a backend bean picked at call time. getStorage builds the bean
 * name from the request's storage type, and each public method then calls the same-named method on
 * that bean by reflection, passing the param bean through and casting the reply to BaseResultBean.
 * The backends share no state here, so each call is looked up and dispatched on its own.
 */
package com.quatelor.storageTools.biz.impl;

import com.es.utils.ReflectionUtils;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;
import com.quatelor.storageTools.api.service.StorageKeyValueService;
import com.quatelor.storageTools.biz.impl.keyvalue.base.StorageKeyValueBase;

import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

@Service("storageKeyValueService")
public class StorageKeyValueServiceImpl implements StorageKeyValueService {


	/**
	 * The name is "storageKeyValue" plus the storage type with its first letter upper-cased, so
	 * type "ehcache" resolves to the bean "storageKeyValueEhcache". A backend must be registered
	 * under exactly that name.
	 */
	private StorageKeyValueBase getStorage(StorageKeyValueParamBean paramBean) {
		return ContextLoader.getCurrentWebApplicationContext().getBean(
				"storageKeyValue" + StringUtil.getFirstUpperString(paramBean.getStorageType()), StorageKeyValueBase.class);
	}

	public BaseResultBean get(StorageKeyValueParamBean paramBean) {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "get", new Object[] { paramBean });
	}

	public BaseResultBean set(StorageKeyValueParamBean paramBean) {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "set", new Object[] { paramBean });
	}

	public BaseResultBean delete(StorageKeyValueParamBean paramBean) {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "delete", new Object[] { paramBean });
	}

	public BaseResultBean exists(StorageKeyValueParamBean paramBean) {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "exists", new Object[] { paramBean });
	}

}
