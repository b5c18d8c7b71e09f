package com.quatelor.storageTools.api.service;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;

/**
 * 存储文件kv操作
 */
public interface StorageKeyValueService {

    /**
     * 获取
     */
    BaseResultBean get(StorageKeyValueParamBean storageKeyValueParamBean);

    /**
     * 存储和修改
     */
    BaseResultBean set(StorageKeyValueParamBean storageKeyValueParamBean);

    /**
     * 删除
     */
    BaseResultBean delete(StorageKeyValueParamBean storageKeyValueParamBean);

    /**
     * 是否存在
     */
    BaseResultBean exists(StorageKeyValueParamBean storageKeyValueParamBean);
}
