package com.quatelor.storageTools.biz.impl.object.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.quatelor.pojo.CommonConfig;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public abstract class StorageObjectBase {
	
	/**
	 * Configuration source for the storage type and the type map; it is injected, so getType and
	 * getTypeMap only work on container-managed instances.
	 */
	@Autowired
    private CommonConfig config ;
	
	/**
	 * 获取列表
	 * @param bean
	 */
	public abstract BaseResultBean getList(StorageObjectParamBean  bean)  throws Exception;
	
	/**
     * 文件上传
     * @param bean
     * @throws Exception
     */
    public abstract BaseResultBean upload(StorageObjectParamBean bean)  throws Exception;

   /**
    * 文件下载
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean down(StorageObjectParamBean bean)  throws Exception;

   /**
    * 文件删除
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean delete(StorageObjectParamBean bean)  throws Exception;

   /**
    * 文件批量删除
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean batchDelete(StorageObjectParamBean bean)  throws Exception;

   /**
    * 文件复制
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean copy(StorageObjectParamBean bean)  throws Exception;

   /**
    * 文件自动缩略图获取
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean bean)  throws Exception;

   /**
    * 创建文件夹
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean createFolder(StorageObjectParamBean bean)  throws Exception;
   
   /**
    * 删除文件夹
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean delFolder(StorageObjectParamBean bean)  throws Exception;
   
   /**
    * 获取私有可访问地址
    * @param bean
    * @throws Exception
    */
   public abstract BaseResultBean getUrl(StorageObjectParamBean bean)  throws Exception;
     
   /**
    * Public and replaced on every getTypeMap call, so it holds only the most recently parsed map.
    */
   public Map<String, Map<String, Object>> typeMap;
    
   public String getType(){
	   return config.getStorageType();
   }
   
   /**
    * Parses the configured JSON again on each call; the LinkedHashMap keeps the order in which
    * types appear in the config.
    */
   public Map<String, Map<String, Object>> getTypeMap(){
	   // The raw Map cast lets fastjson's Object values stand in for inner maps without a check; a
	   // non-object value only fails when a caller reads it as a Map.
	   typeMap = Maps.newLinkedHashMap((Map) JSON.parseObject(config.getStorageTypeMap(), 
				new TypeReference<LinkedHashMap<String, Object>>() {}));
	   return typeMap;
   }
}
