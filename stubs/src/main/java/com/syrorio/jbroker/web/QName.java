/*
 * Stand-in for the SOAP runtime that the generated code was written for: its qualified name is
 * the standard one.
 */
package com.syrorio.jbroker.web;

public class QName extends javax.xml.namespace.QName {

    public QName(String namespaceURI, String localPart) {
	super(namespaceURI, localPart);
    }
}
