package com.belledor.mediator_Elite;

import java.util.Vector;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Service;

/**
 * Alternative redundancy: tries each web service in turn, with retries, and returns as soon as one
 * reply carries no SOAP fault.
 */
public class AR_Engine {
	
	private Dispatch_Engine de;
	private SOAP_Proc sp = new SOAP_Proc();
	private WS_Proc wsProc = new WS_Proc();
	private Vector wss;
	private Results_Cache rc = new Results_Cache();
	private WS_Metadata wsMeta = new WS_Metadata();
	private Results_Proc rstProc = new Results_Proc();
	private WS_List wsList;
	private AR_Policy arp;
	private long responseTime;
	private SOAPMessage soapmsg = null;
	private int indexOfVector = -1;
	
	public AR_Engine(WS_List wsList, AR_Policy arp){
		this.wsList = wsList;
		this.arp = arp;
	}
	
	private void wssproc(){
		
	}
	
	/**
	 * The list keeps its order only when the priority is "DefaultOrder" (any case). Any other
	 * value, including the policy default "dependability", sorts it first. Each service gets
	 * retryTimes + 1 attempts, so retryTimes 2 gives 3 attempts.
	 */
	protected Vector soapInvoke(){
		
		wss = wsProc.setMetadata(wsList);
		if(!(arp.getPriority().equalsIgnoreCase("DefaultOrder"))){
			wss = wsProc.sort(wss, arp.getPriority());
		}
		// Initialize result cache
		rc.init();

		//TODO Do we need to consider which web service list of the MEG to execute in the first place?
		
		// Count for different Web Services
		for(int i=0; i < wss.size(); i++){ 
			// Get the metadata for each Web Service
			WS_Info wsInfo = (WS_Info)wss.get(i); 	
			// Get policy struct
			WS_Req_Policy wsp = wsInfo.getWsReqPolicy();
			// Construct SOAP Service
			Service service = sp.bindingService(wsInfo.getEndpointAddress(), wsInfo.getServiceQName(), wsInfo.getPortQName(), wsInfo.getWsReqPolicy().getBindingMethod());
			// Retry logic, count for retry times 
			for(int j=0; j <= wsp.getRetryTimes(); j++){
				// Per-attempt state is reset here so an earlier attempt's message, error or cache
				// index never reaches this attempt's report.
				soapmsg = null;
				String errormsg = null;
				boolean validRst = false;
				//set vector index to -1, avoid write to the array wrongly!
				indexOfVector = -1;
				// Initialize a new dispatch engine for each invocation
				de = new Dispatch_Engine();
				// Set up parameters of SOAP invocation, including port binding and web service timeout policy
				de.setSoapParameters(wsInfo.getPortQName(), service, wsInfo.getSOAPMessage());
				de.setInvokeMode(wsInfo.getWsReqPolicy().getInvokeMode());
				de.setTimeout(wsInfo.getWsReqPolicy().getTimeout());
				//invoke the service by a new thread and wait for the response
				de.start();
				// start the timer
				long t1 = System.currentTimeMillis();
				// loop to check if the result returned or timeout
				while (true){
					// update the responseTime
					long t2 = System.currentTimeMillis();
					// Elapsed milliseconds, checked against the service timeout in the same unit.
					responseTime = t2 - t1;
					// Check if the invocation has finished
					if (de.isFinished()){
						// Check if the thread finished with exception
						if (de.isFailed()){
							errormsg = de.getException();
						}else{
							// Check if the result is null
							if(de.getResult() != null){
								soapmsg = de.getResult();
							}
						}
						// finish if result generated or exception thrown
						break;
					}else if (responseTime <  wsInfo.getWsReqPolicy().getTimeout()){
						// Invocation will only time out if WS is Asynchronous, need to implement timeout feature for Sync service as well in the future
						// if not timeout, sleep for 50ms
						try {
							// Poll interval, so the recorded responseTime can exceed the real
							// finish time by up to about 50 ms.
							Thread.sleep(50);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}else{
						// if timeout, get out of the loop
						de.stopInvocation();
						// stopInvocation only sets a flag read by the async poll loop. The attempt
						// is abandoned here without waiting for the dispatch thread.
						errormsg = "Invocation time out";
						break;
					}
				} 
				// validated soap message is not null
				if(soapmsg != null){
					// A faulted reply is cached and reported but does not end the search.
					if(!(sp.hasFault(soapmsg))){
						// Append the first valid result to cache and list all available faults 
						indexOfVector = rc.setFirst(soapmsg);
						// Update validRst as successful 
						validRst = true;
						// append logs
						rc.appendReport(wsInfo.getServiceQName(), validRst, responseTime, errormsg, indexOfVector);
						// Keep the result and finalize
						rc.finalizeResults();
						// The first fault-free reply wins, and the remaining retries and services
						// are skipped.
						return rc.get();	
					}else{
						// cache the fault message as well
						indexOfVector = rc.insert(soapmsg);
						// Update result report
						rc.appendReport(wsInfo.getServiceQName(), validRst, responseTime, errormsg, indexOfVector);
					}
				}else{
					// Update result report and continue
					rc.appendReport(wsInfo.getServiceQName(), validRst, responseTime, errormsg, indexOfVector);
				}
				// Sleep if necessary (time to wait before retry)
				if((wsp.getRetryTimes()>=1)){
					// The wait follows every attempt whenever retryTimes is at least 1, including
					// the last attempt of a service.
					try {
						Thread.sleep(wsp.getRetryInterval());
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}					
				}
			}
		}
		// Process and convert the results into SOAP format and return the result
		soapmsg = rstProc.generateFaults(Globals.NoValidRst);		
		// TODO Need to define soap fault for mediator
		rc.setFirst(soapmsg);
		// Reached only when no service returned a fault-free reply, also when the list is empty.
		// The mediator fault built from Globals.NoValidRst is then stored first.
		rc.finalizeResults();
		return rc.get();
		
	}
	
	protected String xmlInvoke(WS_List wsList, AR_Policy arp){
		
		return "";
	}
	
}
