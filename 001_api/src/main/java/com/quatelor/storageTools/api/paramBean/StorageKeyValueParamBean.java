package com.quatelor.storageTools.api.paramBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quatelor.storageTools.api.apiBean.StorageKeyValueApiBean;

/**
 * kv存储对象 Bean
 */
public class StorageKeyValueParamBean extends StorageKeyValueApiBean {

    /**
     * Excluded from fastjson serialization, like the object bean's storage type.
     */
    @JSONField(serialize = false)
    private String storageType;

    /**
     * Names the backend bean; "ehcache" works in the tests, while a type with no bean fails with
     * NoSuchBeanDefinitionException.
     */
    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }
}
