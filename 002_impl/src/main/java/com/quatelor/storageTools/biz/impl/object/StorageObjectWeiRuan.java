/*
 * Maps the storage-object operations onto Azure Blob Storage for the Spring bean
 * storageObjectWeiRuan. Every method that touches storage first calls getClient. getClient reads
 * account name, key, endpoint suffix and container name from the request's jsonConfig and builds a
 * fresh container reference per call, so nothing is cached between requests. Single-object
 * operations address one block blob by the request's storage path and echo that path back. getList
 * returns the top-level item paths, and delFolder deletes every blob under a prefix.
 */
package com.quatelor.storageTools.biz.impl.object;

import com.alibaba.fastjson.JSON;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageObjectResultBean;
import com.quatelor.storageTools.biz.impl.object.base.StorageObjectBase;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 微软存储接口
 * <pre>
 * </pre>
 */
@Service("storageObjectWeiRuan")
public class StorageObjectWeiRuan extends StorageObjectBase {
	
	/**
	 * 获取客户端
	 * <pre>
	 * </pre>
	 * @param bean
	 * @return 容器,配置无效时抛出IllegalArgumentException
	 */
	public CloudBlobContainer getClient(StorageObjectParamBean bean){
        
        // Parse the connection string and create a blob client to interact with Blob storage
		CloudBlobClient blobClient = null;
		CloudBlobContainer container = null;
		// 即账户名和密钥
		Map<String, Object> map = JSON.parseObject(bean.getJsonConfig());
		
		// Example: accessKeyId "acct", accessKeySecret "k" and endpointSuffix "core.windows.net"
		// give
		// DefaultEndpointsProtocol=https;AccountName=acct;AccountKey=k;EndpointSuffix=core.windows.net.
		// A missing key is concatenated as the text null, so it is not caught here and any failure
		// comes from parse below.
		String storageConnectionString = "DefaultEndpointsProtocol=https;"
				+"AccountName="+map.get("accessKeyId")+";"
				+"AccountKey="+map.get("accessKeySecret")+";"
				+"EndpointSuffix="+map.get("endpointSuffix");
		
		// Any failure in this block is rethrown as IllegalArgumentException with its cause.
		try {
			CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
			// Parsing and taking references only build client objects locally, so a wrong account
			// key shows up later, when an operation contacts the service.
			blobClient = storageAccount.createCloudBlobClient();
			// The config key "url" names the container; a missing "url" throws here.
			container = blobClient.getContainerReference(map.get("url").toString());		// 存储地址
		} catch (Exception e) {
			// Callers therefore get an unchecked exception, even though each operation declares
			// throws Exception.
			throw new IllegalArgumentException(e);
		}
		
		return container;
	}
	
