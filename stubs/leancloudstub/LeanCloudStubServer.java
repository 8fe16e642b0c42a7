/*
 * Stand-in for the LeanCloud REST server, on this machine: keeps objects by class and objectId
 * from a JSON data file ({"Class": {"objectId": {fields}}}) and answers the SDK's GET of one
 * object, /1.1/classes/{className}/{objectId}, with its fields, or 404 with LeanCloud's error body.
 */
package leancloudstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class LeanCloudStubServer {
    private static final String PREFIX = "/1.1/classes/";

    private final HttpServer server;
    private final JsonObject classes;

    private LeanCloudStubServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            classes = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Serves the objects of dataFile on 127.0.0.1:port until stop. */
    public static LeanCloudStubServer start(int port, Path dataFile) throws IOException {
        LeanCloudStubServer stub = new LeanCloudStubServer(port, dataFile);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject object = null;
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/") : new String[0];
        // Only a GET of one object is answered; any other method or path, such as a query on a
        // whole class, gets the 404 body here, where the LeanCloud REST API would run it.
        if ("GET".equals(exchange.getRequestMethod()) && parts.length == 2 && classes.has(parts[0])) {
            JsonObject byId = classes.getAsJsonObject(parts[0]);
            if (byId.has(parts[1])) {
                object = byId.getAsJsonObject(parts[1]).deepCopy();
                object.addProperty("objectId", parts[1]);
            }
        }
        int status = object != null ? 200 : 404;
        if (object == null) {
            object = new JsonObject();
            object.addProperty("code", 101);
            object.addProperty("error", "Object not found.");
        }
        byte[] body = object.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
