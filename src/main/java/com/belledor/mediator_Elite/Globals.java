package com.belledor.mediator_Elite;

/*
 * A class used to store global variables
 * 
 */

public class Globals {

	//global variables
	protected static String MEDROOT = "";
	protected static String METADATAFILE = "";
	protected static String HTTP_PROXY = "proxy.example";
	protected static String HTTP_PORT = "8080";
	protected static boolean outputLog = true;
	protected static boolean sysDisplay = true;
	/**
	 * A fixed SOAP 1.1 fault envelope. AR_Engine and NVP_Engine store it first when no service
	 * gives a fault-free reply.
	 */
	public static final String NoValidRst = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" ><soap:Body><soap:Fault>" +
			"<faultcode>soap:Mediator</faultcode><faultstring>No valid result received!</faultstring><detail/></soap:Fault>" +
			"</soap:Body></soap:Envelope>";
  
	/**
	 * The fields are static, so setting them through any instance changes the single value seen by
	 * all code.
	 */
	public void setOutputLog(boolean logValue){
		this.outputLog = logValue;
	}
	
	public void setMetadataFile(String filename){
		this.METADATAFILE = filename;
	}
	
	public boolean getOutputLog(boolean logValue){
		return this.outputLog;
	}
	
	public boolean getSysDisplay(boolean sysDisp){
		return this.sysDisplay;
	}

}
