package com.belledor.mediator_Elite;

import java.util.Vector;

import javax.xml.soap.SOAPMessage;

/**
 * The N-Version Programming engine which manages multiple web service
 * invocation, result handling
 */
public class NVP_Engine {
    private WS_Proc wsProc = new WS_Proc(); //WS processor for checking and parsing the web service format
    private Vector wss = new Vector(); //vector of WS for calling web services
    private Vector invocVec = new Vector(); //vector to use for the multi-threading
    private Results_Cache rc = new Results_Cache();
    private Results_Proc rstProc = new Results_Proc();
    private WS_List wsList;
    private NVP_Policy nvpp;
  
    private SOAPMessage soapmsg = null;
    private boolean finished = true;
    /**
     * Starts true and is only ANDed with each thread's failure. It therefore ends true only when
     * every thread failed, so soapInvoke is meant to run once per engine.
     */
    private boolean failed = true;

    
    /**
     * Stores the list of web services and the NVP policy
     * @param wsList list of web services
     * @param nvpp	the NVP's policy
     */
    public NVP_Engine(WS_List wsList, NVP_Policy nvpp) {
   		this.wsList = wsList;    
   		this.nvpp = nvpp;
    }

    /**
     * <code>soapInvoke</code> method is the main process of the WS execution supporting
     * N-Version Programming, insert the WS into a vector then the vector data
     * will be transferred to <code>WS_Invoke_Engine</code>
     */
    protected Vector soapInvoke() {
        wss = wsProc.setMetadata(wsList); //check the format of WS and set the Metadata

        // Rebuilds the report document before any thread is created, so every thread reports into
        // the new one.
        rc.init();//To initialize the report
        
        for (int i = 0; i < wss.size(); i++) 
        {
        	//Retrieve the WS information and Req_Policy
            WS_Info wsInfo = (WS_Info) wss.get(i);
            WS_Req_Policy wsp = wsInfo.getWsReqPolicy();
            WS_Invoke_Engine wsie = new WS_Invoke_Engine();
            
            //Initialize the cache and reporting for new WS invocation
           wsie.init(wsInfo, wsp, rc); 
           
           //Insert the new WS thread into vector for multi-threading
           invocVec.addElement(wsie);
        }
        
        // Threads are started only after all of them are built, so no invocation begins before the
        // list is complete.
        for (int i = 0; i < invocVec.size(); i++) 
        {
			WS_Invoke_Engine wsie = (WS_Invoke_Engine) invocVec.get(i);
			
			//Start the thread execution
			wsie.start();
		}   
        
        /*************************************************************************************************************/
        /*Fastest-Response pattern*/
        /*************************************************************************************************************/
        
        //If the NVP's result processing is set to Quickest
        if(nvpp.getRstProc().equalsIgnoreCase("Quickest"))
        {
			// Otherwise control falls through to the all-failed check below, which still returns
			// the cache when any thread succeeded.
			if(getQuickestResponse()>0)
			{
				rc.finalizeResults();
				return rc.get();
			}
        }
        
        /*************************************************************************************************************/
        /*Voting pattern*/
        /*************************************************************************************************************/
        else{
        	getAllResponse();
        }
         
        //Check the threads are failed or not. If all threads are failed then the NVP will fail
		for (int i = 0; i < invocVec.size(); i++) {
			WS_Invoke_Engine wsie = (WS_Invoke_Engine) invocVec.get(i);
			// With an empty service list the loop never runs, failed stays true, and the fault
			// message is returned.
			failed = wsie.isFailed() && failed;
		}
        
        if(!failed)
        {
        	rc.finalizeResults();
    		return rc.get(); 	
        }
		
        // The fault is put at index 0 ahead of any cached results, and the report is then appended
        // as the last entry.
        soapmsg=rstProc.generateFaults(Globals.NoValidRst);
        rc.setFirst(soapmsg);
		rc.finalizeResults();
		return rc.get();    
    }

    private int getQuickestResponse() {
    	boolean done=true, valid=true;
    	int i=0;
    	
    	while (true) {
			done=true;
			
			for(i=0;i < invocVec.size();i++){
				WS_Invoke_Engine wsie = (WS_Invoke_Engine) invocVec.get(i);
				done=wsie.isFinished()&&done;
				valid=wsie.isFinished()&&!wsie.isFailed();
				
				//If the WS thread is finished and valid then return control to NVP for handling the store result
				if(valid)
				{
					done=valid;
					break;
				}
			
			}
			
			//If a valid result arrived or all threads are finished
			if(done){
				if(!valid)
					i=0;
				return i-1;
			}
			
           	try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

    //Get all the results
	private boolean getAllResponse() {
    	boolean done=true;
    	int i;
		while (true) {
			
			done=true;
			for (i = 0; i < invocVec.size(); i++) {
				WS_Invoke_Engine wsie = (WS_Invoke_Engine) invocVec.get(i);
				done=wsie.isFinished()&&done;
			}
			
			if(done)
				return done;
							
			try {
				Thread.sleep(50L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}	
	}

}
