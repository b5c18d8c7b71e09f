/*
 * Holds three configuration strings that Spring sets through the setters. The two map fields are
 * kept as unparsed JSON text, and none of the values is checked when it is set.
 */
package com.quatelor.pojo;

/**
 * 公共配置, 值在 Spring 配置文件中设置
 */
public class CommonConfig {

    /**
     * Plain string, so any value is accepted here, including null.
     */
    private String storageType;

    /**
     * 各存储类型的缩略图参数, JSON 文本
     */
    private String storageTypeMap;

    /**
     * 类型名到 OSS 图片处理参数的映射, JSON 文本
     */
    private String storageOssConstantMap;

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageTypeMap() {
        return storageTypeMap;
    }

    public void setStorageTypeMap(String storageTypeMap) {
        this.storageTypeMap = storageTypeMap;
    }

    public String getStorageOssConstantMap() {
        return storageOssConstantMap;
    }

    public void setStorageOssConstantMap(String storageOssConstantMap) {
        this.storageOssConstantMap = storageOssConstantMap;
    }
}
