/*
 * Stand-in for the SOAP runtime that the generated code was written for: a Call that keeps what
 * it is set up with and sends document style through a PortProxy.
 */
package com.syrorio.jbroker.web.xml.rpc;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Stub;

class CallImpl implements Call {

    private final PortProxy _port = new PortProxy(null);
    private final HashMap _props = new HashMap();
    private final HashMap _paramTypes = new HashMap();
    private QName _operationName;
    private QName _portTypeName;
    private QName _returnType;

    public Object invoke(Object[] params) throws RemoteException {
	return _port.send((String) _props.get(SOAPACTION_URI_PROPERTY), params);
    }

    public void setTargetEndpointAddress(String address) {
	_port._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, address);
    }

    public String getTargetEndpointAddress() {
	return (String) _port._getProperty(Stub.ENDPOINT_ADDRESS_PROPERTY);
    }

    public void addParameter(String name, QName xmlType, Class javaType, ParameterMode mode) {
	_paramTypes.put(name, xmlType);
    }

    public void setProperty(String name, Object value) { _props.put(name, value); }
    public Object getProperty(String name) { return _props.get(name); }
    public void removeProperty(String name) { _props.remove(name); }
    public Iterator getPropertyNames() { return _props.keySet().iterator(); }
    public void addParameter(String name, QName xmlType, ParameterMode mode) { addParameter(name, xmlType, null, mode); }
    public QName getParameterTypeByName(String name) { return (QName) _paramTypes.get(name); }
    public void removeAllParameters() { _paramTypes.clear(); }
    /**
     * This stub always answers true, for any operation name.
     */
    public boolean isParameterAndReturnSpecRequired(QName operationName) { return true; }
    public void setReturnType(QName xmlType) { _returnType = xmlType; }
    public void setReturnType(QName xmlType, Class javaType) { _returnType = xmlType; }
    public QName getReturnType() { return _returnType; }
    public QName getOperationName() { return _operationName; }
    public void setOperationName(QName operationName) { _operationName = operationName; }
    public QName getPortTypeName() { return _portTypeName; }
    public void setPortTypeName(QName portTypeName) { _portTypeName = portTypeName; }
    public Object invoke(QName operationName, Object[] params) throws RemoteException { setOperationName(operationName); return invoke(params); }
    /**
     * The request here is sent two-way and waits for the answer, whereas the javax.xml.rpc.Call
     * contract has invokeOneWay return without waiting for the server.
     */
    public void invokeOneWay(Object[] params) { try { invoke(params); } catch (RemoteException e) { throw new JAXRPCException(e); } }
    /**
     * This stub always returns a new, empty map, whereas the javax.xml.rpc.Call contract gives the
     * output parameters of the last invoke.
     */
    public Map getOutputParams() { return new HashMap(); }
    public List getOutputValues() { return new ArrayList(); }
}
