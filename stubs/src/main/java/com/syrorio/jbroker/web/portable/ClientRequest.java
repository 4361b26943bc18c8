/*
 * Stand-in for the SOAP runtime that the generated code was written for: a request being built,
 * with the properties it is sent with and the elements of its SOAP 1.1 Body.
 */
package com.syrorio.jbroker.web.portable;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

public class ClientRequest {

    final String _envelopeNs;
    final HashMap _props = new HashMap();
    private final ArrayList _body = new ArrayList();

    ClientRequest(String envelopeNs) {
	_envelopeNs = envelopeNs;
    }

    public void _setProperties(Map props) {
	_props.putAll(props);
    }

    /**
     * Document style: an Element goes into the Body as it is, and null writes nothing.
     */
    public void writeObject(Object value, String namespace, String name) {
	if (value != null) {
	    _body.add((Element) value);
	}
    }

    void write(OutputStream out) throws IOException {
	try {
	    Document doc = newBuilder().newDocument();
	    Element envelope = doc.createElementNS(_envelopeNs, "soapenv:Envelope");
	    envelope.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:soapenv", _envelopeNs);
	    Element body = doc.createElementNS(_envelopeNs, "soapenv:Body");
	    doc.appendChild(envelope).appendChild(body);
	    for (Iterator i = _body.iterator(); i.hasNext();) {
		body.appendChild(doc.importNode((Element) i.next(), true));
	    }
	    TransformerFactory.newInstance().newTransformer()
		.transform(new DOMSource(doc), new StreamResult(out));
	} catch (Exception e) {
	    throw new IOException("cannot write the request: " + e.getMessage(), e);
	} finally {
	    out.close();
	}
    }

    static DocumentBuilder newBuilder() throws Exception {
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setNamespaceAware(true);
	DocumentBuilder builder = factory.newDocumentBuilder();
	// a parse error is thrown, not printed
	builder.setErrorHandler(new DefaultHandler());
	return builder;
    }
}
