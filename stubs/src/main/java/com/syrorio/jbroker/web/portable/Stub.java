/*
 * Stand-in for the SOAP runtime that the generated code was written for: the base of a port's
 * stub. It keeps the stub's properties and posts each request over HTTP as a SOAP 1.1 envelope.
 */
package com.syrorio.jbroker.web.portable;

import com.syrorio.jbroker.web.Binding;
import com.syrorio.jbroker.web.QName;
import com.syrorio.jbroker.web.encoding.DefaultTypeMappingRegistry;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

public class Stub implements javax.xml.rpc.Stub {

    /** Holds the stub's properties. */
    public static class Delegate {
	private final HashMap _props = new HashMap();

	public void setProperty(String name, Object value) {
	    _props.put(name, value);
	}

	public Object getProperty(String name) {
	    return _props.get(name);
	}

	public Map getProperties() {
	    return _props;
	}
    }

    private final Delegate _delegate = new Delegate();

    public Stub(QName portType, Binding[] bindings) {
    }

    public void _setProperty(String name, Object value) {
	_delegate.setProperty(name, value);
    }

    public Object _getProperty(String name) {
	return _delegate.getProperty(name);
    }

    public Iterator _getPropertyNames() {
	return _delegate.getProperties().keySet().iterator();
    }

    public Delegate _getDelegate() {
	return _delegate;
    }

    protected void _setTypeMappingRegistry(DefaultTypeMappingRegistry registry) {
	// elements are sent as they are: there is nothing to map
    }

    protected ClientRequest _request(String operation, boolean b1, String encodingStyle,
	boolean b2, String soapAction, String envelopeNs) {
	return new ClientRequest(envelopeNs);
    }

    /**
     * Posts the request to its endpoint property, with its "http.content.type" and "soapAction"
     * properties as headers. A Fault in the answer throws ApplicationException; an answer that
     * is no SOAP envelope, or any other HTTP failure, throws IOException.
     */
    protected ClientResponse _invoke(ClientRequest out) throws IOException, ApplicationException {
	String endpoint = (String) out._props.get(ENDPOINT_ADDRESS_PROPERTY);
	HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
	conn.setRequestMethod("POST");
	conn.setDoOutput(true);
	conn.setRequestProperty("Content-Type", (String) out._props.get("http.content.type"));
	conn.setRequestProperty("SOAPAction", (String) out._props.get("soapAction"));
	out.write(conn.getOutputStream());

	int status = conn.getResponseCode();
	Element body = null;
	try {
	    body = (Element) ClientRequest.newBuilder()
		.parse(status < 400 ? conn.getInputStream() : conn.getErrorStream())
		.getElementsByTagNameNS(out._envelopeNs, "Body").item(0);
	} catch (Exception e) {
	    // no SOAP answer
	}
	ClientResponse in = body == null ? null : new ClientResponse(body);
	if (in != null && in._element != null && "Fault".equals(in._element.getLocalName())
	    && out._envelopeNs.equals(in._element.getNamespaceURI())) {
	    throw new ApplicationException(in._element);
	}
	if (in == null || status != HttpURLConnection.HTTP_OK) {
	    throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + " from " + endpoint);
	}
	return in;
    }
}
