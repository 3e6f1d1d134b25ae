package com.belledor.mediator_Elite;

import java.util.Vector;

import javax.xml.soap.SOAPMessage;

/**
 * Chooses the engine by the MEG execution mode, using exact, case-sensitive string matches.
 */
public class Dynamic_Reconf_Engine {
	private WS_List wsList;
	private Med_Elite_PolicyPort mepp;
	private WS_Matching wsm = new WS_Matching();
	private AR_Engine are;
	private MR_Engine mre;
	private FR_Engine fre;
	private NVP_Engine nvpe;
	private Default_Engine de;
	private Vector soapRsts = new Vector();
	
	public Dynamic_Reconf_Engine(WS_List wsList, Med_Elite_PolicyPort mepp){

		this.wsList = wsList;
		this.mepp = mepp;
		
	}
	
	// This method initiate different Reconfiguration Engine corresponding to the different execution modes in the policy
	public Vector execute(){
			
			// Only "AR" and "NVP" produce results.
			String execMode = mepp.getMEG().getExecutionMode();
			if("Default".equals(execMode)){
				Default_Engine de = new Default_Engine();
			}
			if("AR".equals(execMode)){
				// Dynamic Reconfiguration for Alternative Redundancy
				AR_Engine are = new AR_Engine(wsList, mepp.getARPolicy());
				soapRsts = are.soapInvoke();
			}
			if("MR".equals(execMode)){
				// Dynamic Reconfiguration for MultiRouting
				MR_Engine mre = new MR_Engine();

			}
			if("FR".equals(execMode)){
				// Dynamic Reconfiguration for FastestRouting
				FR_Engine fre = new FR_Engine();
			}
			if("NVP".equals(execMode)){
				// Dynamic Reconfiguration for N-Version programming
				NVP_Engine nvpe = new NVP_Engine(wsList, mepp.getNVPPolicy());
				soapRsts = nvpe.soapInvoke();
			}
			
			// For any other mode, unknown ones included, this is still the empty Vector created
			// with the object.
			return soapRsts;
    		
		}
	
    public SOAPMessage soapInvoke(){
 		   		
		SOAPMessage soapmsg = null;
		// The first SOAPMessage of the results: AR's chosen reply, or the mediator's fault
		Vector rsts = execute();
		for (int i = 0; soapmsg == null && i < rsts.size(); i++) {
			if (rsts.get(i) instanceof SOAPMessage) {
				soapmsg = (SOAPMessage) rsts.get(i);
			}
		}
		return soapmsg;
	}
	
	public String xmlInvoke(){
		
		String xmlmsg = "";
		SOAPMessage soapmsg = soapInvoke();
		if (soapmsg != null) {
			xmlmsg = new SOAP_Proc().SOAPToXMLString(soapmsg);
		}
		return xmlmsg;
	}
	
	
}
