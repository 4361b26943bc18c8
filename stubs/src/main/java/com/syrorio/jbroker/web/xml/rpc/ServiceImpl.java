/*
 * Stand-in for the SOAP runtime that the generated code was written for: the base of a generated
 * service, which builds its ports, static or proxy, and its Call objects.
 */
package com.syrorio.jbroker.web.xml.rpc;

import com.syrorio.jbroker.web.Binding;
import com.syrorio.jbroker.web.encoding.DefaultTypeMappingRegistry;

import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

public abstract class ServiceImpl implements Service {

    protected DefaultTypeMappingRegistry _typeMappingRegistry = new DefaultTypeMappingRegistry();

    private final QName _serviceName;
    private final HashMap _handlerChains = new HashMap();
    private final HandlerRegistry _handlerRegistry = new HandlerRegistry() {
	public List getHandlerChain(QName portName) {
	    return (List) _handlerChains.get(portName);
	}

	public void setHandlerChain(QName portName, List chain) {
	    _handlerChains.put(portName, chain);
	}
    };

    public ServiceImpl(QName serviceName) {
	_serviceName = serviceName;
    }

    public QName getServiceName() {
	return _serviceName;
    }

    public HandlerRegistry getHandlerRegistry() {
	return _handlerRegistry;
    }

    public TypeMappingRegistry getTypeMappingRegistry() {
	throw new UnsupportedOperationException("no configurable TypeMappingRegistry");
    }

    public Call createCall() throws ServiceException {
	return new CallImpl();
    }

    /**
     * The port name is ignored here, so the Call has no port type name and no endpoint until they
     * are set on it.
     */
    public Call createCall(QName portName) throws ServiceException {
	return createCall();
    }

    public Call createCall(QName portName, String operationName) throws ServiceException {
	return createCall(portName, new QName(operationName));
    }

    public Call createCall(QName portName, QName operationName) throws ServiceException {
	Call call = createCall(portName);
	call.setOperationName(operationName);
	return call;
    }

    protected Remote getPort(String stubName, Binding binding, DefaultTypeMappingRegistry registry)
	throws ServiceException {
	try {
	    return (Remote) Class.forName(stubName)
		.getConstructor(new Class[] { DefaultTypeMappingRegistry.class })
		.newInstance(new Object[] { registry });
	} catch (Exception e) {
	    throw new ServiceException("cannot build the stub " + stubName, e);
	}
    }

    /**
     * This stub ignores the binding and the port name and builds the static stub from the registry
     * alone.
     */
    protected Remote getPort(String stubName, Binding binding, QName portName,
	DefaultTypeMappingRegistry registry) throws ServiceException {
	return getPort(stubName, binding, registry);
    }

    /**
     * A proxy port of the interface and of javax.xml.rpc.Stub, built from its classInfo.
     */
    protected Remote getPort(Class jcInterface, Binding binding, Map classInfo,
	DefaultTypeMappingRegistry registry, QName portName) throws ServiceException {
	Map methodInfo = (Map) classInfo.get(jcInterface.getName());
	if (methodInfo == null) {
	    throw new ServiceException("No port information for " + jcInterface.getName());
	}
	return (Remote) Proxy.newProxyInstance(jcInterface.getClassLoader(),
	    new Class[] { jcInterface, javax.xml.rpc.Stub.class },
	    new PortProxy(methodInfo));
    }
}
