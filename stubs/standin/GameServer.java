// Stand-in for the game's servers (update, push, push confirm, game hall): a plain HTTP
// file server. The app reaches it as its HTTP proxy, so requests come in proxy form
// (GET http://host/path?query); each is answered with the file of the folder named by
// the path's last segment, 404 otherwise. The request lines it got are kept.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class GameServer {
	private static HttpServer server;
	private static File folder;
	private static final List<String> requests = new ArrayList<String>();

	/** Serves the folder on the port; a server already running switches to the folder. */
	public static synchronized void start(File dir, int port) throws IOException {
		folder = dir;
		requests.clear();
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::answer);
		server.start();
	}

	public static synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file;
		synchronized (GameServer.class) {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		}
		exchange.getRequestBody().readAllBytes();
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
