/*
 * Stand-in eBay (not eBay's code): a small HTTP proxy for trying AuctionSieve on machines that
 * cannot reach eBay. Run from the project folder with `java stubs/EbayStub.java 8080`.
 * It answers plain requests in absolute form (GET http://www.ebay.de/sch/i.html?...) and
 * CONNECT tunnels itself (over TLS with a key store it makes with keytool at start), serving
 * search pages, item pages and blank images computed from the items in stubs/listings.txt.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.net.ssl.*;

public class EbayStub {

	static final int PAGE_SIZE = 10;
	static final String PASSWORD = "changeit";
	static final Set<String> EUROPE = Set.of("uk", "de", "fr", "it", "es", "at", "ch", "nl", "be", "ie", "pl");
	static final long START = System.currentTimeMillis();
	static final List<String[]> listings = new ArrayList<>();
	static SSLSocketFactory tls;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		for (String line : java.nio.file.Files.readAllLines(new File("stubs/listings.txt").toPath())) {
			if (!line.isBlank() && !line.startsWith("#")) {
				listings.add(line.split("\\|"));
			}
		}
		File keyStore = new File("stubs/ebaystub.p12");
		File trustStore = new File("stubs/ebaystub-trust.p12");
		if (!keyStore.exists() || !trustStore.exists()) {
			makeKeyStores(keyStore, trustStore);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		tls = context.getSocketFactory();

		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Stand-in eBay: proxy on localhost:" + port + " with " + listings.size() + " listings");
		System.out.println("Trust store: " + trustStore.getPath() + "  password: " + PASSWORD);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static void makeKeyStores(File keyStore, File trustStore) throws Exception {
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		File cert = File.createTempFile("ebaystub", ".crt");
		keyStore.delete();
		trustStore.delete();
		run(keytool, "-genkeypair", "-alias", "ebay", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
				"-dname", "CN=www.ebay.com", "-ext", "SAN=dns:www.ebay.com,dns:i.ebayimg.com,dns:thumbs.ebaystatic.com",
				"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
		run(keytool, "-exportcert", "-alias", "ebay", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
				"-rfc", "-file", cert.getPath());
		run(keytool, "-importcert", "-noprompt", "-alias", "ebay", "-file", cert.getPath(), "-storetype", "PKCS12",
				"-keystore", trustStore.getPath(), "-storepass", PASSWORD);
		cert.delete();
	}

	static void run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + String.join(" ", command));
		}
	}

	static void serve(Socket socket) {
		try (Socket client = socket) {
			InputStream in = client.getInputStream();
			String[] request = readHead(in).split(" ");
			if (request[0].equals("CONNECT")) {
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				String host = request[1].split(":")[0];
				try (SSLSocket secure = (SSLSocket) tls.createSocket(client, in, true)) {
					secure.setUseClientMode(false);
					String[] inner = readHead(secure.getInputStream()).split(" ");
					answer(inner[0], URI.create("https://" + host + inner[1]), secure.getOutputStream());
				}
			} else {
				answer(request[0], URI.create(request[1]), client.getOutputStream());
			}
		} catch (Exception e) {
			System.out.println("Request failed: " + e);
		}
	}

	/** Reads the request head and returns its first line. */
	static String readHead(InputStream in) throws IOException {
		StringBuilder head = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			head.append((char) c);
			if (head.toString().endsWith("\r\n\r\n")) {
				break;
			}
		}
		return head.toString().split("\r\n")[0];
	}

	static void answer(String method, URI uri, OutputStream out) throws IOException {
		String path = uri.getPath();
		Map<String, String> query = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		String host = uri.getHost();
		String status = "200 OK";
		String type = "text/html; charset=UTF-8";
		byte[] body;
		if (path.startsWith("/sch/")) {
			body = searchPage(host, query).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/itm/")) {
			body = itemPage(path.substring(5)).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("(?i).*\\.(jpg|png|gif)")) {
			type = "image/png";
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// Every image path gets the same blank 96 by 96 PNG, sent as image/png even for .jpg
			// or .gif names, unlike eBay, which serves each listing's own photo.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", image);
			body = image.toByteArray();
		} else {
			status = "404 Not Found";
			body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
		}
		System.out.println(method + " " + uri + " -> " + status);
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (!method.equals("HEAD")) {
			out.write(body);
		}
		out.flush();
	}

	/** The country a site sells in, from its host: www.ebay.com is us, www.ebay.co.uk uk. */
	static String country(String host) {
		String last = host.substring(host.lastIndexOf('.') + 1);
		return last.equals("com") ? "us" : last;
	}

	static String searchPage(String host, Map<String, String> query) {
		String[] words = query.getOrDefault("_nkw", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		Set<String> excludedSellers = new HashSet<>();
		if ("2".equals(query.get("_saslop"))) {
			excludedSellers.addAll(Arrays.asList(query.getOrDefault("_sasl", "").split("[,\\s]+")));
		}
		String location = query.getOrDefault("LH_PrefLoc", "2");
		List<String[]> found = new ArrayList<>();
		for (String[] item : listings) {
			String title = item[1].toLowerCase(Locale.ROOT);
			boolean matches = Arrays.stream(words).allMatch(title::contains) && minutesLeft(item) > 0
					&& !excludedSellers.contains(item[6])
					&& (location.equals("1") ? item[7].equals(country(host))
							: !location.equals("3") || EUROPE.contains(item[7]));
			if (matches) {
				found.add(item);
			}
		}
		int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int page = Math.min(pages, Math.max(1, Integer.parseInt(query.getOrDefault("_pgn", "1"))));
		String[] pageWords = pageWords(host);
		StringBuilder html = new StringBuilder("<html><head><title>" + escape(query.getOrDefault("_nkw", ""))
				+ " | eBay</title></head><body><h1 class=\"srp-controls__count-heading\">" + found.size()
				+ " results</h1><ul class=\"srp-results\">");
		for (String[] item : found.subList((page - 1) * PAGE_SIZE, Math.min(found.size(), page * PAGE_SIZE))) {
			String link = "https://www.ebay.com/itm/" + item[0] + "?hash=item" + Integer.toHexString(item[0].hashCode());
			html.append("<li class=\"s-item\"><div class=\"s-item__image\"><a href=\"").append(link).append("\">")
					.append("<img src=\"https://i.ebayimg.com/thumbs/images/g/").append(item[8]).append("/s-l225.jpg\"></a></div>")
					.append("<div class=\"s-item__info\"><a href=\"").append(link).append("\"><h3 class=\"s-item__title\">")
					.append(escape(item[1])).append("</h3></a>")
					.append("<span class=\"s-item__price\">$").append(item[2]).append("</span>")
					.append("<span class=\"s-item__bidCount\">").append(item[4]).append(" bids</span>");
			if (!item[3].equals("none")) {
				html.append("<span class=\"s-item__price\">$").append(item[3]).append("</span>");
			}
			html.append("<span class=\"s-item__time-left\">").append(timeLeft(item)).append("</span>")
					.append("<span class=\"s-item__location\">From ").append(item[7].toUpperCase(Locale.ROOT))
					.append("</span></div></li>");
		}
		html.append("</ul><div class=\"srp-pagination\">").append(pageWords[0]).append(' ').append(page).append(' ')
				.append(pageWords[1]).append(' ').append(pages).append("</div></body></html>");
		return html.toString();
	}

	/** The words of a site's "Page 1 of 3" text. */
	static String[] pageWords(String host) {
		switch (host.replaceFirst("^www\\.", "")) {
			case "ebay.de": case "ebay.at": case "ebay.ch": return new String[] { "Seite", "von" };
			case "ebay.fr": return new String[] { "Page", "sur" };
			case "befr.ebay.be": return new String[] { "Page", "/" };
			case "benl.ebay.be": case "ebay.nl": return new String[] { "Pagina", "van" };
			case "ebay.it": return new String[] { "Pagina", "di" };
			case "ebay.pl": return new String[] { "Strona", "z" };
			case "ebay.es": return new String[] { "Página", "de" };
			case "ebay.com.sg": return new String[] { "page", "of" };
			default: return new String[] { "Page", "of" };
		}
	}

	static String itemPage(String id) {
		for (String[] item : listings) {
			if (item[0].equals(id)) {
				StringBuilder html = new StringBuilder("<html><head><title>" + escape(item[1]) + " | eBay</title></head><body>")
						.append("<div id=\"mainImgHldr\"><img id=\"icImg\" src=\"https://i.ebayimg.com/images/g/")
						.append(item[8]).append("/s-l500.jpg\"></div>")
						.append("<h1 class=\"it-ttl\" itemprop=\"name\"><span class=\"g-hdn\">Details about </span>")
						.append(escape(item[1])).append("</h1><table>");
				long minutes = minutesLeft(item);
				if (minutes > 0) {
					html.append("<tr><td>Time left:</td><td><span>").append(timeLeft(item)).append("</span></td></tr>");
				} else {
					SimpleDateFormat date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
					SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss zzz", Locale.ENGLISH);
					Date ended = new Date(System.currentTimeMillis() + minutes * 60000);
					html.append("<tr><td>Ended:</td><td><span>").append(date.format(ended)).append("</span> <span>")
							.append(time.format(ended)).append("</span></td></tr>");
				}
				html.append("<tr><td>Bid history:</td><td class=\"vi-is-tes\"><span>").append(item[4])
						.append("</span> <b>Bids</b></td></tr>");
				if (!item[4].equals("0")) {
					html.append("<tr><td>High bidder:</td><td><a href=\"#bidder\">")
							.append(item[6].charAt(0)).append("***").append(item[6].charAt(item[6].length() - 1))
							.append("</a></td></tr>");
				}
				html.append("<tr><td>Current bid:</td><td><span id=\"prcIsum_bidPrice\">US $").append(item[2])
						.append("</span></td></tr>");
				if (!item[3].equals("none")) {
					html.append("<tr><td>Buy It Now price:</td><td><span>US $").append(item[3]).append("</span></td></tr>");
				}
				return html.append("</table><div class=\"s-content\"><span class=\"mbg-nw\">").append(item[6])
						.append("</span></div><div>Item location: ").append(item[7].toUpperCase(Locale.ROOT))
						.append("</div></body></html>").toString();
			}
		}
		return "<html><head><title>Error | eBay</title></head><body><h1>We looked everywhere.</h1>"
				+ "<p>Looks like this page is missing.</p></body></html>";
	}

	/** Minutes left from now: the listings give them as from the stand-in's start. */
	static long minutesLeft(String[] item) {
		return Long.parseLong(item[5]) - (System.currentTimeMillis() - START) / 60000;
	}

	static String timeLeft(String[] item) {
		long minutes = minutesLeft(item);
		long days = minutes / 1440;
		long hours = minutes % 1440 / 60;
		if (days > 0) {
			return days + "d " + hours + "h left";
		}
		return hours > 0 ? hours + "h " + minutes % 60 + "m left" : minutes % 60 + "m left";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
