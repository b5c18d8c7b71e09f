/*
 * Runs the object service against a local Azure Blob emulator, with the storage type sending each
 * call to the WeiRuan backend. A class-level setup creates the container once through the Azure
 * SDK, and each test then goes through the service with a jsonConfig naming the account, key,
 * endpoint and container. The tests cover listing after upload, download into a local file,
 * refusing a path outside the working directory, the three delete calls, and the paths that
 * createFolder and the thumbnail call return.
 */
package com.quatelor.storageTools.biz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageObjectResultBean;
import com.quatelor.storageTools.api.service.StorageObjectService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against Azurite on 127.0.0.1:10000, which test.sh starts.
 */
public class StorageObjectWeiRuanTest extends SpringWebContextTestBase {

	private static final String KEY = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";

	/**
	 * The account name is part of the endpoint path, which is why listed blob paths begin with
	 * /devstoreaccount1.
	 */
	private static final String BLOB_ENDPOINT = "http://127.0.0.1:10000/devstoreaccount1";

	private static final String CONTAINER = "weiruan";

	@BeforeClass
	public static void createContainer() throws Exception {
		// createIfNotExists lets the class run again against an emulator that already holds the
		// container.
		CloudStorageAccount.parse("DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;AccountKey=" + KEY
				+ ";BlobEndpoint=" + BLOB_ENDPOINT).createCloudBlobClient().getContainerReference(CONTAINER).createIfNotExists();
	}

	private static StorageObjectParamBean param(String path, String content) {
		StorageObjectParamBean bean = new StorageObjectParamBean();
		bean.setStorageType("storageObjectWeiRuan");
		bean.setJsonConfig("{\"accessKeyId\":\"devstoreaccount1\",\"accessKeySecret\":\"" + KEY
				+ "\",\"endpointSuffix\":\"core.windows.net;BlobEndpoint=" + BLOB_ENDPOINT + "\",\"url\":\"" + CONTAINER + "\"}");
		bean.setStoragePath(path);
		bean.setContent(content == null ? null : content.getBytes(StandardCharsets.UTF_8));
		return bean;
	}

	private static StorageObjectService service() {
		return bean("storageobjectservice", StorageObjectService.class);
	}

	private static String path(BaseResultBean bean) {
		assertEquals(1, bean.getIsOk());
		return ((StorageObjectResultBean) bean.getResult()).getStoragePath();
	}

	private static List<String> list() throws Exception {
		// A null storagePath is expected to list the whole container.
		return ((StorageObjectResultBean) service().getList(param(null, null)).getResult()).getPaths();
	}

	private static String listed(String key) {
		// Listed paths are expected in the form /account/container/key, for example
		// /devstoreaccount1/weiruan/listed.txt.
		return "/devstoreaccount1/" + CONTAINER + "/" + key;
	}

	@Test
	public void uploadThenGetListShowsTheBlobPath() throws Exception {
		assertEquals("listed.txt", path(service().upload(param("listed.txt", "a"))));
		assertTrue(list().contains(listed("listed.txt")));
	}

	@Test
	public void downWritesTheBlobIntoTheWorkingDirectory() throws Exception {
		// down writes the blob to a file named by its key in the working directory, so the test
		// reads it there and deletes it even when the assertion fails.
		Path file = Paths.get("weiruan-down.txt").toAbsolutePath();
		service().upload(param("weiruan-down.txt", "downloaded"));
		try {
			service().down(param("weiruan-down.txt", null));
			assertEquals("downloaded", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		} finally {
			Files.deleteIfExists(file);
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void downRefusesAKeyThatLeavesTheWorkingDirectory() throws Exception {
		// "../x" would resolve outside the working directory, so down is expected to refuse it
		// with IllegalArgumentException.
		service().down(param("../x", null));
	}

	@Test
	public void deleteAndBatchDeleteRemoveTheNamedBlobAndDelFolderEveryBlobUnderIt() throws Exception {
		for (String key : new String[] { "del.txt", "batch.txt", "folder/a.txt", "folder/sub/b.txt", "folderx.txt" }) {
			service().upload(param(key, "a"));
		}
		service().delete(param("del.txt", null));
		service().batchDelete(param("batch.txt", null));
		// delFolder receives "folder" without a slash, while folderx.txt shares that bare prefix.
		service().delFolder(param("folder", null));
		List<String> paths = list();
		assertFalse(paths.contains(listed("del.txt")));
		assertFalse(paths.contains(listed("batch.txt")));
		assertFalse(paths.contains(listed("folder/")));
		// folderx.txt surviving shows that delFolder did not delete by the bare prefix "folder".
		assertTrue(paths.contains(listed("folderx.txt")));
	}

	@Test
	public void createFolderAndThumbnailGiveBackThePath() throws Exception {
		// For this backend both calls are expected to return the given path unchanged.
		assertEquals("docs", path(service().createFolder(param("docs", null))));
		assertEquals("pics/a.jpg", path(service().getAutoThumbnailUrl(param("pics/a.jpg", null))));
	}
}
