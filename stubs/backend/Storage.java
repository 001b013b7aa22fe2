// Stand-in for the object storage service (Aliyun OSS) the app uploads its log archives to, which can't be had;
// BackendServer answers its PUTs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * PUT http://bucket.region.aliyuncs.com/key (the app's OSS client takes the backend stand-in as its proxy) with the
 * upload account's key id in its "Authorization: OSS id:signature" header stores the object: the state's "uploads" list
 * gets {bucket, key, size, entries}, entries being the names in a zip archive. Answered 200 with the object's ETag; 403
 * for another key id.
 */
final class Storage {

    private Storage() {
    }

    static void put(State state, HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        synchronized (state) {
            // Only the key id before the colon is checked, unlike OSS, which also verifies the
            // signature after it.
            if (!auth.startsWith("OSS " + State.s(state.obj("uploadAccount"), "accessKeyId") + ":")) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
                return;
            }
            JsonObject object = new JsonObject();
            object.addProperty("bucket", String.valueOf(ex.getRequestHeaders().getFirst("Host")).split("\\.")[0]);
            object.addProperty("key", ex.getRequestURI().getPath().substring(1));
            object.addProperty("size", body.length);
            JsonArray entries = new JsonArray();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    entries.add(entry.getName());
                }
            }
            object.add("entries", entries);
            state.list("uploads").add(object);
        }
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }
}
