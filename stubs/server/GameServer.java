// Stand-in for the game's server: the SOAP 1.1 web service that the app calls (config/WebServiceTask),
// on the JDK's HTTP server at http://127.0.0.1:8686/Service.asmx, over the MariaDB database of
// schema.sql. funYQSSelectData / funYQSInsertData run the SQL they are given and answer the rows as
// <NewDataSet><Table><column>value</column>...</Table></NewDataSet> text; SaveDocument, GetDocument and
// DeleteDocument keep pictures; GetQADocument answers a question file made by GetQALines. Plain
// placeholder PNGs (topic icons, the promotion picture) are served at /images/<name>.
// Started by stubs/server/start: java -cp <mariadb-java-client.jar> GameServer.java <jdbc url>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GameServer {
    private static String jdbcUrl;
    private static final Map<String, byte[]> images = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        jdbcUrl = args[0];
        try (Connection c = DriverManager.getConnection(jdbcUrl); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("SELECT topicID, barGraphColor FROM topic")) {
            while (rs.next())
                images.put("topic" + rs.getInt(1) + ".png", png(Color.decode(rs.getString(2)), true));
        }
        images.put("promotion.png", png(new Color(0xFB8C00), false));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8686), 0);
        server.createContext("/Service.asmx", GameServer::soap);
        server.createContext("/images/", GameServer::image);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on http://127.0.0.1:8686/Service.asmx");
    }

    /** A 96x96 PNG holding one solid shape: a circle or a square. */
    private static byte[] png(Color color, boolean circle) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        if (circle)
            g.fillOval(8, 8, 80, 80);
        else
            g.fillRect(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** /images/promotion.png, and a topic's icon under any name that ends in its id, with or without ".png". */
    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        Matcher m = Pattern.compile("\\D*(\\d+)(\\.png)?").matcher(name);
        byte[] png = images.get(m.matches() ? "topic" + m.group(1) + ".png" : name.endsWith(".png") ? name : name + ".png");
        System.out.println("image " + name + (png == null ? " (none)" : ""));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        reply(ex, png == null ? 404 : 200, png == null ? new byte[0] : png);
    }

    private static void soap(HttpExchange ex) throws IOException {
        String method = "Unknown", result;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element body = (Element) f.newDocumentBuilder().parse(ex.getRequestBody())
                    .getElementsByTagNameNS("*", "Body").item(0);
            Element call = children(body).get(0);
            method = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element e : children(call))
                params.put(e.getLocalName(), e.getTextContent());
            result = answer(method, params);
            System.out.println(method + " " + params.getOrDefault("strLocQuery", params.getOrDefault("DocumentName",
                    params.getOrDefault("docname", ""))) + " -> " + (result == null ? "nil" : result.length() > 300
                    ? result.substring(0, 300) + "..." : result));
        } catch (Exception e) {
            result = "Error: " + e;
            System.out.println(method + " -> " + result);
        }
        String response = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + method
                + "Response xmlns=\"http://tempuri.org/\">"
                + (result == null || result.isEmpty() ? "<" + method + "Result xsi:nil=\"true\" />"
                        : "<" + method + "Result>" + escape(result) + "</" + method + "Result>")
                + "</" + method + "Response></soap:Body></soap:Envelope>";
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        reply(ex, 200, response.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }

    /** The result text of a call; null for "no document". */
    private static String answer(String method, Map<String, String> p) throws SQLException {
        switch (method) {
        case "funYQSSelectData":
        case "funYQSInsertData":
            return query(p.getOrDefault("strLocQuery", "").trim());
        case "SaveDocument":
            try (Connection c = DriverManager.getConnection(jdbcUrl);
                    PreparedStatement ps = c.prepareStatement("REPLACE INTO document (docname, content) VALUES (?, ?)")) {
                ps.setString(1, p.get("docname"));
                ps.setBytes(2, Base64.getMimeDecoder().decode(p.get("docbinaryarray")));
                ps.executeUpdate();
                return "true";
            } catch (SQLException | RuntimeException e) {
                return "false";
            }
        case "GetDocument":
            List<byte[]> picture = rows("SELECT content FROM document WHERE docname = ?", p.get("DocumentName"));
            return picture.isEmpty() ? null : base64(picture.get(0), false);
        case "DeleteDocument":
            rows("DELETE FROM document WHERE docname = ?", p.get("DocumentName"));
            return "true";
        case "GetQADocument":
            StringBuilder file = new StringBuilder();
            for (byte[] line : rows("CALL GetQALines(?)", p.get("DocumentName")))
                file.append(new String(line, StandardCharsets.UTF_8)).append('\n');
            return file.length() == 0 ? "Error: no questions for " + p.get("DocumentName")
                    : base64(file.toString().getBytes(StandardCharsets.UTF_8), true);
        default:
            return "Error: unknown method " + method;
        }
    }

    /** Runs the app's SQL as given and answers its first result set, or a text holding "Error". */
    private static String query(String sql) {
        if (sql.isEmpty() || sql.equals("null"))
            return "<NewDataSet />";
        try (Connection c = DriverManager.getConnection(jdbcUrl); Statement st = c.createStatement()) {
            st.setEscapeProcessing(false);
            boolean hasRows = st.execute(sql);
            while (!hasRows && st.getUpdateCount() != -1)
                hasRows = st.getMoreResults();
            if (!hasRows)
                return "<NewDataSet />";
            ResultSet rs = st.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            StringBuilder xml = new StringBuilder("<NewDataSet>");
            int count = 0;
            for (; rs.next(); count++) {
                xml.append("<Table>");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String value = rs.getString(i), name = md.getColumnLabel(i);
                    if (value == null)
                        continue; // a NULL column is left out
                    if (md.getColumnType(i) == Types.TIMESTAMP)
                        value = value.replace(' ', 'T');
                    xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
                }
                xml.append("</Table>");
            }
            return count == 0 ? "<NewDataSet />" : xml.append("</NewDataSet>").toString();
        } catch (SQLException e) {
            return "Error: " + String.valueOf(e.getMessage()).replaceAll("\\s+", " ");
        }
    }

    /** The first column of each row of a statement with one string parameter. */
    private static List<byte[]> rows(String sql, String param) throws SQLException {
        List<byte[]> list = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(jdbcUrl); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, param);
            if (ps.execute())
                for (ResultSet rs = ps.getResultSet(); rs.next(); )
                    list.add(rs.getBytes(1));
        }
        return list;
    }

    /**
     * Base64 of the bytes. The app takes any answer holding "error" for a failure, so while the encoding
     * holds it by chance, the bytes are padded where it does no harm and shifts the whole encoding:
     * spaces before a question file's first field (read trimmed), or a comment segment after a JPEG's
     * start marker.
     */
    private static String base64(byte[] bytes, boolean text) {
        String encoded = Base64.getEncoder().encodeToString(bytes);
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        for (int k = 1; k < 64 && (text || jpeg) && encoded.toLowerCase(Locale.ROOT).contains("error"); k++) {
            byte[] pad = text ? " ".repeat(k).getBytes(StandardCharsets.UTF_8)
                    : new byte[] { (byte) 0xFF, (byte) 0xFE, 0, (byte) (k + 2) }; // and k zero bytes
            int at = text ? 0 : 2, length = text ? k : k + 4;
            byte[] padded = new byte[bytes.length + length];
            System.arraycopy(bytes, 0, padded, 0, at);
            System.arraycopy(pad, 0, padded, at, pad.length);
            System.arraycopy(bytes, at, padded, at + length, bytes.length - at);
            encoded = Base64.getEncoder().encodeToString(padded);
        }
        return encoded;
    }

    /** Text as XML character data: markup characters escaped, characters XML 1.0 forbids left out. */
    private static String escape(String s) {
        return s.replaceAll("[^\\x09\\x0A\\x0D\\x20-\\x{D7FF}\\x{E000}-\\x{FFFD}\\x{10000}-\\x{10FFFF}]", "")
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
