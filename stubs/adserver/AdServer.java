package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad server, which is outside this project: a small HTTP server on 127.0.0.1. It
 * answers the remote ads switch (/status) with ON or OFF as it was started, serves one full-screen
 * ad (/ad, its frames under /frame/), answers /www and /report, and logs every request, a report
 * with its SMAppID, PlatformID and AdsNetworkID headers.
 * Start: java -cp target/xray-scanner-stubs.jar adserver.AdServer PORT ON|OFF
 */
public final class AdServer {

	private static final Color[] FRAMES = { Color.RED, Color.GREEN, Color.BLUE };

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, final String status) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Headers headers = exchange.getRequestHeaders();
				String log = "ad server: " + exchange.getRequestMethod() + " "
						+ exchange.getRequestURI();
				if (path.equals("/report")) {
					log += " SMAppID=" + headers.getFirst("SMAppID") + " PlatformID="
							+ headers.getFirst("PlatformID") + " AdsNetworkID="
							+ headers.getFirst("AdsNetworkID");
				}
				System.out.println(log);
				byte[] body = "OK".getBytes();
				if (path.equals("/status")) {
					body = status.getBytes();
				} else if (path.equals("/ad")) {
					String ad = "http://127.0.0.1:" + server.getAddress().getPort() + "/click\n";
					for (int i = 0; i < FRAMES.length; i++) {
						ad += "500 /frame/" + i + ".png\n";
					}
					body = ad.getBytes();
				} else if (path.startsWith("/frame/")) {
					body = frame(FRAMES[path.charAt(7) - '0']);
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.out.println("ad server: listening on 127.0.0.1:" + server.getAddress().getPort()
				+ ", switch " + status);
		return server;
	}

	/**
	 * A plain frame of one colour, taller than 100 pixels, so the ad canvas stretches it.
	 */
	private static byte[] frame(Color color) throws IOException {
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 120, 160);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
