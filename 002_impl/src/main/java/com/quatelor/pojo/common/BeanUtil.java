/*
 * Builds a BaseResultBean from its three values in one call.
 */
package com.quatelor.pojo.common;

import com.quatelor.pojo.api.BaseResultBean;

/**
 * 结果 Bean 工具
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * Stores the values without checks, so a null message or result stays null.
     */
    public static BaseResultBean createResultBean(int isOk, String message, Object result) {
        BaseResultBean baseResultBean = new BaseResultBean();
        baseResultBean.setIsOk(isOk);
        baseResultBean.setMessage(message);
        baseResultBean.setResult(result);
        return baseResultBean;
    }
}
