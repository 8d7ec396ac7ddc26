package com.braretix.mobile.chinaqi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * The tests' own server for api.airquality.example (src/test/hosts: 127.0.0.2, port 80), up for
 * each test as a rule: it answers each path with what the test set, 404 otherwise, and keeps the
 * requests it got.
 */
public class LoopbackServer extends ExternalResource {

	/**
	 * Concurrent collections, because the server's handler thread writes them while the test
	 * thread reads.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, byte[]> answers = new ConcurrentHashMap<String, byte[]>();
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// Lookup is by path alone, so the same body answers whatever query string follows.
			byte[] body = answers.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public LoopbackServer answer(String path, String body) {
		return answer(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public LoopbackServer answer(String path, byte[] body) {
		answers.put(path, body);
		return this;
	}

	/**
	 * Public so a test can stop answering partway, making later requests fail to connect.
	 */
	public void stop() {
		server.stop(0);
	}

	@Override
	protected void after() {
		stop();
	}
}
