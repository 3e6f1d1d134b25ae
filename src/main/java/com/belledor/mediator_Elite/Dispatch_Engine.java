package com.belledor.mediator_Elite;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Response;
import javax.xml.ws.Service;

/**
 * Runs one web service invocation on its own thread while the caller polls isFinished, isFailed,
 * getResult and getException. A thread can be started only once, so each attempt needs a new
 * instance.
 */
public class Dispatch_Engine  extends Thread{

		private SOAP_Proc soapProc = new SOAP_Proc();
		// Port binding for WS invocation
		private QName portQName;
		// Service parameter
		private Service service;
		// Message to be invoked
		private SOAPMessage message;
		// Invocation flag, default as Synch
		private String invokeMode  = "Sync";
		// Indicates if the invocation has finished, indifferent if has exception. 
		private volatile boolean finished = false;
		// Indicates if the invocation terminated with exception
		private boolean failed = false;
		// Determine if we need to stop the invocation
		private volatile boolean stopInvoke = false;
		// Store the exception message if webservice invocation has an exception
		private String exceptionmsg = null;
		private long responseTime;
		/**
		 * 1,800,000 ms is 30 minutes. AR_Engine always replaces it through setTimeout.
		 */
		private int timeout = 1800000; // default is half hour
		/* Not sure whether to use array to store the results or not. If prescribed to have only one job running 
		 * in the thread. Use array instead for possible multi-thread. For now, using single value to save resources.
		 */
		// Store the result of the invocation 
		private SOAPMessage result = null;

	    @Override
	    public void run(){
			finished = false;
			failed = false;
			stopInvoke = false;
	    	exceptionmsg = null;
	        // Modes match ignoring case. A mode that is neither "Sync" nor "Async" runs nothing
	        // and leaves finished false, so a poller can only leave through its own timeout.
	        if(invokeMode.equalsIgnoreCase("Sync")){
	        	invokeSync();
	        }
	        if(invokeMode.equalsIgnoreCase("Async")){
	        	invokeAsyncPoll();
	        }
	    } 
	    
	    // Set the timeout value explicitly (milliseconds)
	    public void setTimeout(int timeout){
	    	this.timeout = timeout;
	    	
	    }
	    
		// Set the invocation mode
		public void setInvokeMode(String invokeMode){
			this.invokeMode = invokeMode;
		}
	    
	    // Set the flag to stop the invocation, set to true if u want to stop.
	    public void stopInvocation(){
	    	//TODO Need to generate SOAP thing to the server
	    	stopInvoke = true;
	    }
	    
	    public void setSoapParameters(QName portQName, Service service, SOAPMessage message){
	    	this.portQName = portQName;
	    	this.service = service;
	    	this.message = message;
	    	
	    }

	    /**
	     * Null until a reply is received. It stays null on failure and after a stop.
	     */
	    public SOAPMessage getResult(){
	    	return result;
	    }
	    
	    /**
	     * Both invoke methods set this last, after result, failed and exceptionmsg have been
	     * written, so a poller that reads true also sees those values.
	     */
	    public boolean isFinished(){
	    	return finished;
	    }
	    
	    public boolean isFailed(){
	    	return failed;
	    }
	    
	    public String getException(){
	    	return exceptionmsg;
	    }

	    
		// Invoke Web Services with Sync mode
		protected SOAPMessage invokeSync(){
				// Blocks until the reply arrives or the call throws, and stopInvocation has no
				// effect here. Any exception, including one from createDispatch, is recorded as a
				// failure with its message, and finished is set either way.
				Dispatch<SOAPMessage> smDispatch = null;
				// invoke the web service
				try {
					smDispatch = service.createDispatch(portQName, SOAPMessage.class, Service.Mode.MESSAGE);
					System.out.print("Invoking Web Service (Sync): ");
					System.out.println(service.getServiceName().toString());
					System.out.print("Outbound SOAP message: ");
					System.out.println(message.toString());
					System.out.println("-------------------------------");
					System.out.println("Waiting for reply...");
					System.out.println("-------------------------------");
					result = smDispatch.invoke(message);
				} catch (Exception e) {
					failed = true;
					exceptionmsg = e.getMessage();
					System.out.println("Invocation exception: "+ exceptionmsg);
				}
			    if(result!= null){
					System.out.println("Received response: "+result.toString());			    	
			    }
		        finished = true; // Set finished flag of the dispatcher thread to true
				return result;	
		}  
		
		// Invoke Web Services with Asynchronous mode
		protected SOAPMessage invokeAsyncPoll(){
				Dispatch<SOAPMessage> smDispatch = null;
				Response<SOAPMessage> response = null;
				// Create dispatcher for the binding
				// invoke the web service
				try {
					smDispatch = service.createDispatch(portQName, SOAPMessage.class, Service.Mode.MESSAGE);
					System.out.print("Invoing Web Service (Async): ");
					System.out.println(service.getServiceName().toString());
					System.out.print("Outbound SOAP message: ");
					System.out.println(message.toString());
					System.out.println("-------------------------------");
					System.out.println("Waiting for reply...");
					System.out.println("-------------------------------");
					// invokeAsync returns at once. The loop below polls every 50 ms until the
					// response is done or a stop is requested, and skips polling if no response
					// object was created.
					response = smDispatch.invokeAsync(message);
					/* -------------------------------------------------------------------------------------
					 * Notify the dispatch engine a invocation started. 
					 * Polling on the status of the invocation, breaking out when it is done or timeout triggered
					 * Set Response code in case the engine tries to get the response before the message is prepared
					 */
				} catch (Exception e) {
					failed = true;
					exceptionmsg = e.getMessage();
					System.out.println("Invocation exception: "+ exceptionmsg);
				}
				// Polling to monitor the status of the invocation
				while ((!stopInvoke)&&(response != null)&&(!response.isDone())) {
						// Sleep for 50ms
						try {
							sleep(50);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
				}
				// After a stop the response is not read, so result stays null and failed stays
				// false. The caller supplies its own timeout message.
				if (!stopInvoke && response != null){
						try {
								// get on a completed Response rethrows the invocation's failure
								// wrapped in an ExecutionException, and that message becomes
								// exceptionmsg.
								result = response.get();
							} catch (Exception e) {
								failed = true;
								exceptionmsg = e.getMessage();
								System.out.println("Invocation exception: "+ exceptionmsg);
						}
				} 
				if(result!= null){
					System.out.println("Received response: "+result.toString());			    	
			    }
		        finished = true; // Set finished flag of the dispatcher thread to true
		    	return result;
		}
		
}
