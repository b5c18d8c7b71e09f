/*
 * Adds no fields to the key-value param bean; it implements Serializable with a fixed
 * serialVersionUID.
 */
package com.quatelor.storageTools.api.resultBean;

import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;

import java.io.Serializable;

/**
 * OSS kv存储对象 Bean
 */

public class StorageKeyValueResultBean extends StorageKeyValueParamBean implements Serializable {
    private static final long serialVersionUID = 800940220014254286L;
}
