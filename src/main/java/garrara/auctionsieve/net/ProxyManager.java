/*
 * Fetches pages over HTTP(S) through java.net, so the JVM's standard proxy settings apply.
 */
package garrara.auctionsieve.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyManager {
	private static final ProxyManager instance = new ProxyManager();

	/**
	 * A fetched page's text.
	 */
	public static class RawHtml {
		public final String html;

		RawHtml(String html) {
			this.html = html;
		}
	}

	public static ProxyManager instance() {
		return instance;
	}

	/**
	 * GETs the page and decodes it by the charset its response names, else UTF-8. An answer other
	 * than 200 is an IOException.
	 */
	public RawHtml getRawHtml(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 AuctionSieve");
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			Charset charset = StandardCharsets.UTF_8;
			Matcher matcher = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE)
					.matcher(String.valueOf(connection.getContentType()));
			if (matcher.find() && Charset.isSupported(matcher.group(1))) {
				charset = Charset.forName(matcher.group(1));
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return new RawHtml(new String(out.toByteArray(), charset));
			}
		} finally {
			connection.disconnect();
		}
	}
}
