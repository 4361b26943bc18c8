/*
 * Stand-in for the SOAP runtime that the generated code was written for: maps a failure of a call
 * to the RemoteException that a port's method throws.
 */
package com.syrorio.jbroker.web;

import java.rmi.RemoteException;

public class ServiceException {

    /**
     * A RemoteException comes back as it is; anything else is wrapped, keeping message and cause.
     */
    public static RemoteException mapToRemote(Throwable t) {
	if (t instanceof RemoteException) {
	    return (RemoteException) t;
	}
	return new RemoteException(t.getMessage(), t);
    }
}
