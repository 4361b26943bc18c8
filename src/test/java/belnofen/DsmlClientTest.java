/*
 * Checks the generated DSML client against the stub server, which startServer launches once on a
 * free port and which echoes the element of each request's Body. The first tests run the client's
 * main and check what it prints. The rest drive the generated service's proxy port, static stub
 * and prepared Call against the same endpoint, and check the SOAP Faults that come back and the
 * ServiceException messages. Every test needs _endpoint, so startServer must run first.
 */
package belnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stub.DsmlClientServer;

public class DsmlClientTest {

    private static final QName PORT = new QName("http://www.belnofen", "DsmlClientPort");
    private static final QName OTHER_PORT = new QName("http://www.belnofen", "Other");

    private static String _endpoint;

    @BeforeClass
    public static void startServer() throws Exception {
	// The server is started in this JVM and keeps serving for every test in the class.
	int port = freePort();
	DsmlClientServer.main(new String[] { String.valueOf(port) });
	_endpoint = "http://localhost:" + port + "/belnofen_dsmlclient";
    }

    /**
     * Binding to port 0 lets the system pick an unused port; the socket is closed so that the
     * server or, in one test, nobody can use that port.
     */
    private static int freePort() throws Exception {
	ServerSocket socket = new ServerSocket(0);
	socket.close();
	return socket.getLocalPort();
    }

    /**
     * System.out is swapped for a buffer while the client's main runs and is put back in finally,
     * so a client that throws still leaves stdout restored; the buffer's text is what the client
     * printed.
     */
    private static String runClient(String endpoint) throws Exception {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	System.setOut(new PrintStream(out, true));
	try {
	    DsmlClientClient.main(new String[] { endpoint });
	} finally {
	    System.setOut(stdout);
	}
	return out.toString();
    }

    @Test
    public void clientSendsAnAddressAndPrintsTheAnswer() throws Exception {
	String out = runClient(_endpoint);
	assertTrue(out, out.startsWith("batchRequest = "));
	// Whitespace is stripped so that line breaks and indentation in the printed XML do not matter,
	// and the pattern accepts any one of three zip and state pairs in the echoed address.
	assertTrue(out, out.replaceAll("\\s", "").matches("(?s).*<address><zip>"
	    + "(95110</zip><state>fl|45098</zip><state>ca|01234</zip><state>tx)</state></address>.*"));
    }

    @Test
    public void clientReportsAnEndpointWhereNothingListens() throws Exception {
	// Nothing listens on a port that was just freed, so the client's call fails with a refused
	// connection and the client prints that error.
	String out = runClient("http://localhost:" + freePort() + "/belnofen_dsmlclient");
	assertTrue(out, out.startsWith("error invoking batchRequest:Connection refused"));
    }

    /**
     * Builds a detached element of the form address holding zip, whose text content is the zip
     * alone, so an echoed "95110" reads back as "95110".
     */
    private static Element address(String zip) throws Exception {
	Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	Element address = doc.createElement("address");
	address.appendChild(doc.createElement("zip")).appendChild(doc.createTextNode(zip));
	return address;
    }

    private static void assertFault(RemoteException e, String faultString) {
	assertTrue(e.getMessage(), e.getMessage().indexOf(faultString) >= 0);
    }

    @Test
    public void proxyPortSendsWithTheSoapActionOfItsMetadata() throws Exception {
	DsmlClient port = (DsmlClient) new DsmlClientServiceImpl().getPort(PORT, DsmlClient.class);
	assertTrue(Proxy.isProxyClass(port.getClass()));
	((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, _endpoint);
	assertEquals("95110", port.batchRequest(address("95110")).getTextContent());
	try {
	    // A null argument writes nothing into the Body, so the server answers with a Fault and its
	    // faultstring appears in the RemoteException message.
	    port.batchRequest(null);
	    fail("an empty Body is a Fault");
	} catch (RemoteException e) {
	    assertFault(e, "the Body holds no element");
	}
    }

    @Test
    public void staticStubByInterfaceOrPortNameAndProxyForAnUnknownPort() throws Exception {
	DsmlClientServiceImpl service = new DsmlClientServiceImpl();
	assertTrue(service.getPort(DsmlClient.class) instanceof DsmlClient_Stub);
	// Proxy mode is switched off only for these two lookups and is switched back on in finally;
	// the port named OTHER_PORT is still expected to come back as a proxy.
	service.setProxyMode(false);
	try {
	    assertTrue(service.getPort(PORT, DsmlClient.class) instanceof DsmlClient_Stub);
	    assertTrue(Proxy.isProxyClass(service.getPort(OTHER_PORT, DsmlClient.class).getClass()));
	} finally {
	    service.setProxyMode(true);
	}
    }

    @Test
    public void preparedCallSendsWithItsSoapActionProperty() throws Exception {
	Call[] calls = new DsmlClientServiceImpl().getCalls(PORT);
	assertEquals(1, calls.length);
	calls[0].setTargetEndpointAddress(_endpoint);
	Element answer = (Element) calls[0].invoke(new Object[] { address("45098") });
	assertEquals("address", answer.getNodeName());
	assertEquals("45098", answer.getTextContent());
	// The server accepts only the quoted action "#batchRequest", so this quoted "#other" gets a
	// Fault whose faultstring names the action.
	calls[0].setProperty(Call.SOAPACTION_URI_PROPERTY, "\"#other\"");
	try {
	    calls[0].invoke(new Object[] { address("45098") });
	    fail("another action is a Fault");
	} catch (RemoteException e) {
	    assertFault(e, "unknown SOAPAction \"#other\"");
	}
    }

    @Test
    public void serviceExceptionMessages() throws Exception {
	DsmlClientServiceImpl service = new DsmlClientServiceImpl();
	try {
	    service.getPort(null, null);
	    fail();
	} catch (ServiceException e) {
	    assertEquals("No Service class specified.", e.getMessage());
	}
	try {
	    service.getPort(PORT, String.class);
	    fail();
	} catch (ServiceException e) {
	    assertEquals("Class is not a valid Interface.", e.getMessage());
	}
	try {
	    service.getCalls(null);
	    fail();
	} catch (ServiceException e) {
	    assertEquals("PortName not specified", e.getMessage());
	}
	try {
	    service.getCalls(OTHER_PORT);
	    fail();
	} catch (ServiceException e) {
	    assertEquals("Invalid PortName", e.getMessage());
	}
    }

    @Test
    public void staticStubReportsAFaultAsAnUnknownExceptionAtServer() throws Exception {
	DsmlClient stub = new DsmlClientServiceImpl().getDsmlClientPort();
	((Stub) stub)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, _endpoint);
	try {
	    stub.batchRequest(null);
	    fail("an empty Body is a Fault");
	} catch (RemoteException e) {
	    assertTrue(e.getMessage(), e.getMessage().startsWith(
		"unknown exception at server batchRequest: the Body holds no element"));
	}
    }
}
