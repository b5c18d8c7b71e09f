/*
 * Routes object-storage requests to a backend bean chosen by the request's storage type and calls
 * the matching method on it by reflection. The method names are passed as strings, so a backend
 * must have public methods with exactly these names and a single StorageObjectParamBean parameter.
 * This class also extends StorageObjectBase, so it is itself a candidate in the bean lookup.
 * getStorage therefore refuses to return it, which would otherwise make every call dispatch back
 * into itself and recurse without end.
 */
package com.quatelor.storageTools.biz.impl;

import com.es.utils.ReflectionUtils;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.service.StorageObjectService;
import com.quatelor.storageTools.biz.impl.object.base.StorageObjectBase;

import org.springframework.stereotype.Service;
import org.springframework.web.context.ContextLoader;

@Service("storageobjectservice")
public class StorageObjectServiceImpl extends StorageObjectBase implements StorageObjectService {

	/**
	 * The bean name is the storage type with its first letter lower-cased, so "StorageObjectAli"
	 * becomes "storageObjectAli". A type whose lowered form names this service, such as
	 * "Storageobjectservice", returns this very instance and is rejected with
	 * IllegalArgumentException.
	 */
	private StorageObjectBase getStorage(StorageObjectParamBean paramBean) {
		StorageObjectBase storage = ContextLoader.getCurrentWebApplicationContext().getBean(
				StringUtil.getFirstLowerString(paramBean.getStorageType()), StorageObjectBase.class);
		if (storage instanceof StorageObjectServiceImpl) {
			throw new IllegalArgumentException("Unsupported storage type: " + paramBean.getStorageType());
		}
		return storage;
	}

	/**
	 * getDirectoryList is not an override and calls the backend's "getList", so it returns the
	 * same result as getList.
	 */
	public BaseResultBean getDirectoryList(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "getList", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean getList(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "getList", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean upload(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "upload", new Object[] { paramBean });
	}

	/**
	 * Reflection looks the method up by name at run time, so renaming a backend method breaks
	 * dispatch without a compile error.
	 */
	@Override
	public BaseResultBean down(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "down", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean delete(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "delete", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean batchDelete(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "batchDelete", new Object[] { paramBean });
	}

	/**
	 * Each delegate passes the param bean unchanged, and the backend reads both its path and its
	 * jsonConfig from it.
	 */
	@Override
	public BaseResultBean copy(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "copy", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "getAutoThumbnailUrl", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean createFolder(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "createFolder", new Object[] { paramBean });
	}

	@Override
	public BaseResultBean delFolder(StorageObjectParamBean paramBean) throws Exception {
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "delFolder", new Object[] { paramBean });
	}

	/**
	 * getUrl declares Exception like the rest, although the Aliyun backend's version declares
	 * none.
	 */
	@Override
	public BaseResultBean getUrl(StorageObjectParamBean paramBean)  throws Exception{
		return (BaseResultBean) ReflectionUtils.invoke(
				getStorage(paramBean)
				, "getUrl", new Object[] { paramBean });
	}
}
