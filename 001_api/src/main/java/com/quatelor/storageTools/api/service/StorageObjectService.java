package com.quatelor.storageTools.api.service;

import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;

/**
 * 存储文件对象操作
 */
public interface StorageObjectService {
    /**
     * 获取目录文件列表
     */
    BaseResultBean getDirectoryList(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 获取文件列表
     */
    BaseResultBean getList(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 上传文件
     */
    BaseResultBean upload(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 下载
     */
    BaseResultBean down(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 删除文件
     */
    BaseResultBean delete(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 批量删除
     */
    BaseResultBean batchDelete(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 复制
     */
    BaseResultBean copy(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     * 获取缩略图地址
     */
    BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     *  创建目录
     */
    BaseResultBean createFolder(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     *  删除目录
     */
    BaseResultBean delFolder(StorageObjectParamBean storageObjectParamBean) throws Exception;

    /**
     *  获取访问Url
     */
    BaseResultBean getUrl(StorageObjectParamBean storageObjectParamBean) throws Exception;
}
