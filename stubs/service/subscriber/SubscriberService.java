// Stand-in for the subscriber web service (the real .NET SOAP server can't be had here).
// Answers GetUserSettingsJSON from stubs/service/user_settings.properties, and
// remoteMobileSubscriberLogin with false for every member but those a test registers.
// Start: java stubs/service/subscriber/SubscriberService.java PORT
package subscriber;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

public class SubscriberService {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Properties settings = new Properties();
    private final Set<String> members = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public SubscriberService(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/service/user_settings.properties"))) {
            settings.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new SubscriberService(Integer.parseInt(args[0]));
    }

    /** For a test's own call only: makes this member ID and PIN a current member of that UserID. */
    public void registerMember(String userId, String memberId, String pin) {
        members.add(userId + "\n" + memberId + "\n" + pin);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element call = (Element) body.getElementsByTagName("*").item(0);
            String method = call.getLocalName();
            String userId = field(call, "UserID");
            String result;
            if (method.equals("GetUserSettingsJSON")) {
                result = "[" + settings.getProperty(userId, "").trim() + "]";
            } else if (method.equals("remoteMobileSubscriberLogin")) {
                String member = userId + "\n" + field(call, "SubscriberEmail") + "\n" + field(call, "SubscriberPWD");
                result = String.valueOf(members.contains(member));
            } else {
                throw new IllegalArgumentException("no method " + method);
            }
            reply = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>"
                    + result.replace("&", "&amp;").replace("<", "&lt;") + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            reply = "<soap:Fault><faultstring>" + e + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(Element call, String name) {
        return call.getElementsByTagNameNS(call.getNamespaceURI(), name).item(0).getTextContent();
    }
}
