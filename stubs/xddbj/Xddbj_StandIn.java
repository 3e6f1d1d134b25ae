/*
 * Stand-in for the DDBJ XML web services (Blast, DDBJ, BlastDemo) that
 * com.valbelix.client.TestCases calls. It is not their logic: no BLAST search
 * is run and no database is read. Each reply only echoes the request: the
 * service, the operation and its parameters. It lets the mediator run here
 * without the public services.
 *
 * Run: java stubs/xddbj/Xddbj_StandIn.java [port]   (default 8080, on 127.0.0.1)
 * The client reaches it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
 */
package xddbj;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Xddbj_StandIn {

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("DDBJ stand-in listening on 127.0.0.1:" + port);
	}

	/**
	 * Starts the stand-in on 127.0.0.1; port 0 takes a free port.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (String service : new String[] { "Blast", "DDBJ", "BlastDemo" }) {
			server.createContext("/xddbj/" + service, exchange -> answer(exchange, service));
		}
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, String service) throws IOException {
		byte[] request = exchange.getRequestBody().readAllBytes();
		int status = 200;
		String body;
		try {
			body = reply(service, request);
		} catch (Exception e) {
			status = 500;
			body = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></soapenv:Fault>";
		}
		byte[] out = ("<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body>" + body
				+ "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * The operation's response element: the first element of the Body is the
	 * operation and its child elements the parameters.
	 */
	private static String reply(String service, byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element envelope;
		try {
			envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request)).getDocumentElement();
		} catch (Exception e) {
			throw new Exception("request does not parse: " + e.getMessage());
		}
		Element body = firstElement(envelope);
		Element operation = body == null ? null : firstElement(body);
		if (operation == null || !"Body".equals(body.getLocalName())) {
			throw new Exception("request has no operation in a SOAP Body");
		}
		StringBuilder text = new StringBuilder(service + "." + operation.getLocalName() + ":");
		for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String value = n.getTextContent();
			if (value.isEmpty()) {
				throw new Exception(n.getLocalName() + " is empty");
			}
			text.append(' ').append(n.getLocalName()).append('=');
			text.append(value.length() > 60 ? "(" + value.length() + " characters)" : value);
		}
		String ns = operation.getNamespaceURI() == null ? "" : operation.getNamespaceURI();
		return "<" + operation.getLocalName() + "Response xmlns=\"" + escape(ns) + "\"><return>"
				+ escape(text.toString()) + "</return></" + operation.getLocalName() + "Response>";
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
