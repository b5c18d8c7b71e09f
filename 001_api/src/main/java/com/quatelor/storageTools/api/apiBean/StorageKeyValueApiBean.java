package com.quatelor.storageTools.api.apiBean;

/**
 * kv存储对象 ApiBean
 */
public class StorageKeyValueApiBean {
}
