/*
 * Carries one stored object between caller and service: its path in storage and its raw bytes.
 */
package com.quatelor.storageTools.api.apiBean;

/**
 * Oss对象 ApiBean
 */
public class StorageObjectApiBean {

    private String storagePath;

    /**
     * The getter and setter hand over this same array, so a caller that changes it changes the
     * bean's content.
     */
    private byte[] content;

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
