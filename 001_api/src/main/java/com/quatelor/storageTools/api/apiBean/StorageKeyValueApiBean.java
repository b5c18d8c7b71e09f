/*
 * Holds one key and one value, both strings, through plain getters and setters; each field stays
 * null until set.
 */
package com.quatelor.storageTools.api.apiBean;

/**
 * kv存储对象 ApiBean
 */
public class StorageKeyValueApiBean {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
