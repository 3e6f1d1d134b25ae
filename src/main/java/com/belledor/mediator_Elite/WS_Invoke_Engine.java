package com.belledor.mediator_Elite;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Service;

/**
 * Invokes one web service on its own thread for NVP_Engine, the way AR_Engine
 * invokes each service: a new Dispatch_Engine per attempt, up to retryTimes + 1
 * attempts, each polled every 50 ms until it finishes or its timeout passes.
 * Every reply goes into the shared Results_Cache and every attempt into its
 * report.
 */
public class WS_Invoke_Engine extends Thread {

	private SOAP_Proc sp = new SOAP_Proc();
	private WS_Info wsInfo;
	private WS_Req_Policy wsp;
	private Results_Cache rc;
	// Set last, after failed and the cache have been written
	private volatile boolean finished = false;
	// True until an attempt gives a fault-free reply
	private volatile boolean failed = true;

	/**
	 * Stores the web service, its request policy and the shared result cache
	 */
	public void init(WS_Info wsInfo, WS_Req_Policy wsp, Results_Cache rc) {
		this.wsInfo = wsInfo;
		this.wsp = wsp;
		this.rc = rc;
	}

	@Override
	public void run() {
		Service service = sp.bindingService(wsInfo.getEndpointAddress(), wsInfo.getServiceQName(), wsInfo.getPortQName(), wsp.getBindingMethod());
		// A fault-free reply ends the attempts
		for (int j = 0; j <= wsp.getRetryTimes() && failed; j++) {
			SOAPMessage soapmsg = null;
			String errormsg = null;
			int indexOfVector = -1;
			long responseTime;
			Dispatch_Engine de = new Dispatch_Engine();
			de.setSoapParameters(wsInfo.getPortQName(), service, wsInfo.getSOAPMessage());
			de.setInvokeMode(wsp.getInvokeMode());
			de.setTimeout(wsp.getTimeout());
			de.start();
			long t1 = System.currentTimeMillis();
			while (true) {
				responseTime = System.currentTimeMillis() - t1;
				if (de.isFinished()) {
					if (de.isFailed()) {
						errormsg = de.getException();
					} else {
						soapmsg = de.getResult();
					}
					break;
				} else if (responseTime < wsp.getTimeout()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				} else {
					de.stopInvocation();
					errormsg = "Invocation time out";
					break;
				}
			}
			// Faulted replies are cached as well
			if (soapmsg != null) {
				indexOfVector = rc.insert(soapmsg);
				failed = sp.hasFault(soapmsg);
			}
			rc.appendReport(wsInfo.getServiceQName(), !failed, responseTime, errormsg, indexOfVector);
			// Time to wait before retry, as in AR_Engine
			if (failed && wsp.getRetryTimes() >= 1) {
				try {
					Thread.sleep(wsp.getRetryInterval());
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}
}
