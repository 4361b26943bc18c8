/*
 * Implements the DsmlClient service on the base ServiceImpl. Static maps, filled once in the
 * static block, link the interface and the port QName to a stub class name and record per-method
 * parameter properties. The constructor prebuilds a document-style Call for batchRequest and
 * registers an empty handler chain on every port. getDsmlClientPort first asks for a static stub
 * by port name and falls back to lookup by interface. The proxy flag is static, so all instances
 * share it.
 */
package belnofen;

import com.syrorio.jbroker.web.Binding;
import com.syrorio.jbroker.web.xml.rpc.ServiceImpl;

import java.net.URL;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

public class DsmlClientServiceImpl extends ServiceImpl implements DsmlClientService   {


    /**
     * Because this field is static, calling setProxyMode on any instance changes the mode for
     * every instance.
     */
    static boolean _proxy = true;

    static final HashMap _intfMapping= new HashMap();
    /**
     * Nothing in this class puts entries into the two binding maps, so lookups in them here yield
     * null bindings.
     */
    static final HashMap _intfBinding= new HashMap();
    static final HashMap _portBinding = new HashMap();
    static final HashMap _portMapping = new HashMap();

    static final HashMap _classInfo = new HashMap();

    /**
     * Each instance keeps its own map from port QName to the list of Calls that createCalls
     * builds.
     */
    private final HashMap _calls = new HashMap();

    static {
	{
	    // interface mapping info
	    _intfMapping.put(belnofen.DsmlClient.class, 
		    "belnofen.DsmlClient_Stub");

	    // portname info
	    _portMapping.put(new QName("http://www.belnofen", "DsmlClientPort"), 
		    "belnofen.DsmlClient_Stub");
	}

	// Parameter Information 
	{
	    // _classInfo is nested as interface name, then method name, then a key ("Properties",
	    // "Param0" or "Result"), then a Properties object.
	    HashMap _methodInfo = new HashMap();
	    HashMap _paramInfo = new HashMap();
	    {
		// properties info
		Properties _props = new Properties();

		// The SOAP action value includes literal double quotes and matches the value set on the
		// Call in createCalls.
		_props.setProperty("jbroker.web.soap.action", "\"#batchRequest\"");
		_paramInfo.put("Properties", _props);
	    }
	    {
		// properties info
		Properties _props = new Properties();

		_props.setProperty("jbroker.web.parameter.name", "arg0");
		_props.setProperty("jbroker.web.parameter.inout", "1");
		_paramInfo.put("Param0", _props);
	    }
	    {
		// properties info
		Properties _props = new Properties();

		_props.setProperty("jbroker.web.parameter.name", "result");
		_props.setProperty("jbroker.web.parameter.inout", "2");
		_paramInfo.put("Result", _props);
	    }
	    _methodInfo.put("batchRequest", _paramInfo);
	    _classInfo.put("belnofen.DsmlClient", _methodInfo);
	}
    }


    public DsmlClientServiceImpl() {
	super(new QName("http://www.belnofen", "DsmlClientService"));
	
	try {
	    // The checked ServiceException is rethrown as an unchecked JAXRPCException, and only its
	    // message is kept.
	    createCalls();
	} catch (ServiceException e) {
	    throw new JAXRPCException("failed to create the call objects: " + 
		e.getMessage());
	}

	// register an empty handler chain for each port
	ArrayList handlerList = new ArrayList();
	for (Iterator ports = getPorts(); ports.hasNext();) {
	    QName portName = (QName) ports.next();
	    getHandlerRegistry().setHandlerChain(portName, handlerList);
	}
    }

    public java.util.Iterator getPorts() {
	return _portMapping.keySet().iterator();
    }

    public void setProxyMode(boolean value) {
	_proxy = value;
    }

    public boolean getProxyMode() {
	return _proxy;
    }

    public URL getWSDLDocumentLocation() {
	return null;
    }

    /**
     * A null or non-Remote class is rejected. DsmlClient.class has a mapped stub name, so that
     * stub is built by name; an unmapped interface gets a dynamic port built from _classInfo.
     */
    public Remote getPort(Class jcInterface) throws ServiceException {
	if (jcInterface == null) {
	    throw new ServiceException("No Service class specified.");
	}

	if (! java.rmi.Remote.class.isAssignableFrom(jcInterface)) {
	    throw new ServiceException("Class is not a valid Interface.");
	}

	// return the stub if you have the static stubs
	String stubName = (String) _intfMapping.get(jcInterface);
	Binding binding = (Binding)  _intfBinding.get(jcInterface);

	if (stubName == null) {
	    return getPort(jcInterface, binding, _classInfo,
		_typeMappingRegistry, null);
	}
	return getPort(stubName, binding, _typeMappingRegistry);
    }

