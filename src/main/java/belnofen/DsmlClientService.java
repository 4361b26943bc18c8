/*
 * Declares the service interface that hands out the DsmlClient port.
 */
package belnofen;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface DsmlClientService extends Service {

    public belnofen.DsmlClient getDsmlClientPort() 
	throws ServiceException;

}
