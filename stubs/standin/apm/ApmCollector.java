// Stand-in for the Testin APM collector (apm*-collector.qtestin.com) that com.testin.agent uploads to.
// A loopback HTTP server: it stores each body posted to /cpi/apm.php and answers 200.
// Point the agent at it with -Dtestin.apm.hosts=127.0.0.1:<port>.
package standin.apm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApmCollector implements HttpHandler {

	private final HttpServer server;
	private final List<String> posts = new CopyOnWriteArrayList<>();

	/** Starts on port (0: any free port) on 127.0.0.1. */
	public ApmCollector(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/cpi/apm.php", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Bodies posted so far, oldest first. */
	public List<String> posts() {
		return posts;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int status = 405;
		if ("POST".equals(ex.getRequestMethod())) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			in.transferTo(body);
			posts.add(body.toString(StandardCharsets.UTF_8));
			status = 200;
		}
		byte[] answer = (status == 200 ? "{\"code\":0}" : "").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, answer.length > 0 ? answer.length : -1);
		ex.getResponseBody().write(answer);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		ApmCollector c = new ApmCollector(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("APM collector stand-in on 127.0.0.1:" + c.port() + "/cpi/apm.php");
	}
}
