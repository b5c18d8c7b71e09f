/*
 * Adds a list of paths to the object request bean, so one result type serves both single-object
 * replies and listings.
 */
package com.quatelor.storageTools.api.resultBean;

import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;

import java.io.Serializable;
import java.util.List;

/**
 * OSS存储对象 Bean
 */
public class StorageObjectResultBean extends StorageObjectParamBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The tests read this only after getList or getDirectoryList calls.
     */
    private List<String> paths;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
