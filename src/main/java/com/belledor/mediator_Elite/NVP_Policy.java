package com.belledor.mediator_Elite;

/**
 * The <code>NVP_Policy</code> class is used to store and access the
 * NVP polices including the number of identical web services, result processing, 
 * characteristic(Dependability or Performance), Dependability Acceptance,
 * Performance Acceptance and Timeout.
 */
public class NVP_Policy {
    /**
     * Numbers are kept as text and parsed only by the getters. A non-numeric setting therefore
     * fails with NumberFormatException when read, not when set.
     */
    private String numOfws = "3";//number of identical WSs
    private String priority = "dependability";//QoS Attributes of  dependability or performance 
    private String rstProc = "vote";//voting or quickest
    private String depAcceptance = "80";//QoS Dependability Acceptance Level%
    private String perAcceptance = "300";//QoS Performance Acceptance Level
    /**
     * This default applies only when the policy has no timeout element.
     */
    private String timeout = "3";//timeout

    /**
     * set the number of identical WSs
     * 
     * @param py  number of identical web services
     */
    public void setNumOfws(String py) {
       numOfws = py;
    }
    
    /**
     * Any string is accepted. NVP_Engine treats "Quickest" in any case as fastest-response, and
     * every other value as voting.
     */
    public void setRstProc(String py) {
    	rstProc = py;
    }
    
    /**
     * set the characteristic,dependability or performance
     * 
     * @param py characteristic,dependability or performance
     */
    public void setPriority(String py) {
    	priority = py;
    }
    
    /**
     * set the Dependability Acceptance
     * 
     * @param py Dependability Acceptance
     */
    public void setDepAcceptance(String py) {
    	depAcceptance = py;
    }
    
    /**
     * set the Performance Acceptance 
     * 
     * @param py Performance Acceptance
     */
    public void setPerAcceptance(String py) {
    	perAcceptance = py;
    }
    
    /**
     * set the timeout value
     * 
     * @param py timeout value
     */
    public void setTimeout(String py) {
    	timeout = py;
    }

    /**
     * Access the <code>numOfws</code>
     * 
     * @return integer value indicating the level of number of identical web services
     */
    public int getNumOfws() {
    	// Integer.parseInt accepts a sign but no spaces, so "3" gives 3 while " 3 " from a spaced
    	// XML element throws NumberFormatException.
    	return Integer.parseInt(numOfws);
    }
    
    public String getRstProc() {
    	return rstProc;
    }
    
    /**
     * Access the <code>priority</code>
     * 
     * @return String value indicating the characteristic
     */
    public String getPriority() {
    	 return priority;
    }
    
    /**
     * Access the <code>depAcceptance</code>
     * 
     * @return integer value indicating the Dependability Acceptance
     */
    public int getDepAcceptance() {
    	 return Integer.parseInt(depAcceptance);
    }
    
    /**
     * Access the <code>perAcceptance</code>
     * 
     * @return integer value indicating the Performance Acceptance
     */
    public int getPerAcceptance() {
    	 return Integer.parseInt(perAcceptance);
    }
    
    /**
     * Access the <code>timeout</code>
     * 
     * @return integer value indicating the timeout
     */
    public int getTimeout() {
    	 return Integer.parseInt(timeout);
    }

    /**
     * Display the current NVP policies
     */
    public void printPolicies() {
    	// Prints the raw strings, so a value that would make a getter throw still prints here.
    	System.out.println("==========Global Policies==========");
    	System.out.println("Execution Mode:\tN-Version");
    	System.out.println("Number of identical WSs:\t"+numOfws);
    	System.out.println("Result processing:\t"+rstProc);
    	System.out.println("Characteristic:\t"+priority);
    	System.out.println("Dependability Acceptance:\t"+depAcceptance);
    	System.out.println("Performace Acceptance:\t"+perAcceptance);
    	System.out.println("Timeout:\t"+timeout);
    	System.out.println("===================================");
    }

	
    
}
