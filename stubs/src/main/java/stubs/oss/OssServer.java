/*
 * Accepts any bucket name without its being created, whereas OSS answers NoSuchBucket for a bucket
 * that does not exist. LastModified is always the current time, and each ETag is random rather
 * than derived from the content as OSS does for a simple upload.
 */
package stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for an Alibaba OSS server, which no registry serves: a small HTTP server on 127.0.0.1
 * that keeps objects in memory and answers the path-style requests that aliyun-sdk-oss sends for
 * put, copy, get, delete and list. It checks no signature. Run: java stubs.oss.OssServer PORT
 */
public class OssServer {

    /** Objects keyed by "bucket/key", sorted so a prefix lists in key order. */
    private final Map<String, byte[]> objects = new ConcurrentSkipListMap<>();

    private final HttpServer server;

    public OssServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OssServer oss = new OssServer(Integer.parseInt(args[0]));
        System.out.println("OSS stand-in listening on 127.0.0.1:" + oss.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // "bucket/key": the object's name in the map
            String path = exchange.getRequestURI().getPath().substring(1);
            int slash = path.indexOf('/');
            String bucket = slash < 0 ? path : path.substring(0, slash);
            String key = slash < 0 ? "" : path.substring(slash + 1);
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && key.isEmpty()) {
                list(exchange, bucket);
            } else if ("PUT".equals(method)) {
                String copySource = exchange.getRequestHeaders().getFirst("x-oss-copy-source");
                if (copySource == null) {
                    objects.put(path, exchange.getRequestBody().readAllBytes());
                    exchange.getResponseHeaders().set("ETag", "\"" + UUID.randomUUID() + "\"");
                    send(exchange, 200, null);
                } else {
                    byte[] source = objects.get(URLDecoder.decode(copySource, StandardCharsets.UTF_8).substring(1));
                    if (source == null) {
                        noSuchKey(exchange);
                        return;
                    }
                    objects.put(path, source);
                    send(exchange, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CopyObjectResult><ETag>\""
                            + UUID.randomUUID() + "\"</ETag><LastModified>" + now() + "</LastModified></CopyObjectResult>")
                            .getBytes(StandardCharsets.UTF_8));
                }
            } else if ("GET".equals(method)) {
                byte[] content = objects.get(path);
                if (content == null) {
                    noSuchKey(exchange);
                } else {
                    send(exchange, 200, content);
                }
            } else if ("DELETE".equals(method)) {
                objects.remove(path);
                send(exchange, 204, null);
            } else {
                // HEAD gets 405 here, whereas OSS answers HEAD with the object's metadata.
                send(exchange, 405, null);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Ignores delimiter, marker and max-keys and always reports IsTruncated false. OSS instead
     * groups keys under CommonPrefixes for a delimiter and pages results beyond max-keys.
     */
    private void list(HttpExchange exchange, String bucket) throws IOException {
        String prefix = "";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("prefix=")) {
                    prefix = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(escape(bucket)).append("</Name><Prefix>").append(escape(prefix))
                .append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        String from = bucket + "/" + prefix;
        for (Map.Entry<String, byte[]> entry : objects.entrySet()) {
            if (entry.getKey().startsWith(from)) {
                xml.append("<Contents><Key>").append(escape(entry.getKey().substring(bucket.length() + 1)))
                        .append("</Key><LastModified>").append(now()).append("</LastModified><ETag>\"\"</ETag><Size>")
                        .append(entry.getValue().length)
                        .append("</Size><StorageClass>Standard</StorageClass><Owner><ID>0</ID><DisplayName>0</DisplayName></Owner></Contents>");
            }
        }
        send(exchange, 200, xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void noSuchKey(HttpExchange exchange) throws IOException {
        send(exchange, 404, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                + "<Message>The specified key does not exist.</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("x-oss-request-id", "0");
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
