/*
 * Stand-in for the game's server (SetStep.ashx and the resource-package downloads), which is
 * not part of this project, on 127.0.0.1 only: POST /SetStep.ashx decodes the form, prints it
 * and keeps it in steps for the caller to read; GET /NAME answers the file NAME of a folder,
 * 404 when there is none.
 */
package com.fenrenor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GameServerStub {
	public final BlockingQueue<Map<String, String>> steps = new LinkedBlockingQueue<>();
	private final HttpServer server;

	public GameServerStub(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/SetStep.ashx", this::setStep);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
			if (file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.start();
	}

	/** The address of path on this server, such as url("SetStep.ashx"). */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void setStep(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		System.out.println("SetStep.ashx " + form);
		steps.add(form);
		answer(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
