/*
 * Stand-in for the SOAP runtime that the generated code was written for: the handler behind a
 * proxy port and a Call. It sends through the same ClientRequest and ClientResponse as a static
 * stub.
 */
package com.syrorio.jbroker.web.xml.rpc;

import com.syrorio.jbroker.web.Binding;
import com.syrorio.jbroker.web.ServiceException;
import com.syrorio.jbroker.web.portable.ClientRequest;
import com.syrorio.jbroker.web.portable.Stub;

import java.io.EOFException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

class PortProxy extends Stub implements InvocationHandler {

    private static final String SOAP_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final Map _methodInfo;

    PortProxy(Map methodInfo) {
	super(null, new Binding[0]);
	_methodInfo = methodInfo;
	_setProperty("http.content.type", "text/xml; charset=utf-8");
    }

    /**
     * A method of the interface is sent with the SOAP action of its metadata; the methods of
     * javax.xml.rpc.Stub and Object are this object's own.
     */
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	Map paramInfo = (Map) _methodInfo.get(method.getName());
	if (paramInfo == null) {
	    try {
		return method.invoke(this, args);
	    } catch (InvocationTargetException e) {
		throw e.getCause();
	    }
	}
	Properties props = (Properties) paramInfo.get("Properties");
	return send(props.getProperty("jbroker.web.soap.action"), args);
    }

    /**
     * Sends the arguments document style and returns the answer's element, null for an empty
     * Body. A Fault or a failed connection throws RemoteException.
     */
    Object send(String soapAction, Object[] args) throws RemoteException {
	try {
	    _setProperty("soapAction", soapAction);
	    ClientRequest out = _request(null, true, null, true, soapAction, SOAP_ENVELOPE_NS);
	    out._setProperties(_getDelegate().getProperties());
	    for (int i = 0; args != null && i < args.length; i++) {
		out.writeObject(args[i], null, null);
	    }
	    return _invoke(out).readObject(Element.class, null, null);
	} catch (EOFException e) {
	    return null;
	} catch (Throwable t) {
	    throw ServiceException.mapToRemote(t);
	}
    }
}
