/*
 * Answers every storage-object operation for the Spring bean storageObjectUCloud with a newly
 * built StorageObjectResultBean on which no setter is called. That bean is wrapped by
 * BeanUtil.createResultBean with code 1 and an empty message. The request bean is never read, so
 * no config is parsed and no remote call is made. There is no field or shared state, so calls may
 * come in any order.
 */
package com.quatelor.storageTools.biz.impl.object;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageObjectResultBean;
import com.quatelor.storageTools.biz.impl.object.base.StorageObjectBase;

import org.springframework.stereotype.Service;

/**
 * ucloud对象存储接口
 * <pre>
 * 各操作尚未对接,均返回空的成功结果
 * </pre>
 */
@Service("storageObjectUCloud")
public class StorageObjectUCloud extends StorageObjectBase {
	
	@Override
	public BaseResultBean getList(StorageObjectParamBean  bean) throws Exception {
		// A fresh result bean per call keeps callers from sharing one mutable instance. The same
		// two-line body repeats in every method below.
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean upload(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean down(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		// No local file is written here, unlike the Azure implementation's down, yet a result of
		// the same shape comes back.
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean delete(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean batchDelete(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		// The request's storage path is not echoed back, so the result carries no hint of which
		// object was meant.
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean copy(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean createFolder(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	@Override
	public BaseResultBean delFolder(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean getUrl(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		// No address is produced, so a caller reading a URL from this result must cope with
		// nothing having been set on it.
		return BeanUtil.createResultBean(1, "", resultBean);
	}

}
