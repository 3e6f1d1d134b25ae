package com.belledor.mediator_Elite;

/**
 * The <code>WS_Req_Policy</code> class stores the request policy of one web
 * service. Values are kept as strings with defaults and the numeric getters
 * parse them on every call.
 */
public class WS_Req_Policy {

	private String bindingMethod = "SOAP11HTTP";
	private String invocationMode = "Sync";
	private String timeout = "1800000"; // milliseconds, half hour as in Dispatch_Engine
	private String retryTimes = "0";
	private String retryInterval = "0"; // milliseconds

	// SET functions
	public void setBindingMethod (String value) {
		bindingMethod = value;
	}

	public void setInvocationMode (String value) {
		invocationMode = value;
	}

	public void setTimeout (String value) {
		timeout = value;
	}

	public void setRetryTimes (String value) {
		retryTimes = value;
	}

	public void setRetryInterval (String value) {
		retryInterval = value;
	}

	// GET functions
	public String getBindingMethod() {
		return bindingMethod;
	}

	public String getInvokeMode() {
		return invocationMode;
	}

	public int getTimeout() {
		return Integer.parseInt(timeout);
	}

	public int getRetryTimes() {
		return Integer.parseInt(retryTimes);
	}

	public int getRetryInterval() {
		return Integer.parseInt(retryInterval);
	}
}