	/**
	 * 获取列表
	 * <pre>
	 * </pre>
	 * @param bean
	 * @throws Exception
	 */
	@Override
	public BaseResultBean getList(StorageObjectParamBean bean) throws Exception {
		List<String> list = new ArrayList<String>();
		
        // listBlobs() with no arguments is not a flat listing, so a virtual folder appears as one
        // directory item rather than its blobs. getPath includes the container name: for example,
        // /mycontainer/a.txt.
        for (ListBlobItem blobItem : getClient(bean).listBlobs()) {
            list.add(blobItem.getUri().getPath());
        }
        
        StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setPaths(list);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	
	/**
	 * 文件普通上传
	 * <pre>
	 * </pre>
	 * @param bean
	 * @throws Exception
	 */
	@Override
	public BaseResultBean upload(StorageObjectParamBean bean) throws Exception {
		// content must be non-null, because its length is read for the upload. A zero-length array
		// uploads an empty blob.
		String key = bean.getStoragePath();
		
		// Uploading to this reference replaces any existing blob at the same key.
		CloudBlockBlob blob = getClient(bean).getBlockBlobReference(key);
		// 上传文件
		blob.uploadFromByteArray(bean.getContent(), 0, bean.getContent().length);
		
		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
	 * 下载文件
	 * <pre>
	 * </pre>
	 * @param bean
	 * @throws Exception
	 */
	@Override
	public BaseResultBean down(StorageObjectParamBean bean) throws Exception {
		String key = bean.getStoragePath();
		
		// The blob is saved under the process working directory at the key's relative path: for
		// example, key docs/a.txt lands at <cwd>/docs/a.txt. resolveLocalPath runs before the
		// download starts.
		CloudBlockBlob blob = getClient(bean).getBlockBlobReference(key);
		// 下载文件	
		blob.downloadToFile(resolveLocalPath(key));
		
		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
     * 根据存储路径删除这个文件
     * @param bean
     * @throws Exception
     */
	@Override
	public BaseResultBean delete(StorageObjectParamBean bean) throws Exception {	
		String key = bean.getStoragePath();
		
		// deleteIfExists makes a missing blob a no-op, so this still returns the path when nothing
		// was there.
		CloudBlockBlob blob = getClient(bean).getBlockBlobReference(key);
		// 删除文件
		blob.deleteIfExists();

		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
	 * 删除存储路径对应的单个文件
	 * <pre>
	 * </pre>
	 */
	@Override
	public BaseResultBean batchDelete(StorageObjectParamBean bean) throws Exception {
		String key = bean.getStoragePath();
		
		// Plain delete is used here, so a missing blob raises a storage error instead of returning
		// a result.
		CloudBlockBlob blob = getClient(bean).getBlockBlobReference(key);
		// 删除文件
		blob.delete();

		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
     * 暂不支持复制,返回空结果
     * @param bean
     * @throws Exception
     */
	@Override
	public BaseResultBean copy(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
     * 暂不生成缩略图,仅返回原存储路径
     * @param bean
     * @throws Exception
     */
	@Override
	public BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean bean) throws Exception {
		String key = bean.getStoragePath();
		
		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
     * 创建文件夹(blob存储无需实际创建,仅返回路径)
     * @param bean
     * @throws Exception
     */
	@Override
	public BaseResultBean createFolder(StorageObjectParamBean bean) throws Exception {
		String key = bean.getStoragePath();
		
		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	/**
     * 删除文件夹
     * @param bean
     * @throws Exception
     */
	@Override
	public BaseResultBean delFolder(StorageObjectParamBean bean) throws Exception {
		String key = bean.getStoragePath();
		
		// A folder is removed as every blob stored under the path followed by "/".
		String prefix = key.endsWith("/") ? key : key + "/";
		// Passing true asks for a flat listing, so nested blobs come back as blobs and the cast to
		// CloudBlob holds. Example: key photos gives prefix photos/, which removes photos/a.jpg
		// and photos/x/b.jpg but not photos.jpg. An empty folder deletes nothing and still returns
		// the path.
		for (ListBlobItem blobItem : getClient(bean).listBlobs(prefix, true)) {
			// 删除文件
			((CloudBlob) blobItem).delete();
		}

		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean getUrl(StorageObjectParamBean bean) throws Exception {
		// No URL is produced and no storage call is made; unlike its neighbours, the request's
		// path is not echoed back.
		StorageObjectResultBean  resultBean= new StorageObjectResultBean();
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	/**
	 * 将存储路径解析为当前工作目录下的本地路径
	 */
	private String resolveLocalPath(String key) {
		// Normalizing both paths collapses .. segments, so the startsWith check sees the real
		// target. Example: a/../../etc and an absolute key such as /tmp/x both resolve outside
		// base and are rejected. An empty key or ./ resolves to base itself and is rejected by the
		// equals check.
		Path base = Paths.get("").toAbsolutePath().normalize();
		Path target = base.resolve(key).normalize();
		if (!target.startsWith(base) || target.equals(base)) {
			throw new IllegalArgumentException("invalid storage path: " + key);
		}
		return target.toString();
	}
}
