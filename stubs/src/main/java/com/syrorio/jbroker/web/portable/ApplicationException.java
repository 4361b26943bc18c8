/*
 * Stand-in for the SOAP runtime that the generated code was written for: a SOAP Fault that the
 * server answered with.
 */
package com.syrorio.jbroker.web.portable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ApplicationException extends Exception {

    private final Element _fault;

    public ApplicationException(Element fault) {
	super(text(fault.getElementsByTagName("faultstring").item(0)));
	_fault = fault;
    }

    public String getFaultString() {
	return getMessage();
    }

    public Element getDetail() {
	return (Element) _fault.getElementsByTagName("detail").item(0);
    }

    private static String text(Node node) {
	return node == null ? null : node.getTextContent();
    }
}