    public Remote getPort(QName portName, Class jcInterface)
	throws ServiceException {
	return getPort(portName, jcInterface, getProxyMode());
    }


    public Remote getPort(QName portName, Class jcInterface, boolean useProxy)
	throws ServiceException {
	// Since && binds tighter than ||, this reads (useProxy && jcInterface != null) || portName ==
	// null. getDsmlClientPort passes false with a non-null port, so it takes the else branch; a
	// null port with a null interface throws.
	if (useProxy && jcInterface!= null || portName == null) {
	    if (jcInterface == null) {
		throw new ServiceException("No Service class specified.");
	    }

	    if (! java.rmi.Remote.class.isAssignableFrom(jcInterface)) {
		throw new ServiceException("Class is not a valid Interface.");
	    }

	    Binding binding = (Binding)  _intfBinding.get(jcInterface);
	    return getPort(jcInterface, binding, _classInfo, _typeMappingRegistry, portName);
	} else {
	    // return the stub if you have the static stubs
	    String stubName = (String) _portMapping.get(portName);
	    Binding binding = (Binding) _portBinding.get(portName);

	    // An unknown port, or any failure building the stub, falls back to getPort(null,
	    // jcInterface). Its null port forces the proxy branch, which throws if jcInterface is also
	    // null.
	    if (stubName == null) {
	    	return getPort(null, jcInterface);
	    }
	    try {
	    	return getPort(stubName, binding, portName, _typeMappingRegistry);
	    } catch (Exception e) {
	        return getPort(null,  jcInterface);
	    }
        }
    }

    public javax.xml.rpc.Call[] getCalls(QName portName) 
	throws ServiceException {
	if (portName == null) {
	    throw new ServiceException("PortName not specified");
	}
	// A null port and an unknown port are reported as separate errors; a known port returns its
	// Calls as a new array.
	if (!_calls.containsKey(portName)) {
	    throw new ServiceException("Invalid PortName");
	}

	ArrayList callslist = (ArrayList) _calls.get(portName);
	if (callslist == null) {
	    return null;
	}

	Call[] calls = new Call[callslist.size()];
	return (Call[])callslist.toArray(calls);
    }

    private void addCall(QName portName, Call call) {
	// The list for a port is created on its first Call.
	ArrayList callslist = (ArrayList) _calls.get(portName);
	if (callslist == null) {
	    callslist = new ArrayList();
	    _calls.put(portName, callslist);
	}
	callslist.add(call);
    }

    public belnofen.DsmlClient getDsmlClientPort() throws ServiceException {
	belnofen.DsmlClient proxy = null;
	try {
	    // A failure of the port-name lookup, including a ServiceException, is retried by
	    // interface, whose own exception then propagates.
	    proxy = (belnofen.DsmlClient) 
	        getPort(new QName("http://www.belnofen", "DsmlClientPort"), 
	        null, false);
	} catch (Exception e) {
	    proxy = (belnofen.DsmlClient) 
	        getPort(belnofen.DsmlClient.class);
	}
	return proxy;
    }

    private void createCalls() throws ServiceException {
	// A single Call is built: document style, one IN element parameter, an element return type, no
	// encoding style and the same quoted SOAP action as the static parameter info.
	Call call = createCall(new QName("http://www.belnofen", "DsmlClientPort"),
		new QName("http://www.belnofen", "batchRequest"));
	{
	    call.addParameter("{http://schemas.silverstream.com/jBroker}element", 
		    new QName("http://schemas.silverstream.com/jBroker", "element"), 
		    org.w3c.dom.Element.class,  
		    ParameterMode.IN );
	}
	call.setReturnType(new QName("http://schemas.silverstream.com/jBroker", "element"), 
		org.w3c.dom.Element.class); 
	call.setProperty(javax.xml.rpc.Call.OPERATION_STYLE_PROPERTY, "document");
	call.setProperty(javax.xml.rpc.Call.ENCODINGSTYLE_URI_PROPERTY, null);
	call.setProperty(javax.xml.rpc.Call.SOAPACTION_URI_PROPERTY, "\"#batchRequest\"");
	addCall(new QName("http://www.belnofen", "DsmlClientPort"), call);

    }

}
