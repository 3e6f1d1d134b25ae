package com.belledor.mediator_Elite;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

/**
 * The <code>SOAP_Proc</code> class builds SOAP messages from envelope text,
 * turns them back into text, binds web services to their endpoints and
 * checks replies for SOAP faults
 */
public class SOAP_Proc {

	/**
	 * Builds a SOAP 1.1 message from the envelope text. The envelope is parsed
	 * here, so the message can be sent more than once.
	 * 
	 * @param envelope
	 *            XML string of the SOAP envelope
	 * @return the SOAP message, or null when the envelope cannot be used
	 */
	public SOAPMessage bindingSOAP(String envelope) {
		try {
			SOAPMessage message = MessageFactory.newInstance(SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
			message.getSOAPPart().setContent(new StreamSource(new StringReader(envelope)));
			message.getSOAPPart().getEnvelope();
			return message;
		} catch (SOAPException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Access the whole SOAP message as XML text
	 * 
	 * @param message
	 *            SOAP message
	 * @return XML string of the message, or null when it cannot be written
	 */
	public String SOAPToXMLString(SOAPMessage message) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			message.writeTo(out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates a service with one port at the endpoint address
	 * 
	 * @param bindingMethod
	 *            SOAP12HTTP for a SOAP 1.2 binding, otherwise SOAP 1.1
	 */
	public Service bindingService(String endpointAddress, QName serviceQName, QName portQName, String bindingMethod) {
		String binding = SOAPBinding.SOAP11HTTP_BINDING;
		if (bindingMethod.equalsIgnoreCase("SOAP12HTTP")) {
			binding = SOAPBinding.SOAP12HTTP_BINDING;
		}
		Service service = Service.create(serviceQName);
		service.addPort(portQName, binding, endpointAddress);
		return service;
	}

	/**
	 * Checks whether the body of the message holds a SOAP Fault. A message
	 * whose body cannot be read counts as a fault.
	 */
	public boolean hasFault(SOAPMessage message) {
		try {
			return message.getSOAPBody().hasFault();
		} catch (SOAPException e) {
			e.printStackTrace();
			return true;
		}
	}
}
