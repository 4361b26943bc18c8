/*
 * Stand-in for the SOAP runtime that the generated code was written for: the answer to a request,
 * read document style from its SOAP 1.1 Body.
 */
package com.syrorio.jbroker.web.portable;

import java.io.EOFException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ClientResponse {

    final Element _element;

    ClientResponse(Element body) {
	Node node = body.getFirstChild();
	while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
	    node = node.getNextSibling();
	}
	_element = (Element) node;
    }

    /**
     * Returns the first element of the Body; EOFException when the Body has none.
     */
    public Object readObject(Class type, String namespace, String name) throws EOFException {
	if (_element == null) {
	    throw new EOFException("the answer's Body holds no element");
	}
	return _element;
    }
}
