package com.belledor.mediator_Elite;

import javax.xml.soap.SOAPMessage;

/**
 * The <code>Results_Proc</code> class processes the results of web service
 * invocations into the mediator's messages
 *
 * @see Results_Cache
 */
public class Results_Proc {
	private SOAP_Proc sp = new SOAP_Proc();

	/**
	 * Generates the mediator's fault message
	 * 
	 * @param envelope
	 *            XML string of the fault envelope
	 * @return the fault as a SOAP message
	 */
	public SOAPMessage generateFaults(String envelope) {
		return sp.bindingSOAP(envelope);
	}
}
