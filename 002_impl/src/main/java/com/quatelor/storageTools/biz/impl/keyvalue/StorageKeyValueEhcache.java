/*
 * Key-value backend kept in the Ehcache cache named "localCache" of the injected CacheManager. get
 * and set catch every exception, so a cache failure does not reach the caller. delete and exists
 * let exceptions propagate.
 */
package com.quatelor.storageTools.biz.impl.keyvalue;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;
import com.quatelor.storageTools.api.resultBean.StorageKeyValueResultBean;
import com.quatelor.storageTools.biz.impl.keyvalue.base.StorageKeyValueBase;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("storageKeyValueEhcache")
public class StorageKeyValueEhcache extends StorageKeyValueBase {

	@Autowired
	CacheManager manager;

	@Override
	public BaseResultBean get(StorageKeyValueParamBean paramBean) {
		// If the lookup or the String cast throws, this bean is returned with neither a result nor
		// isOk set.
		BaseResultBean baseResultBean = new BaseResultBean();
		
		try {
			Cache localCache = manager.getCache("localCache");
			StorageKeyValueResultBean resultBean = new StorageKeyValueResultBean();
			// A missing key leaves the value unset, but isOk is still 1, so a miss and a stored
			// null look the same to the caller.
			Element element = localCache.get(paramBean.getKey());
			if(element!=null){
				Object result = element.getObjectValue();
				resultBean.setValue((String)result);
			}
			baseResultBean.setResult(resultBean);
			baseResultBean.setIsOk(1);
		} catch (Exception e) {
			// 缓存出错忽略该服务
		}
		return baseResultBean;
	}

	@Override
	public BaseResultBean set(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		// isOk is set before the try, so set reports success even when building or putting the
		// element failed.
		baseResultBean.setIsOk(1);
		try {
			Element cacheElement = new Element(paramBean.getKey(), paramBean.getValue());
			Cache localCache = manager.getCache("localCache");
			localCache.put(cacheElement);
		} catch (Exception e) {
			// 缓存出错忽略该服务
		}
		return baseResultBean;
	}

	@Override
	public BaseResultBean delete(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		Cache localCache = manager.getCache("localCache");
		localCache.remove(paramBean.getKey());
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

	@Override
	public BaseResultBean exists(StorageKeyValueParamBean paramBean) {
		BaseResultBean baseResultBean = new BaseResultBean();
		Cache localCache = manager.getCache("localCache");
		// The result here is a Boolean, whereas get returns a StorageKeyValueResultBean.
		baseResultBean.setResult(localCache.isKeyInCache(paramBean.getKey()));
		baseResultBean.setIsOk(1);
		return baseResultBean;
	}

}
