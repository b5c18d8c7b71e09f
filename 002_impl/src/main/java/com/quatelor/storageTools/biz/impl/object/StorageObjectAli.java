/*
 * Object-storage backend on Aliyun OSS. Every operation parses the request's jsonConfig for
 * bucket, endpoint and credentials, and treats storagePath as the object key or key prefix. Most
 * operations open a new OSSClient through getClient, make one OSS call and then shut the client
 * down, so no client outlives a request. getAutoThumbnailUrl only builds a URL string from
 * configuration and does not contact OSS. Results are wrapped with code 1 and an empty message.
 */
package com.quatelor.storageTools.biz.impl.object;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.ListObjectsRequest;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.OSSObjectSummary;
import com.aliyun.oss.model.ObjectListing;
import com.quatelor.pojo.CommonConfig;
import com.quatelor.pojo.StringUtil;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.pojo.common.BeanUtil;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageObjectResultBean;
import com.quatelor.storageTools.biz.impl.object.base.StorageObjectBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("storageObjectAli")
public class StorageObjectAli extends StorageObjectBase {
	/**
	 * Source of the JSON string that getAliPicConstantMap parses.
	 */
	@Autowired
	private CommonConfig config;

	/**
	 * Reads "innerInternet" as the endpoint along with "accessKeyId" and "accessKeySecret", and
	 * builds a new client on each call. The caller owns the client and must call shutdown on it.
	 */
	public OSSClient getClient(StorageObjectParamBean bean) {
		Map map = JSON.parseObject(bean.getJsonConfig());
		String endpoint = (String) map.get("innerInternet");
		String accessKeyId = (String) map.get("accessKeyId");
		String accessKeySecret = (String) map.get("accessKeySecret");
		return new OSSClient(endpoint, accessKeyId, accessKeySecret);
	}

