/*
 * Adds a storage type and a JSON config string to the object bean, and keeps both out of the JSON
 * that fastjson writes for it.
 */
package com.quatelor.storageTools.api.paramBean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quatelor.storageTools.api.apiBean.StorageObjectApiBean;

/**
 * Oss对象 Bean
 */
public class StorageObjectParamBean extends StorageObjectApiBean {

    /**
     * serialize = false only drops this field from fastjson output; parsing JSON can still fill
     * it.
     */
    @JSONField(serialize = false)
    private String storageType;

    /**
     * Excluded from fastjson output like storageType, so the config text never appears in
     * serialized JSON.
     */
    @JSONField(serialize = false)
    private String jsonConfig;

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }
}
