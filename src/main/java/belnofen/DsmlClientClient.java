/*
 * Runs a command-line SOAP client. main looks up the service through JNDI, gets its port stub,
 * sets the stub's endpoint and hands the stub to batchRequest. batchRequest builds a small address
 * element with generateElement, sends it and prints the reply as text through dump. The endpoint
 * is the first command-line argument when one is given, else a built-in default. Stack traces are
 * printed only when the DEBUG system property is set.
 */
package belnofen;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.rmi.RemoteException;

import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.Stub;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DsmlClientClient {

    public static void main(String args[]) throws Exception {

	// create a context with no properties
	InitialContext ctx = new InitialContext();
	// The cast assumes the object bound under this JNDI name implements DsmlClientService.
	DsmlClientService theService = (DsmlClientService) 
	    ctx.lookup("xmlrpc:soap:belnofen.DsmlClientService");
	DsmlClient stub = theService.getDsmlClientPort();

	// Set the new value, if it is provided
	((Stub)stub)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, 
	    args.length > 0 ? args[0] : "http://localhost:9090/belnofen_dsmlclient");

	// invoke method batchRequest 
	batchRequest(stub);
    }

    // This method invokes the batchRequest method 
    public static void batchRequest(DsmlClient stub) {
	try {
	    Element arg0 = generateElement();
	    // generateElement returns null when building fails, and that null is then sent as the
	    // argument.
	    Element returnValue = stub.batchRequest(arg0);

	    System.out.println("batchRequest = " + dump(returnValue));
	    System.out.println();
	} catch (RemoteException re) {
	    System.out.println("error invoking batchRequest:" + 
		re.getMessage());
	    // Any value of the DEBUG system property turns on the stack trace; without it only the
	    // message is printed.
	    if (System.getProperty("DEBUG") != null) {
		re.printStackTrace();
	    }
	}
    }

    /**
       Formats a value as text for printing
     */
    private static String dump(Object value) {

	// dump recurses into arrays, joining the elements with commas inside brackets, so an array
	// holding "x" and "y" prints as [x,y].
	if (value == null) {
	    return "null";
	} else if (value.getClass().isArray()) {
	    StringBuffer sb = new StringBuffer();
	    sb.append("[");
	    int length = Array.getLength(value);
	    for (int i = 0; i < length; i++) {
		sb.append(dump(Array.get(value, i)));
		if (i != length - 1) {
		    sb.append(",");
		}
	    }
	    sb.append("]");
	    return sb.toString();
	} else if (value instanceof Element) {
	    try {
	        Element elem = (Element)value;
		// The element is serialized with a three-space indent and a 60-column line width; if
		// serialization throws IOException, the element's toString is returned instead.
		OutputFormat format = new OutputFormat(elem.getOwnerDocument());
	        format.setIndent(3);
	        format.setLineWidth(60);
	        StringWriter sw = new StringWriter();
	        XMLSerializer serial = new XMLSerializer(sw, format);
	        serial.asDOMSerializer();
	        serial.serialize(elem);
	        sw.flush();
		return sw.toString();
	    } catch (IOException e) {
		return value.toString();
	    }
	} else {
	    return value.toString();
	}
    }

    /**
     * These are parallel arrays: one index picks matching entries from each.
     */
    private static final String[] _street = { 
        "42 Palm Tree Ln", 
        "1234 Infinity Loop", 
        "271 Westheimer St" 
    };
    private static final String[] _state = { "fl", "ca", "tx" };
    private static final String[] _zip = { "95110", "45098", "01234" };


    private static Element generateElement() {
	
	try {
	    // Math.random is in [0,1), so the truncated product is 0, 1 or 2; for example 0.7 * 3.0 =
	    // 2.1 becomes 2, which keeps the index within the three-entry arrays.
	    int index = (int) ( Math.random() * 3.0);
	
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder builder = factory.newDocumentBuilder();

	    Document doc = builder.newDocument();
	    // The result is an address element with zip and state children, each holding text; the
	    // address element is both the document root and the returned value.
	    Element ele = doc.createElement("address");
	    doc.appendChild(ele);
	    Element zip = doc.createElement("zip");
	    ele.appendChild(zip);
	    zip.appendChild(doc.createTextNode(_zip[index]));
	    Element state = doc.createElement("state");
	    ele.appendChild(state);
	    state.appendChild(doc.createTextNode(_state[index]));
	    return doc.getDocumentElement();
	} catch (Exception e) {
	    if (System.getProperty("DEBUG") != null) {
		e.printStackTrace();
	    }
	    // Any failure while building the document yields null rather than an exception.
	    return null;
	}
    }
}
