/*
 * Holds the fastest-routing settings as strings with fixed defaults. The setters store text
 * unchecked, and the three numeric getters parse it on each call, so bad text fails only when it
 * is read. printPolicies writes every value to standard output.
 */
package com.belledor.mediator_Elite;

public class FR_Policy {
	private String priority = "dependability";
	private String depAcceptance = "80";
	private String perAcceptance = "300";
	private String timeout = "3";
	
	// SET functions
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
		
	public String getPriority() {
		return priority;
	}
	
	public int getDepAcceptance() {
		return Integer.parseInt(depAcceptance);
	}
	
	public int getPerAcceptance() {
		return Integer.parseInt(perAcceptance);
	}
	
	/**
	 * Returns 3 unless a setter changed it; non-integer text throws NumberFormatException here.
	 */
	public int getTimeout() {
		return Integer.parseInt(timeout);
	}
	
	/**
	 * Prints the raw strings, so it works even when a value would not parse.
	 */
	public void printPolicies(){
		System.out.println("==========Global Policies==========");
		System.out.println("Execution Mode:"+"\t"+"Fastest Routing");
		System.out.println("Characteristic:"+"\t"+priority);
		System.out.println("Dependability Acceptance:"+"\t"+depAcceptance);
		System.out.println("Performace Acceptance:"+"\t"+perAcceptance);
		System.out.println("Timeout:"+"\t"+timeout);
		System.out.println("===================================");
	}
}
