/*
 * Stand-in for the SOAP runtime that the generated code was written for: the JNDI context of its
 * "xmlrpc:" names. "xmlrpc:soap:NAME" gives a new NAMEImpl, the generated class of the service
 * interface NAME.
 */
package com.syrorio.jbroker.web.xmlrpc;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

public class xmlrpcURLContextFactory implements ObjectFactory {

    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable env)
	throws NamingException {
	return new InitialContext(true) {
	    public Object lookup(String url) throws NamingException {
		String service = url.substring(url.lastIndexOf(':') + 1);
		try {
		    return Class.forName(service + "Impl").newInstance();
		} catch (Exception e) {
		    NamingException ne = new NameNotFoundException(url);
		    ne.setRootCause(e);
		    throw ne;
		}
	    }
	};
    }
}
