/*
 * Client-side SOAP stub that sends one DOM element to the remote DsmlClient port and returns the
 * DOM element from the reply. The constructor fixes the port type, schema URI, version and type
 * mapping registry. batchRequest then sets the operation name, SOAP action and content type on the
 * stub's delegate and copies those properties into the request. It writes the element, invokes the
 * call and reads the response element. Failures are rethrown through ServiceException.mapToRemote
 * or as RemoteException.
 */
package belnofen;

import com.syrorio.jbroker.web.Binding;
import com.syrorio.jbroker.web.QName;
import com.syrorio.jbroker.web.encoding.DefaultTypeMappingRegistry;
import com.syrorio.jbroker.web.portable.ApplicationException;
import com.syrorio.jbroker.web.portable.ClientRequest;
import com.syrorio.jbroker.web.portable.ClientResponse;
import com.syrorio.jbroker.web.portable.Stub;

import java.io.EOFException;
import java.io.IOException;

import javax.xml.rpc.JAXRPCException;

public class DsmlClient_Stub extends Stub implements DsmlClient
{

    private final static String 				portNs = "http://www.belnofen";
    private final static String 				portName = "DsmlClient";
    private final static QName 				_portType =  new QName ("http://www.belnofen", "DsmlClient");


    private static final Binding[] _bindings = new Binding[0];


    public DsmlClient_Stub()
    {
       // Passing null makes the other constructor build a fresh DefaultTypeMappingRegistry.
       this(null);
    }

    public DsmlClient_Stub(DefaultTypeMappingRegistry typeMappingRegistry)
    {

           super(_portType, _bindings);

            _setProperty("xmlrpc.schema.uri", "http://www.w3.org/2001/XMLSchema");
            _setProperty("version", "1.1");

            DefaultTypeMappingRegistry tm = null;
           try
           {
               // A caller-supplied registry is used as is, so mappings can be shared between
               // stubs.
               if (typeMappingRegistry!=null)
               {
                   tm = typeMappingRegistry;
               }
               else
               {
                   tm = new DefaultTypeMappingRegistry();
               }
               _setTypeMappingRegistry(tm);
           }
           catch(Exception ex)
           {
                // Any registry setup failure makes construction fail with an unchecked
                // JAXRPCException that carries the original message.
                throw new JAXRPCException("failed to initialize type mapping registry: " + ex.getMessage());
           }

    }



    public org.w3c.dom.Element  batchRequest(org.w3c.dom.Element  element) throws java.rmi.RemoteException
    {

     ClientResponse in = null;

    try
    {

            // These properties live on the delegate, so they persist into later calls on this
            // stub.
            _getDelegate().setProperty("xmlrpc.soap.operation.name",
                                   new QName(portNs,
                                             "batchRequest"));

            ClientRequest out = _request("batchRequest", true, "http://schemas.xmlsoap.org/soap/encoding/", true, "\"#batchRequest\"", "http://schemas.xmlsoap.org/soap/envelope/");

             _getDelegate().setProperty("soapAction", "\"#batchRequest\"");

            // The user can set the charset encoding that is then
            // used as part of the request Content-Type.
            String contentType = "text/xml; charset=";
            // With no charset set this yields "text/xml; charset=utf-8", and with "iso-8859-1" it
            // yields "text/xml; charset=iso-8859-1".
            String charset = (String) _getDelegate().getProperty("jbroker.web.charset");

            if (charset == null)
            {
                charset = "utf-8";
            }

            contentType += charset;

            _getDelegate().setProperty("http.content.type", contentType);

            // All the properties set on the Stub level are copied to the ClientRequest.
            out._setProperties(_getDelegate().getProperties());

           // The request part name and namespace match those read from the response below.
           out.writeObject(element, "http://schemas.silverstream.com/jBroker", "element");

           in = _invoke(out);

           org.w3c.dom.Element ret = null;
           // An EOFException here means the reply had no element, so the call returns null instead
           // of failing.
           try {
           ret = (org.w3c.dom.Element)in.readObject(org.w3c.dom.Element.class, "http://schemas.silverstream.com/jBroker","element");
           }catch(EOFException eofExc)
               {
               ret = null;
               }

           return ret;

      } catch(ApplicationException ae) { 
         try {
             // If getDetail throws IOException, that is mapped instead of the fault-string
             // RemoteException.
             ae.getDetail();
             throw new java.rmi.RemoteException("unknown exception at server " + ae.getFaultString(), ae);
         } catch (IOException ioe) {
             throw com.syrorio.jbroker.web.ServiceException.mapToRemote(ioe);
         }
      } catch(Throwable t) { 
        // The RemoteException from the handler above is not caught here, because sibling catch
        // clauses never see each other's throws.
        throw com.syrorio.jbroker.web.ServiceException.mapToRemote(t);
      } 
    }//batchRequest



}//stub
