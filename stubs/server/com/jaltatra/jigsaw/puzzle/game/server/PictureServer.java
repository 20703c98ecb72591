// Stand-in for the game's picture server: serves a plain placeholder PNG, one solid colour per puzzle,
// at every path PuzzleCategories builds ("<folder>/<n>_icon.webp", "<folder>/<n>_puzzle.webp"); 404 otherwise.
package com.jaltatra.jigsaw.puzzle.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class PictureServer {

    public static final int PORT = 8765;
    private static final Pattern PICTURE_PATH = Pattern.compile("/(\\d+)/(\\d+)_(icon|puzzle)\\.webp");
    private static HttpServer server;

    /** Starts the server unless it already runs in this JVM. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            } catch (java.net.BindException alreadyServed) {
                return; // another JVM of this machine serves the same pictures on the port
            }
            server.createContext("/", PictureServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher matcher = PICTURE_PATH.matcher(exchange.getRequestURI().getPath());
        if (!matcher.matches()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            // Icon and picture of one puzzle share the colour; hues spread by the golden ratio.
            long key = Long.parseLong(matcher.group(1)) * 1000 + Long.parseLong(matcher.group(2));
            int rgb = Color.HSBtoRGB((float) (key * 0.618033988749895 % 1), 0.55f, 0.85f);
            byte[] body = solidPng(matcher.group(3).equals("icon") ? 200 : 1000, rgb);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** A size x size PNG (8-bit RGB) of one colour. */
    static byte[] solidPng(int size, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * size];
        for (int x = 0; x < size; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
