// Stand-in for the firm's two sign-in servers, which can't be had here: the sign-in check
// (/hc/logincheck.jsp?bid=&user=&password=) and the password reminder (/mobileWS.svc/getPassword/<user
// or e-mail>/<bid>), answered from the lines "user password e-mail" of a users file. The app reaches it
// as its HTTP proxy, so it serves both hosts.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the users file once, when start is called, and listens on loopback only. The sign-in check
 * answers flag Y if any row matches both user and password, and N otherwise; each answer goes back
 * as a 200 JSON reply.
 */
public class PortfolioServer {

    public static HttpServer start(int port, Path usersFile) throws IOException {
        final List<String[]> users = new ArrayList<>();
        for (String line : Files.readAllLines(usersFile)) users.add(line.trim().split("\\s+"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hc/logincheck.jsp", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            boolean match = false;
            for (String[] row : users) match |= row[0].equals(query.get("user")) && row[1].equals(query.get("password"));
            reply(exchange, "{\"uid\":" + quote(query.get("user")) + ",\"bid\":" + quote(query.get("bid"))
                    + ",\"flag\":\"" + (match ? "Y" : "N") + "\"}");
        });
        server.createContext("/mobileWS.svc/getPassword/", exchange -> {
            String name = exchange.getRequestURI().getPath().split("/")[3];
            String result = "No user with the user name or e-mail " + name;
            for (String[] row : users) {
                if (row[0].equals(name) || row[2].equalsIgnoreCase(name)) result = "Your password has been sent to " + row[2];
            }
            reply(exchange, "{\"getPasswordResult\":" + quote(result) + "}");
        });
        server.start();
        return server;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
