// Stand-in for the app maker's licence (activation) server, which can't be had, written for this
// app. It NEVER activates: every request to /actives/active (a POST with the form fields seqno,
// deviceId and deviceType, see settings/ScannerActivity.java) is answered "-1", invalid barcode.
// It listens on 127.0.0.1 only. Run: java licenceserver.LicenceServer <port>
package licenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {

    /**
     * Starts the server on 127.0.0.1 at port (0: any free port; read it from getAddress()).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/actives/active", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The form is read and ignored: no barcode is ever valid here.
                InputStream in = exchange.getRequestBody();
                while (in.read() != -1) {
                }
                byte[] body = "-1".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Licence server stand-in (never activates) on http://127.0.0.1:"
                + server.getAddress().getPort());
    }
}
