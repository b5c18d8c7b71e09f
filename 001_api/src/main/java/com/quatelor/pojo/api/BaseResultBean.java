/*
 * Serializable envelope for a service reply: a status code, a message and a result of any type,
 * which callers cast to the bean they expect.
 */
package com.quatelor.pojo.api;

import java.io.Serializable;

/**
 * 服务返回结果 Bean
 */
public class BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1 为成功
     */
    private int isOk;

    private String message;

    /**
     * Typed as Object, so readers cast it; the tests cast it to a result bean or compare it to a
     * Boolean.
     */
    private Object result;

    public int getIsOk() {
        return isOk;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
