/*
 * Tests the key-value service bean from the shared Spring web context. A set value reads back, and
 * delete makes exists false and get empty. A storage type with no backend bean fails at lookup,
 * and the object service refuses a storage type that names itself.
 */
package com.quatelor.storageTools.biz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatelor.storageTools.api.paramBean.StorageKeyValueParamBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageKeyValueResultBean;
import com.quatelor.storageTools.api.service.StorageKeyValueService;
import com.quatelor.storageTools.api.service.StorageObjectService;

import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public class StorageKeyValueServiceTest extends SpringWebContextTestBase {

	private static StorageKeyValueParamBean param(String storageType, String key, String value) {
		StorageKeyValueParamBean bean = new StorageKeyValueParamBean();
		bean.setStorageType(storageType);
		bean.setKey(key);
		bean.setValue(value);
		return bean;
	}

	private static StorageKeyValueService service() {
		return bean("storageKeyValueService", StorageKeyValueService.class);
	}

	@Test
	public void setThenGetGivesTheValueBack() {
		// Each test uses its own key, because the ehcache store lives in one context that is
		// shared by the whole class.
		assertEquals(1, service().set(param("ehcache", "k1", "v1")).getIsOk());
		// get wraps the value in a StorageKeyValueResultBean, so the result is cast before it is
		// read.
		StorageKeyValueResultBean result = (StorageKeyValueResultBean) service().get(param("ehcache", "k1", null)).getResult();
		assertEquals("v1", result.getValue());
	}

	@Test
	public void deleteRemovesTheKey() {
		service().set(param("ehcache", "k2", "v2"));
		// exists puts a Boolean in result, which is why it is compared to true and false.
		assertEquals(true, service().exists(param("ehcache", "k2", null)).getResult());
		service().delete(param("ehcache", "k2", null));
		assertEquals(false, service().exists(param("ehcache", "k2", null)).getResult());
		// After delete, get still returns a bean, but its value is null.
		assertNull(((StorageKeyValueResultBean) service().get(param("ehcache", "k2", null)).getResult()).getValue());
	}

	@Test(expected = NoSuchBeanDefinitionException.class)
	public void unknownStorageTypeFails() {
		// No backend bean is named "redis", so the test expects the lookup by storage type to
		// throw NoSuchBeanDefinitionException.
		service().get(param("redis", "k1", null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void objectServiceRefusesATypeThatResolvesToItself() throws Exception {
		StorageObjectParamBean bean = new StorageObjectParamBean();
		// Lower-case "storageobjectservice" is the bean name under which the object service itself
		// is fetched, so dispatching on it would reach the service again; the test expects
		// IllegalArgumentException instead.
		bean.setStorageType("storageobjectservice");
		bean("storageobjectservice", StorageObjectService.class).getList(bean);
	}
}
