// Replacement for the donation server, which can't be had: a small JDK-only HTTP server on this
// machine for the app's three requests, from the data file given (stubs/data.tsv).
//   GET /donors?type=T   the donors of type T
//   GET /apps?package=P  the apps other than P, with their icons' URLs on this server
//   POST /pay            billing stand-in: records the order (channel, amount, userId, deviceId) and
//                        answers a pay URL made from it; GET /pay/N shows order N. Nothing is paid.
//   GET /<icon>          an icon file that the data file names, a plain placeholder image
// Run: javac -d target/stubs stubs/DonateServer.java && java -cp target/stubs DonateServer stubs/data.tsv 18080
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonateServer {
    static Path dataFile;
    static final List<String[]> rows = new ArrayList<>();
    static final List<String> orders = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        dataFile = Paths.get(args[0]);
        for (String line : Files.readAllLines(dataFile)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", DonateServer::handle);
        server.start();
        System.out.println("Donation server stand-in on http://127.0.0.1:" + args[1] + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        StringBuilder data = new StringBuilder();
        if (path.equals("/donors") || path.equals("/apps")) {
            boolean donors = path.equals("/donors");
            for (String[] row : rows) {
                if (donors ? row[0].equals("donor") && row[1].equals(params.get("type"))
                        : row[0].equals("app") && !row[1].equals(params.get("package"))) {
                    data.append(data.length() == 0 ? "{" : ",{").append("\"name\":").append(json(row[2]))
                            .append(donors ? ",\"amount\":" + json(row[3]) : ",\"iconUrl\":" + json(base + row[3])).append('}');
                }
            }
            reply(exchange, 200, "application/json", "{\"code\":0,\"data\":[" + data + "]}");
        } else if (path.equals("/pay") && exchange.getRequestMethod().equals("POST")) {
            int id;
            synchronized (orders) {
                orders.add("channel=" + params.get("channel") + " amount=" + params.get("amount")
                        + " userId=" + params.get("userId") + " deviceId=" + params.get("deviceId"));
                id = orders.size();
            }
            System.out.println("Order " + id + ": " + order(id));
            reply(exchange, 200, "application/json", "{\"code\":0,\"data\":{\"payUrl\":" + json(base + "pay/" + id) + "}}");
        } else if (path.matches("/pay/[1-9]\\d{0,8}") && order(Integer.parseInt(path.substring(5))) != null) {
            int id = Integer.parseInt(path.substring(5));
            reply(exchange, 200, "text/plain", "Order " + id + " (stand-in, nothing is paid): " + order(id));
        } else if (rows.stream().anyMatch(row -> row[0].equals("app") && path.equals("/" + row[3]))) {
            reply(exchange, 200, "image/png", Files.readAllBytes(dataFile.resolveSibling(path.substring(1))));
        } else {
            reply(exchange, 404, "text/plain", "not found");
        }
    }

    // Order id (from 1), or null when there is none.
    static String order(int id) {
        synchronized (orders) {
            return id <= orders.size() ? orders.get(id - 1) : null;
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
