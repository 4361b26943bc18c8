/*
 * Declares the remote interface with one operation that exchanges DOM elements.
 */
package belnofen;

import java.rmi.Remote;
import java.rmi.RemoteException;

import org.w3c.dom.Element;

public interface DsmlClient extends Remote {

    public Element batchRequest(Element arg0)
	throws RemoteException;
}
