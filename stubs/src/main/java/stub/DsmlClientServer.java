/*
 * Stand-in for the service's server, for trying the client: it serves POST /belnofen_dsmlclient
 * on the port given (default 9090). For SOAPAction "#batchRequest" it answers with a copy of the
 * element in the request's Body; another action or an empty Body gets a SOAP Fault.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DsmlClientServer implements HttpHandler {

    private static final String SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public static void main(String[] args) throws IOException {
	int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
	HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
	server.createContext("/belnofen_dsmlclient", new DsmlClientServer());
	server.start();
	System.out.println("serving http://localhost:" + port + "/belnofen_dsmlclient");
    }

    public void handle(HttpExchange exchange) throws IOException {
	int status = 200;
	ByteArrayOutputStream answer = new ByteArrayOutputStream();
	try {
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setNamespaceAware(true);
	    Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
	    Node body = doc.getElementsByTagNameNS(SOAP_ENVELOPE_NS, "Body").item(0);
	    Node element = body == null ? null : body.getFirstChild();
	    while (element != null && element.getNodeType() != Node.ELEMENT_NODE) {
		element = element.getNextSibling();
	    }
	    String action = exchange.getRequestHeaders().getFirst("SOAPAction");
	    String fault = null;
	    if (!"\"#batchRequest\"".equals(action)) {
		fault = "unknown SOAPAction " + action;
	    } else if (element == null) {
		fault = "batchRequest: the Body holds no element";
	    }
	    // The answer is the request's envelope, its Body holding the element or the Fault.
	    while (body != null && body.hasChildNodes()) {
		body.removeChild(body.getFirstChild());
	    }
	    if (fault != null) {
		status = 500;
		Element faultElement = doc.createElementNS(SOAP_ENVELOPE_NS, "soapenv:Fault");
		faultElement.appendChild(doc.createElement("faultcode"))
		    .appendChild(doc.createTextNode("soapenv:Client"));
		faultElement.appendChild(doc.createElement("faultstring"))
		    .appendChild(doc.createTextNode(fault));
		element = faultElement;
	    }
	    body.appendChild(element);
	    TransformerFactory.newInstance().newTransformer()
		.transform(new DOMSource(doc), new StreamResult(answer));
	} catch (Exception e) {
	    status = 400;
	    answer.reset();
	    answer.write(("bad request: " + e).getBytes("UTF-8"));
	}
	exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
	exchange.sendResponseHeaders(status, answer.size());
	OutputStream out = exchange.getResponseBody();
	answer.writeTo(out);
	out.close();
    }
}
