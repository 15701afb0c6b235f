// Backend stand-in for the app's server, which can't be had here: a small HTTPS server on
// 127.0.0.1 that answers the Cloud Endpoints client (com.appspot.melvofen_prd.api.Api) and
// cc.melvofen.server.ServerConnector from data it keeps in memory while it runs. Test code only.
package cc.melvofen.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@code new BackendServer().start(port)} (0 = a free port), then set the system property
 * {@code melvofen.server} to {@link #url()}; {@link #stop()} ends it. The certificate is the one the
 * build makes with keytool ({@code target/backend.jks}); the JVM that runs the app trusts it through
 * {@code javax.net.ssl.trustStore}, which {@link #start(int)} also sets when it is still unset.
 * <p>
 * HTTP/1.1 is spoken over plain sockets, one request per connection, because the JDK's own
 * HttpServer rewrites header names ("Set-cookie") and the JDK client on the app side looks the
 * session cookie up as "Set-Cookie" in a case-sensitive map.
 */
public class BackendServer {
	/** Endpoints root is {@code <server>/_ah/api/}, service path {@code api/v1/}. */
	static final String ENDPOINTS = "/_ah/api/api/v1/";

	private static final String KEYSTORE = System.getProperty("backend.keystore", "target/backend.jks");
	private static final String KEYSTORE_PASSWORD = System.getProperty("backend.keystore.password", "changeit");
	private static final int TIME_OUT = 30000;

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final BackendStore store = new BackendStore();
	private final SessionHandler mSession = new SessionHandler(this);
	private final SpotHandler mSpots = new SpotHandler(this);
	private final UserHandler mUsers = new UserHandler(this);
	private ServerSocket mServer;
	private ServerSocket mUploadServer;

	public BackendStore store() {
		return store;
	}

	/** Binds 127.0.0.1 on the given port (0 = any free one) and returns the bound port. */
	public synchronized int start(int port) throws Exception {
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
			System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
		}
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		initJsse(context);

		InetAddress local = InetAddress.getByName("127.0.0.1");
		mServer = context.getServerSocketFactory().createServerSocket(port, 50, local);
		// Upload URLs are plain http on a second port: ImageUploadTask's Apache client can't open
		// https under Robolectric (android-all's legacy org.apache.http.conn.ssl.SSLSocketFactory
		// shadows httpclient 4.5's), and the task takes http or https alike.
		mUploadServer = new ServerSocket(0, 50, local);
		listen(mServer);
		listen(mUploadServer);
		return mServer.getLocalPort();
	}

	public synchronized void stop() throws IOException {
		if (mServer != null) {
			mServer.close();
			mUploadServer.close();
			mServer = null;
			mUploadServer = null;
		}
	}

	/** {@code https://127.0.0.1:<port>}, the value for the system property melvofen.server. */
	public String url() {
		return "https://127.0.0.1:" + mServer.getLocalPort();
	}

	/** A new upload URL for the user; kind user, device or spot (then parentId is the spot). */
	String newUpload(BackendStore.User user, String kind, String parentId) {
		BackendStore.Upload upload = new BackendStore.Upload();
		upload.userId = user.id;
		upload.kind = kind;
		upload.parentId = parentId;
		String id = BackendStore.randomId();
		store.uploads.put(id, upload);
		return "http://127.0.0.1:" + mUploadServer.getLocalPort() + "/upload/" + id;
	}

	/**
	 * JSSE builds its named-group table once per JVM and asks the first security provider for EC
	 * parameters; Conscrypt, which Robolectric puts first, rejects the binary-field curves and the
	 * table (and with it every server handshake) fails. Build it once with Conscrypt set aside.
	 */
	private static void initJsse(SSLContext context) {
		Provider first = Security.getProviders()[0];
		boolean conscrypt = first.getName().equals("Conscrypt");
		if (conscrypt) {
			Security.removeProvider(first.getName());
		}
		try {
			context.createSSLEngine();
		} finally {
			if (conscrypt) {
				Security.insertProviderAt(first, 1);
			}
		}
	}

	private void listen(ServerSocket server) {
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread connection = new Thread(() -> serve(socket), "backend-connection");
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "backend-" + server.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(TIME_OUT);
			Call call = Call.read(new BufferedInputStream(s.getInputStream()));
			if (call != null) {
				handle(call);
				call.write(s.getOutputStream());
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private void handle(Call call) {
		try {
			synchronized (store) {
				String path = call.path;
				if (path.startsWith(ENDPOINTS)) {
					call.segments(path.substring(ENDPOINTS.length()));
					String token = call.header("access_token");
					BackendStore.User viewer = store.userOfToken(token);
					// The spot lists and a spot's details are read by signed-out users too (no token sent).
					boolean guest = (token == null || token.isEmpty()) && call.method.equals("GET") && !call.segments.isEmpty()
							&& (call.segments.get(0).equals("spots") && call.segments.size() <= 2 || call.segments.equals(List.of("directs")));
					if (guest) {
						mSpots.handle(call, null);
					} else if (viewer == null) {
						call.error(401, "invalid access token");
					} else if (!mSpots.handle(call, viewer) && !mUsers.handle(call, viewer)) {
						call.error(404, "no such method");
					}
				} else {
					call.segments(path.substring(1));
					if (!mSession.handle(call)) {
						call.send(404, "text/plain", new byte[0]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			call.error(500, String.valueOf(e));
		}
	}

	/** One request: method, URL-decoded path segments, query, headers, body (gunzipped), reply. */
	static class Call {
		final String method;
		final String path;
		final Map<String, String> query = new HashMap<>();
		/** Request headers by lower-case name. */
		private final Map<String, String> mHeaders = new HashMap<>();
		byte[] body;
		List<String> segments;
		final List<String> args = new ArrayList<>();
		private int mStatus = 200;
		private String mContentType = "application/json; charset=UTF-8";
		private byte[] mReply = new byte[0];
		private final Map<String, String> mReplyHeaders = new LinkedHashMap<>();

		private Call(String method, String target) {
			this.method = method;
			int mark = target.indexOf('?');
			path = mark < 0 ? target : target.substring(0, mark);
			if (mark >= 0) {
				for (String pair : target.substring(mark + 1).split("&")) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					query.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		/** Reads one request (Content-Length or chunked body); null when the connection is empty. */
		static Call read(InputStream in) throws IOException {
			String requestLine = line(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return null;
			}
			String[] parts = requestLine.split(" ");
			Call call = new Call(parts[0], parts[1]);
			for (String header = line(in); header != null && !header.isEmpty(); header = line(in)) {
				int colon = header.indexOf(':');
				if (colon > 0) {
					call.mHeaders.putIfAbsent(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(call.header("Transfer-Encoding"))) {
				for (int size = chunkSize(line(in)); size > 0; size = chunkSize(line(in))) {
					body.write(in.readNBytes(size));
					line(in);
				}
				for (String trailer = line(in); trailer != null && !trailer.isEmpty(); trailer = line(in)) {
					// trailers are not used
				}
			} else if (call.header("Content-Length") != null) {
				body.write(in.readNBytes(Integer.parseInt(call.header("Content-Length"))));
			}
			byte[] bytes = body.toByteArray();
			if (bytes.length > 0 && "gzip".equalsIgnoreCase(call.header("Content-Encoding"))) {
				bytes = new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
			}
			call.body = bytes;
			return call;
		}

		private static int chunkSize(String line) {
			return line == null ? 0 : Integer.parseInt(line.split(";")[0].trim(), 16);
		}

		private static String line(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') {
					out.write(c);
				}
			}
			return c == -1 && out.size() == 0 ? null : out.toString(StandardCharsets.UTF_8);
		}

		void write(OutputStream out) throws IOException {
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(mStatus).append(mStatus < 400 ? " OK" : " Error").append("\r\n");
			head.append("Content-Type: ").append(mContentType).append("\r\n");
			head.append("Content-Length: ").append(mReply.length).append("\r\n");
			head.append("Connection: close\r\n");
			for (Map.Entry<String, String> header : mReplyHeaders.entrySet()) {
				head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
			}
			head.append("\r\n");
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			out.write(mReply);
			out.flush();
		}

		static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}

		void segments(String rest) {
			segments = new ArrayList<>();
			for (String s : rest.split("/")) {
				if (!s.isEmpty()) {
					segments.add(decode(s));
				}
			}
		}

		/** Matches method and path pattern ("*" = any one segment, kept in args). */
		boolean is(String verb, String... pattern) {
			if (!method.equals(verb) || segments.size() != pattern.length) {
				return false;
			}
			for (int i = 0; i < pattern.length; i++) {
				if (!pattern[i].equals("*") && !pattern[i].equals(segments.get(i))) {
					return false;
				}
			}
			args.clear();
			for (int i = 0; i < pattern.length; i++) {
				if (pattern[i].equals("*")) {
					args.add(segments.get(i));
				}
			}
			return true;
		}

		String arg(int i) {
			return args.get(i);
		}

		String header(String name) {
			return mHeaders.get(name.toLowerCase());
		}

		void replyHeader(String name, String value) {
			mReplyHeaders.put(name, value);
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		JsonObject json() {
			String text = text().trim();
			if (text.isEmpty()) {
				return new JsonObject();
			}
			JsonElement element = JsonParser.parseString(text);
			return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
		}

		/** Paging headers: page_count (else the given count, 0 = all) and next_offset (an index). */
		<T> List<T> page(List<T> all, JsonObject reply, int defaultCount) {
			int from = 0;
			String offset = header("next_offset");
			if (offset != null && !offset.isEmpty()) {
				from = Math.min(Integer.parseInt(offset.trim()), all.size());
			}
			int count = defaultCount > 0 ? defaultCount : all.size();
			String pageCount = header("page_count");
			if (pageCount != null && !pageCount.isEmpty()) {
				count = Integer.parseInt(pageCount.trim());
			}
			int to = (int) Math.min((long) from + count, all.size());
			reply.addProperty("has_more", to < all.size());
			if (to < all.size()) {
				reply.addProperty("next_offset", String.valueOf(to));
			}
			return all.subList(from, to);
		}

		void reply(JsonObject json) {
			send(200, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
		}

		void error(int code, String message) {
			JsonObject error = new JsonObject();
			error.addProperty("code", code);
			error.addProperty("message", message);
			JsonObject json = new JsonObject();
			json.add("error", error);
			send(code, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
		}

		void send(int status, String contentType, byte[] bytes) {
			mStatus = status;
			mContentType = contentType;
			mReply = bytes;
		}
	}
}