	@Override
	public BaseResultBean upload(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String remotePath = bean.getStoragePath();
		byte []content = bean.getContent();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		OSSClient ossClient = getClient(bean);
		ossClient.putObject(bucket, remotePath, new ByteArrayInputStream(content));
		ossClient.shutdown();
		resultBean.setStoragePath(remotePath);
		// The stored key is echoed back as storagePath.
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean getList(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String path = bean.getStoragePath();
		List<String> list = new ArrayList<>();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		// The prefix restricts the listing to keys that start with storagePath. The keys are taken
		// from this one listObjects reply.
		ListObjectsRequest listObjectsRequest = new ListObjectsRequest(bucket);
		listObjectsRequest.setPrefix(path);// 用于指定前缀，设置此参数后，列举结果中包括的全部文件路径都是以此前缀开头的。
		OSSClient ossClient = getClient(bean);
		ObjectListing listing = ossClient.listObjects(listObjectsRequest); // 获取文件列表
		for (OSSObjectSummary objectSummary : listing.getObjectSummaries()) {
			list.add(objectSummary.getKey());
		}
		ossClient.shutdown();
		resultBean.setPaths(list);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean down(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String key = bean.getStoragePath();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		OSSClient ossClient = getClient(bean);
		GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, key);
		OSSObject ossObject = ossClient.getObject(getObjectRequest);
		byte[] in2b = null;
		ByteArrayOutputStream swapStream = null;
		try {
			// 读取文件内容。
			swapStream = new ByteArrayOutputStream();
			// Copies the object stream in chunks of up to 100 bytes. read returns -1 at the end of
			// the stream, which ends the loop.
			byte[] buff = new byte[100];
			int rc = 0;
			while ((rc = ossObject.getObjectContent().read(buff, 0, buff.length)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			in2b = swapStream.toByteArray();
		} finally {
			// The client is shut down even on a read error, which is thrown to the caller.
			ossClient.shutdown();
			try {
				if (swapStream != null) {
					swapStream.close();
				}
			} catch (IOException e) {
			}
		}
		// content holds the whole object in memory.
		resultBean.setContent(in2b);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean delete(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String key = bean.getStoragePath();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		OSSClient ossClient = getClient(bean);
		ossClient.deleteObject(bucket, key);
		ossClient.shutdown();
		resultBean.setStoragePath(key);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean copy(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String destKey = bean.getStoragePath();
		byte []content = bean.getContent();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		OSSClient ossClient = getClient(bean);
		// 拷贝文件。
		ossClient.copyObject(bucket, new String(content, StandardCharsets.UTF_8), bucket, destKey);
		// 关闭client
		ossClient.shutdown();
		resultBean.setStoragePath(destKey);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean getAutoThumbnailUrl(StorageObjectParamBean bean) throws Exception {
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		String key = bean.getStoragePath();
		// type, width and height come from jsonConfig; any left out fall back to the aliMap defaults.
		Map<String, String> map = JSON.parseObject(bean.getJsonConfig(), new TypeReference<Map<String, String>>() {});
		// The public "outerInternet" endpoint starts the URL, unlike getClient, which uses
		// "innerInternet".
		String endpoint = map.get("outerInternet");
		String type = map.get("type");
		String widthParam = map.get("width");
		String heightParam = map.get("height");
		
		// getTypeMap's "ali" entry supplies prefix, the default type, the default sizes "wv" and
		// "hv", the labels "width" and "height", and the separator.
		Map<String, Object> aliMap = getTypeMap().get("ali");
		String prefix = (String) aliMap.get("prefix");
		// Any '*' in the configured prefix is turned into '='.
		prefix = prefix.replace("*", "=");
		String width = widthParam;
		String height = heightParam;

		// An unknown requested type falls back to the configured default, and the chosen name is
		// then translated through the constant map into the value placed in the URL.
		if (!getAliPicConstantMap().containsKey(type)) {
			type = (String) aliMap.get("type");
		}
		type = getAliPicConstantMap().get(type);
		if (StringUtils.isEmpty(width) && StringUtils.isEmpty(height)) {
			width = (String) aliMap.get("wv");
			height = (String) aliMap.get("hv");
		}

		// Any width whose parsed integer is 0 falls back to "wv", and likewise for height. This
		// also covers a width that is given while the height is empty.
		if (StringUtil.parseIntByString(width) == 0) {
			width = (String) aliMap.get("wv");
		}

		if (StringUtil.parseIntByString(height) == 0) {
			height = (String) aliMap.get("hv");
		}
		/**拼接完整的url**/
		String result = endpoint + key + prefix + type;

		// The branch is chosen from the raw widthParam and heightParam, but the numbers come from
		// the normalised width and height. The four conditions cover every empty or non-empty
		// combination, so exactly one branch runs. For example, width "200" with no height takes
		// case 1 and appends separator + width label + "_200". Width "0" with no height also takes
		// case 1, but appends the "wv" default.
		String tmpWidth = "";
		String tmpHeight = "";
		if (StringUtils.isNotEmpty(widthParam) && StringUtils.isEmpty(heightParam)) {// 1、宽度已知，高度为空-->按宽度等比压缩
			tmpWidth = (String) aliMap.get("width") + "_" + width;
			result = result + aliMap.get("separator") + tmpWidth;
		}

		if (StringUtils.isEmpty(widthParam) && StringUtils.isNotEmpty(heightParam)) { // 2、宽度为空，高度已知-->按高度等比压缩
			tmpHeight = (String) aliMap.get("height") + "_" + height;
			result = result + aliMap.get("separator") + tmpHeight;
		}

		if (StringUtils.isNotEmpty(widthParam) && StringUtils.isNotEmpty(heightParam)) { // 3、宽度和高度已知->修改目标长宽比例
			tmpWidth = (String) aliMap.get("width") + "_" + width;
			result = result + aliMap.get("separator") + tmpWidth;

			tmpHeight = (String) aliMap.get("height") + "_" + height;
			result = result + aliMap.get("separator") + tmpHeight;
		}

		if (StringUtils.isEmpty(widthParam) && StringUtils.isEmpty(heightParam)) { // 4、宽度和高度均为空,按默认长宽压缩
			tmpWidth = (String) aliMap.get("width") + "_" + width;
			result = result + aliMap.get("separator") + tmpWidth;

			tmpHeight = (String) aliMap.get("height") + "_" + height;
			result = result + aliMap.get("separator") + tmpHeight;
		}
		// storagePath carries the full thumbnail URL, not a key.
		resultBean.setStoragePath(result);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean batchDelete(StorageObjectParamBean bean) throws Exception {
		// Every key returned by one prefix listing is deleted with its own request. Unlike
		// createFolder, the folder value is not checked for emptiness before listing.
		String folder = bean.getStoragePath();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		ListObjectsRequest listObjectsRequest = new ListObjectsRequest(bucket);
		listObjectsRequest.setPrefix(folder);
		OSSClient ossClient = getClient(bean);
		ObjectListing listing = ossClient.listObjects(listObjectsRequest); // 获取文件列表
		for (OSSObjectSummary objectSummary : listing.getObjectSummaries()) {
			ossClient.deleteObject(bucket, objectSummary.getKey());
		}
		ossClient.shutdown();
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setStoragePath(folder);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	/**
	 * 创建文件夹
	 */
	@Override
	public BaseResultBean createFolder(StorageObjectParamBean bean) throws Exception {
		String folder = bean.getStoragePath();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		// An empty path returns null instead of a result bean, so callers must handle null.
		if (StringUtils.isEmpty(folder)) {
			return null;
		}

		// The trailing slash makes the zero-byte object act as a folder marker, so "img" is stored
		// as "img/".
		if (!folder.endsWith("/")) {
			folder += "/";
		}
		OSSClient ossClient = getClient(bean);
		// 创建文件夹
		ossClient.putObject(bucket, folder, new ByteArrayInputStream(new byte[0]));
		ossClient.shutdown();
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setStoragePath(folder);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	/**
	 * 删除文件夹
	 */
	@Override
	public BaseResultBean delFolder(StorageObjectParamBean bean) throws Exception {
		String folder = bean.getStoragePath();
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		OSSClient ossClient = getClient(bean);
		// Only the object whose key equals storagePath is deleted, with no slash added and no
		// objects under it removed. Deleting the marker made by createFolder("img") needs the path
		// "img/".
		ossClient.deleteObject(bucket, folder);
		ossClient.shutdown();
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setStoragePath(folder);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	@Override
	public BaseResultBean getUrl(StorageObjectParamBean bean) {
		String key = bean.getStoragePath();
		String result = "";
		String bucket = (String) JSON.parseObject(bean.getJsonConfig()).get("bucket");
		// URL 的有效期（截止时间）。
		Date expiration = new Date(new Date().getTime() + 315360000000L);// 10年
		OSSClient ossClient = getClient(bean);
		URL url = ossClient.generatePresignedUrl(bucket, key, expiration);
		ossClient.shutdown();
		// A null URL leaves an empty string as the result.
		if(url!=null){
			result = url.toString();
		}
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setStoragePath(result);
		return BeanUtil.createResultBean(1, "", resultBean);
	}

	/**
	 * Reduces a stored URL or path to its last segment and then signs that segment with getUrl.
	 * For example, "dir/sub/a.jpg" becomes the key "a.jpg". split drops trailing empty strings, so
	 * "a/b/" yields "b". The param bean's storagePath is overwritten in the process, and an empty
	 * input returns an empty URL.
	 */
	public BaseResultBean getImgUrl(StorageObjectParamBean bean) {
		String fileUrl = bean.getStoragePath();
		String url = "";
		if (!StringUtils.isEmpty(fileUrl)) {
			String []split = fileUrl.split("/");
			// Only the last path segment of the stored URL is kept as the object key.
			String path = split[split.length-1];
			bean.setStoragePath(path);
			url = ((StorageObjectResultBean) getUrl(bean).getResult()).getStoragePath();
		}
		StorageObjectResultBean resultBean = new StorageObjectResultBean();
		resultBean.setStoragePath(url);
		return BeanUtil.createResultBean(1, "", resultBean);
	}
	
	
	/**
	 * Parses the configured JSON into the map that translates requested image types into OSS
	 * values. The raw cast assumes every value is a String.
	 */
	public Map<String,String> getAliPicConstantMap(){
		return (Map) JSON.parseObject(config.getStorageOssConstantMap());
	}

}
