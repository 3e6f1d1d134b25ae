package com.belledor.mediator_Elite;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

/**
 * Collects the services and the global policy, then hands both to a new Dynamic_Reconf_Engine on
 * every invocation.
 */
public class Med_Elite_SOAPPort {
	private WS_List wsList=new WS_List();
	private WS_ReqPolicy_Parser wsReqPyParser=new WS_ReqPolicy_Parser();
	private Med_Elite_PolicyPort mepp=new Med_Elite_PolicyPort();
	private Dynamic_Reconf_Engine dre;
	private Vector soapRsts=new Vector();

	
	/**
	 * The request policy string is parsed once, when the service is inserted, not at invocation
	 * time.
	 */
	public void insertWS(String endpointAddress, QName serviceQName, QName portQName, SOAPMessage message, String wsReqPy) {
		
		//Generate WS information
		WS_Info wsInfo = new WS_Info(serviceQName);
		wsInfo.setPortQName(portQName);
		wsInfo.setSOAPMessage(message);
		wsInfo.setEndpointAddress(endpointAddress);
		wsInfo.setWsReqPolicy(wsReqPyParser.parsePolicy(wsReqPy));
		
		wsList.insertWebService(wsInfo);
		
	
	}
	
	public void setGlobalPolicy(String xmlGlobalPy){
		mepp.parsePolicy(xmlGlobalPy);
	}
	
	/**
	 * A fresh engine is built over the current list and policies, so services or policies added
	 * between calls are used. The caller gets a copy of the results, which reset leaves alone.
	 */
	public Vector execute() {
		dre=new Dynamic_Reconf_Engine(wsList, mepp);
		soapRsts=dre.execute();
		return new Vector(soapRsts);
		
	}

	public SOAPMessage soapInvoke() {
		dre=new Dynamic_Reconf_Engine(wsList, mepp);
		return dre.soapInvoke();
		
	}
	
	public String xmlInvoke() {
		dre=new Dynamic_Reconf_Engine(wsList, mepp);
		return dre.xmlInvoke();
		
	}
	
	/**
	* Reset all the required objects and variables for the next thread execution
	*/
	public void reset(){
		// New objects replace the old ones instead of clearing them, so an engine from an earlier
		// call keeps the old list and policy port.
		wsList=new WS_List();
		mepp=new Med_Elite_PolicyPort();
		// Clears the results of the last execute for the next one; its caller holds a copy.
		soapRsts.clear();
	}
	

}
