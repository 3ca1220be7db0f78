/*
 * Test helper: an HTTP proxy on localhost, set as the JVM's proxy while open, that answers plain
 * GETs and CONNECT tunnels (over TLS, with a key store made by keytool) with the page its function
 * gives for the full URL asked for; null is a 404.
 */
package garrara.auctionsieve;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Each instance takes over the JVM-wide proxy properties and default HTTPS socket factory until
 * close, so a second proxy opened at the same time would overwrite the first one's settings; the
 * tests open one per try-with-resources block.
 */
public class TestEbayProxy implements AutoCloseable {
	/**
	 * Built once by tls() and shared by every instance; answer reads the field directly, which
	 * works because the constructor has already called tls().
	 */
	private static SSLContext tls;

	/**
	 * Every URL handed to respond, in arrival order; synchronized because the accept thread adds
	 * to it while the test thread reads it.
	 */
	public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
	private final Function<String, String> pages;
	/**
	 * Port 0 lets the system pick a free port, which is read back with getLocalPort; it is bound
	 * to loopback only, with a queue of 50 pending connections.
	 */
	private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

	public TestEbayProxy(Function<String, String> pages) throws Exception {
		this.pages = pages;
		// HttpsURLConnection then trusts the self-made certificate, since the context's trust
		// managers use the same key store as its key managers.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "localhost");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
		}
		// Connections are served one at a time on this daemon thread; once close shuts the server
		// socket, accept throws, the catch swallows it and the loop test ends the thread.
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					answer(socket);
				} catch (IOException closedOrDropped) {
					// the next request goes on
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static synchronized SSLContext tls() throws Exception {
		if (tls == null) {
			File keyStoreFile = File.createTempFile("test-ebay", ".p12");
			keyStoreFile.delete();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "ebay", "-keyalg", "RSA", "-validity", "2", "-storetype", "PKCS12",
					"-keystore", keyStoreFile.getPath(), "-storepass", "changeit", "-dname", "CN=www.ebay.com",
					"-ext", "SAN=dns:www.ebay.com").inheritIO().start();
			keytool.waitFor();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keyStoreFile)) {
				keyStore.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, "changeit".toCharArray());
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(keyStore);
			tls = SSLContext.getInstance("TLS");
			tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		}
		return tls;
	}

	private void answer(Socket socket) throws IOException {
		String[] request = readHead(socket.getInputStream()).split(" ");
		if (request[0].equals("CONNECT")) {
			socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			// After the 200 reply the client starts TLS on the same connection. Server mode makes
			// this side answer the handshake, and autoClose false leaves the raw socket to the
			// accept loop's try-with-resources.
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, "localhost", socket.getPort(), false);
			secure.setUseClientMode(false);
			String path = readHead(secure.getInputStream()).split(" ")[1];
			respond(secure.getOutputStream(), "https://" + request[1].replace(":443", "") + path);
			secure.close();
		} else {
			respond(socket.getOutputStream(), request[1]);
		}
	}

	private void respond(OutputStream out, String url) throws IOException {
		requested.add(url);
		String page = pages.apply(url);
		// A null page becomes a 404 with a short body. Content-Length counts UTF-8 bytes, not
		// characters, and Connection: close tells the client to expect nothing more.
		byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
		out.write(((page == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
				+ "\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/**
	 * Reads one byte at a time and stops right after the blank line, so nothing past the head is
	 * consumed; for a tunnel this leaves the TLS handshake bytes in the stream for the SSL socket.
	 * At end of stream it returns whatever it has read.
	 */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while (!head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n") && (c = in.read()) != -1) {
			head.write(c);
		}
		return head.toString(StandardCharsets.US_ASCII);
	}

	/**
	 * Closing the server socket wakes the blocked accept so the thread ends; clearing the proxy
	 * properties sends later connections direct.
	 */
	public void close() throws IOException {
		server.close();
		for (String scheme : new String[] { "http", "https" }) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
	}
}
