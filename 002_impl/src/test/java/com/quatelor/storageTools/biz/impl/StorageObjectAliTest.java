/*
 * Runs the object service against the in-memory OSS server, with the storage type sending each
 * call to the Ali backend. The tests check upload and download, prefix listing, copy, delete,
 * batch delete, folder markers, public and signed URLs, a download cut short, and thumbnail URLs.
 * Every request bean carries a jsonConfig that points innerInternet at the local server's port and
 * outerInternet at a fixed host. The server starts once per class and keeps its objects between
 * tests, so each test works under its own key prefix.
 */
package com.quatelor.storageTools.biz.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aliyun.oss.OSSException;
import com.quatelor.pojo.api.BaseResultBean;
import com.quatelor.storageTools.api.paramBean.StorageObjectParamBean;
import com.quatelor.storageTools.api.resultBean.StorageObjectResultBean;
import com.quatelor.storageTools.api.service.StorageObjectService;
import com.quatelor.storageTools.biz.impl.object.StorageObjectAli;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.oss.OssServer;

public class StorageObjectAliTest extends SpringWebContextTestBase {

	/**
	 * The thumbnail test expects URLs on this host. The getUrl and getImgUrl tests open their URLs
	 * and read the object, so those URLs must reach the local server instead.
	 */
	private static final String OUTER = "http://img.example/";

	private static OssServer oss;

	@BeforeClass
	public static void startOss() throws Exception {
		// Port 0 lets the system pick a free port, which param reads back through getPort.
		oss = new OssServer(0);
	}

	@AfterClass
	public static void stopOss() {
		oss.stop();
	}

	private static StorageObjectParamBean param(String path, String content) {
		StorageObjectParamBean bean = new StorageObjectParamBean();
		bean.setStorageType("storageObjectAli");
		// The local server checks no signature, so any id and secret are accepted.
		bean.setJsonConfig("{\"innerInternet\":\"http://127.0.0.1:" + oss.getPort() + "\",\"accessKeyId\":\"id\","
				+ "\"accessKeySecret\":\"secret\",\"bucket\":\"test\",\"outerInternet\":\"" + OUTER + "\"}");
		bean.setStoragePath(path);
		// Reads, lists and deletes pass null content, which leaves the bean without bytes.
		bean.setContent(content == null ? null : content.getBytes(StandardCharsets.UTF_8));
		return bean;
	}

	private static StorageObjectService service() {
		return bean("storageobjectservice", StorageObjectService.class);
	}

	private static StorageObjectResultBean result(BaseResultBean bean) {
		// Asserts success before the cast, so a failed call shows up as a status mismatch rather
		// than a cast or null error.
		assertEquals(1, bean.getIsOk());
		return (StorageObjectResultBean) bean.getResult();
	}

	private static String down(String path) throws Exception {
		// Decodes as UTF-8, matching how param encoded the uploaded text.
		return new String(result(service().down(param(path, null))).getContent(), StandardCharsets.UTF_8);
	}

	private static List<String> list(String prefix) throws Exception {
		return result(service().getList(param(prefix, null))).getPaths();
	}

	@Test
	public void uploadThenDownGivesTheSameBytes() throws Exception {
		assertEquals("up/a.txt", result(service().upload(param("up/a.txt", "hello"))).getStoragePath());
		assertEquals("hello", down("up/a.txt"));
	}

	@Test
	public void listsOnlyKeysUnderThePrefix() throws Exception {
		service().upload(param("ls/a.txt", "a"));
		service().upload(param("ls/b.txt", "b"));
		// "lsx.txt" starts with "ls" but not with "ls/", so it must not appear in either listing.
		service().upload(param("lsx.txt", "x"));
		// The keys are expected in key order, which the server's sorted map gives.
		assertEquals(Arrays.asList("ls/a.txt", "ls/b.txt"), list("ls/"));
		assertEquals(Arrays.asList("ls/a.txt", "ls/b.txt"), result(service().getDirectoryList(param("ls/", null))).getPaths());
	}

	@Test
	public void copyMakesTheDestinationReadable() throws Exception {
		service().upload(param("cp/src.txt", "copied"));
		// For copy, storagePath is the destination and content carries the UTF-8 bytes of the
		// source key, here "cp/src.txt".
		assertEquals("cp/dest.txt", result(service().copy(param("cp/dest.txt", "cp/src.txt"))).getStoragePath());
		assertEquals("copied", down("cp/dest.txt"));
	}

