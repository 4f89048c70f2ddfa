/*
 * Replacement for the push-message server, on the JDK's HttpServer. POST /send with form fields personId,
 * type, content queues a message; a POST to any other path with form field personId answers that person's
 * queued messages as {"result":1,"rows":[{"type":..,"content":..}]} and empties the queue, or
 * {"result":0,"rows":[]}. Forms are read as gb2312, answers are JSON in UTF-8.
 * Run: java stubs/pushserver/PushServer.java PORT
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer implements HttpHandler {
    private final Map<String, List<String>> queues = new HashMap<String, List<String>>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new PushServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("push server on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String personId = form.get("personId");
        String answer;
        if ("/send".equals(exchange.getRequestURI().getPath())) {
            List<String> queue = queues.get(personId);
            if (queue == null) {
                queue = new ArrayList<String>();
                queues.put(personId, queue);
            }
            queue.add("{\"type\":" + quote(form.get("type")) + ",\"content\":" + quote(form.get("content")) + "}");
            answer = "{\"result\":1}";
        } else {
            List<String> rows = queues.remove(personId);
            answer = rows == null ? "{\"result\":0,\"rows\":[]}" : "{\"result\":1,\"rows\":[" + String.join(",", rows) + "]}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("ISO-8859-1").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "GB2312"), URLDecoder.decode(pair.substring(eq + 1), "GB2312"));
            }
        }
        return form;
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }
}
