/*
 * Key-value backend registered as "storageKeyValueMemcached" that reads nothing from the param
 * bean and stores nothing. Every operation returns isOk 1.
 */
package com.quatelor.storageTools.biz.impl.keyvalue;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;
import com.quatelor.storageTools.api.resultBean.StorageKeyValueResultBean;
import com.quatelor.storageTools.biz.impl.keyvalue.base.StorageKeyValueBase;

import org.springframework.stereotype.Service;

@Service("storageKeyValueMemcached")
public class StorageKeyValueMemcached extends StorageKeyValueBase {

	@Override
	public BaseResultBean get(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		StorageKeyValueResultBean resultBean = new StorageKeyValueResultBean();
		// The result is a fresh StorageKeyValueResultBean with no value set.
		baseResultBean.setResult(resultBean);
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

	@Override
	public BaseResultBean set(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

	@Override
	public BaseResultBean delete(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

	/**
	 * exists sets no result at all, unlike the Ehcache backend, which returns a Boolean.
	 */
	@Override
	public BaseResultBean exists(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

}