	/**
	 * Passes only if reading the deleted key throws OSSException, which the SDK raises on the
	 * server's 404 NoSuchKey reply.
	 */
	@Test(expected = OSSException.class)
	public void deleteRemovesTheKey() throws Exception {
		service().upload(param("del/a.txt", "a"));
		service().delete(param("del/a.txt", null));
		down("del/a.txt");
	}

	@Test
	public void batchDeleteRemovesEveryKeyUnderThePrefixAndNoOther() throws Exception {
		service().upload(param("batch/a.txt", "a"));
		service().upload(param("batch/sub/b.txt", "b"));
		service().upload(param("batchkeep/c.txt", "c"));
		// Listing by "batch" without the slash also takes in batchkeep/. A single survivor
		// therefore shows that only keys under "batch/" went, including the nested
		// batch/sub/b.txt.
		service().batchDelete(param("batch/", null));
		assertEquals(Arrays.asList("batchkeep/c.txt"), list("batch"));
	}

	@Test
	public void createFolderStoresAMarkerAndDelFolderRemovesOnlyIt() throws Exception {
		// createFolder appends a slash to the name, so the marker key is "dir/".
		assertEquals("dir/", result(service().createFolder(param("dir", null))).getStoragePath());
		service().upload(param("dir/a.txt", "a"));
		assertEquals(Arrays.asList("dir/", "dir/a.txt"), list("dir"));
		// delFolder given "dir/" removes only the marker, and dir/a.txt stays.
		service().delFolder(param("dir/", null));
		assertEquals(Arrays.asList("dir/a.txt"), list("dir"));
		// An empty folder name gives null instead of a result bean.
		assertNull(service().createFolder(param("", null)));
	}

	@Test
	public void getUrlServesTheObject() throws Exception {
		service().upload(param("url/a.txt", "public"));
		String url = result(service().getUrl(param("url/a.txt", null))).getStoragePath();
		// The URL is opened with plain java.net, with no OSS client, so it must be an address the
		// local server answers without further signing.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals("public".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
		}
	}

	@Test
	public void downFailsWhenTheConnectionDropsMidObject() throws Exception {
		// This one-off server promises 100 bytes but sends 10 and then closes, so the client sees
		// the body end early.
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cut.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write(new byte[10]);
			exchange.close();
		});
		cut.start();
		StorageObjectParamBean bean = param("cut.txt", null);
		// Swaps only the port in innerInternet, so just this call goes to the cut-off server.
		bean.setJsonConfig(bean.getJsonConfig().replace(":" + oss.getPort(), ":" + cut.getAddress().getPort()));
		try {
			service().down(bean);
			fail("a dropped connection was reported as success");
		} catch (RuntimeException e) {
			// down is expected to wrap the read failure in a RuntimeException whose cause is an
			// IOException. The fail above throws AssertionError, which this catch does not
			// swallow.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IOException);
		} finally {
			cut.stop(0);
		}
	}

	@Test
	public void getAutoThumbnailUrlTakesSizeAndTypeFromJsonConfigElseTheDefaults() throws Exception {
		// With no width, height or type in jsonConfig, the defaults give m_lfit, w_200 and h_200.
		assertEquals(OUTER + "pics/a.jpg?x-oss-process=image/resize,m_lfit,w_200,h_200",
				result(service().getAutoThumbnailUrl(param("pics/a.jpg", null))).getStoragePath());
		StorageObjectParamBean bean = param("pics/a.jpg", null);
		// Inserts width 300 and type lfit before the closing brace. With no height given, the
		// expected URL leaves out h_ altogether instead of falling back to 200.
		bean.setJsonConfig(bean.getJsonConfig().replace("}", ",\"width\":\"300\",\"type\":\"lfit\"}"));
		assertEquals(OUTER + "pics/a.jpg?x-oss-process=image/resize,m_lfit,w_300",
				result(service().getAutoThumbnailUrl(bean)).getStoragePath());
	}

	@Test
	public void getImgUrlSignsTheLastSegmentOfTheStoredUrl() throws Exception {
		service().upload(param("img.jpg", "image"));
		// Calls the Ali bean directly. Given a full URL, getImgUrl is expected to keep only the
		// part after the last slash, "img.jpg", and sign that key, which is why the upload above
		// used the bare key.
		String url = result(bean("storageObjectAli", StorageObjectAli.class).getImgUrl(param("http://cdn.example/pics/img.jpg", null))).getStoragePath();
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals("image".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
		}
	}
}
