/*
 * Stand-in for the video status server, which can't be reached here. It answers the app's list
 * POST from a folder with one subfolder per package (song): each file in it is listed with its URL
 * on this server and its size in bytes, and served from there. An unknown package gets an empty
 * list. It listens on 127.0.0.1 on a free port.
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoServer {
    private final HttpServer server;
    private final File root;

    public VideoServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", this::list);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The address of the list, for Utils.API_URL. */
    public String url() {
        return base() + "/list";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void list(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String pkg = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("package=")) {
                pkg = URLDecoder.decode(pair.substring("package=".length()), StandardCharsets.UTF_8);
            }
        }
        File[] files = new File(root, pkg).listFiles(File::isFile);
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        StringBuilder posts = new StringBuilder();
        for (File f : files) {
            posts.append(posts.length() == 0 ? "" : ",")
                    .append("{\"file_name\":\"").append(base()).append("/files/").append(pkg).append('/').append(f.getName())
                    .append("\",\"filesize\":\"").append(f.length()).append("\"}");
        }
        send(exchange, ("{\"data\":{\"posts\":[" + posts + "]}}").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File f = new File(root, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!f.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
