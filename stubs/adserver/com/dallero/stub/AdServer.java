package com.dallero.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the SDK's ad server, which is not rebuilt here: it runs on loopback, answers every
 * path that the SDK calls from the data in stubs/adserver/data, and keeps each request's path and
 * form fields.
 */
public class AdServer extends Dispatcher {
    private static final File DATA = new File("stubs/adserver/data");
    private static final int SUCCESS = 2001;

    private final MockWebServer server = new MockWebServer();
    private final String token;
    private final JsonObject data;
    private int lastDeviceId;
    public final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    public static class Received {
        public final String path;
        public final Map<String, String> fields;

        Received(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    /**
     * Starts the server and points the SDK at it. Only requests carrying the given token get ads.
     */
    public AdServer(String token) throws IOException {
        this.token = token;
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DATA, "ads.json").toPath()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start();
        System.setProperty("dallero.server", url(""));
    }

    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /**
     * Stops the server; the SDK stays pointed at its address, on loopback.
     */
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The requests received on a path, oldest first.
     */
    public List<Map<String, String>> fieldsOf(String path) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        synchronized (received) {
            for (Received request : received)
                if (request.path.equals(path))
                    found.add(request.fields);
        }
        return found;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath().substring(1);
        Map<String, String> fields = formFields(request.getBody().readUtf8());
        received.add(new Received(path, fields));
        try {
            switch (path) {
                case "api/v1/getinternetaccess":
                    return new MockResponse().setBody("ok");
                case "api/getad":
                    return json(ad(fields));
                case "api/v1/setdeviceid":
                    JsonObject device = answer(SUCCESS);
                    device.addProperty("deviceId", nextDeviceId());
                    return json(device);
                case "api/v1/setstat":
                case "api/v1/setinstallstat":
                case "api/v1/setremovestat":
                    return json(answer(SUCCESS));
                case "api/v1/getprize":
                    return json(prize(fields.get("packageName")));
                case "img/Resources.zip":
                    return new MockResponse().setBody(resourcesZip());
                default:
                    File file = new File(DATA, path);
                    if (path.startsWith("img/") && file.isFile())
                        return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                    return new MockResponse().setResponseCode(404);
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private synchronized int nextDeviceId() {
        return ++lastDeviceId;
    }

    private JsonObject ad(Map<String, String> fields) {
        if (!token.equals(fields.get("token")))
            return answer(4001);
        for (JsonElement element : data.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject().deepCopy();
            if (!ad.get("type").getAsString().equals(fields.get("adType")))
                continue;
            for (String key : new String[]{"logo", "link", "endPic"})
                ad.addProperty(key, url(ad.get(key).getAsString()));
            ad.addProperty("responseCode", SUCCESS);
            return ad;
        }
        return answer(4002);
    }

    private JsonObject prize(String packageName) {
        JsonElement prize = data.getAsJsonObject("prizes").get(packageName);
        JsonObject answer = new JsonObject();
        answer.addProperty("reponseCode", prize == null ? 4002 : SUCCESS);
        answer.addProperty("responseMessege", prize == null ? "NO PRIZE" : "SUCCESS");
        if (prize != null)
            answer.add("prize", prize);
        return answer;
    }

    private static JsonObject answer(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        return answer;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static Buffer resourcesZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : new File(DATA, "resources").listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return new Buffer().write(bytes.toByteArray());
    }

    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }
}
