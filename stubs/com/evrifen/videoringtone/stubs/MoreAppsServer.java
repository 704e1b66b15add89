/*
 * Stand-in for the more-apps server (Apis.Host), which can't be had here.
 * On 127.0.0.1 it answers GET /diversity/service/app_link/destiny_dream_world_exit_2/<app id>
 * with {"data":[{"application_name":...,"application_link":...,"icon":...}, ...]}, built from
 * a tab-separated data file (app id, name, link, icon on each line); an id with no line gets
 * an empty list. Point Apis.Host at host(). Run it alone with
 * java -cp target/classes com.evrifen.videoringtone.stubs.MoreAppsServer stubs/moreapps.tsv [port]
 */
package com.evrifen.videoringtone.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MoreAppsServer {
    private static final String HOST_PATH = "/diversity/service/app_link/";
    private static final String APPS_PATH = HOST_PATH + "destiny_dream_world_exit_2/";

    private final HttpServer server;

    public MoreAppsServer(File data, int port) throws IOException {
        final List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(APPS_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appId = exchange.getRequestURI().getPath().substring(APPS_PATH.length());
                byte[] body = apps(lines, appId).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    /** The value for Apis.Host. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + HOST_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static String apps(List<String> lines, String appId) {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String line : lines) {
            String[] field = line.split("\t");
            if (field.length == 4 && field[0].equals(appId)) {
                json.append(json.length() > 9 ? "," : "")
                        .append("{\"application_name\":").append(quote(field[1]))
                        .append(",\"application_link\":").append(quote(field[2]))
                        .append(",\"icon\":").append(quote(field[3])).append('}');
            }
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        MoreAppsServer server = new MoreAppsServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Apis.Host = " + server.host());
    }
}
