/*
 * Holds the alternative-redundancy settings as strings, starting from the defaults below. The
 * setters store text without checking it, and the getters parse the numeric ones on every call.
 * AR_Engine reads the priority to decide whether to reorder its services.
 */
package com.belledor.mediator_Elite;

public class AR_Policy {

	private String numOfws = "3";
	/**
	 * AR_Engine compares this with "DefaultOrder", ignoring case; any other value, this default
	 * included, makes it sort the services by that value.
	 */
	private String priority = "dependability";
	private String depAcceptance = "80";
	private String perAcceptance = "300";
	private String timeout = "3";
	
	// SET functions
	public void setNumOfws (String value) {
		numOfws = value;
	}
	
	public void setPriority (String value) {
		priority = value;
	}
	
	public void setDepAcceptance (String value) {
		depAcceptance = value;
	}
	
	public void setPerAcceptance (String value) {
		perAcceptance = value;
	}
	
	public void setTimeout (String value) {
		timeout = value;
	}
	
	// GET functions
	public int getNumOfws() {
		// The text is parsed on each read, so a non-numeric value stored by a setter only fails
		// here, with NumberFormatException.
		return Integer.parseInt(numOfws);
	}
	
	public String getPriority() {
		return priority;
	}
	
	public int getDepAcceptance() {
		return Integer.parseInt(depAcceptance);
	}
	
	public int getPerAcceptance() {
		return Integer.parseInt(perAcceptance);
	}
	
	public int getTimeout() {
		return Integer.parseInt(timeout);
	}
	
	public void printPolicies(){
		System.out.println("==========Global Policies==========");
		System.out.println("Execution Mode:"+"\t"+"Alternative Redundency");
		System.out.println("Number of identical WSs:"+"\t"+numOfws);
		System.out.println("Characteristic:"+"\t"+priority);
		System.out.println("Dependability Acceptance:"+"\t"+depAcceptance);
		System.out.println("Performace Acceptance:"+"\t"+perAcceptance);
		System.out.println("Timeout:"+"\t"+timeout);
		System.out.println("===================================");
	}
}
