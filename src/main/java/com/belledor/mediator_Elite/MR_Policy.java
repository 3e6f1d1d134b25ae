/*
 * Holds the multi-routing settings as strings with fixed defaults. The setters store any text, and
 * the getters for the route count and for the dependability, performance and timeout values parse
 * it each time they are called. The diversity level, result processing and priority values come
 * back as plain text. printPolicies writes the settings to standard output.
 */
package com.belledor.mediator_Elite;

public class MR_Policy {

	/**
	 * Stored as text; getNumOfRoutes turns "3" into 3 and throws NumberFormatException for
	 * non-integer text.
	 */
	private String numOfRoutes = "3";
	private String diversityLevel = "ISP";
	/**
	 * Returned as text and never parsed, unlike the count and threshold fields.
	 */
	private String rstProc = "vote";
	private String priority = "dependability";
	private String depAcceptance = "80";
	private String perAcceptance = "300";
	private String timeout = "3";
	
	// SET functions
	public void setNumOfRoutes (String value) {
		numOfRoutes = value;
	}
	
	public void setDiversityLevel (String value) {
		diversityLevel = value;
	}
	
	public void setRstProc (String value) {
		rstProc = value;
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
	public int getNumOfRoutes() {
		// Parses on every read, so a bad value stored earlier only fails here.
		return Integer.parseInt(numOfRoutes);
	}
	
	public String getDiversityLevel() {
		return diversityLevel;
	}
	
	public String getRstProc() {
		return rstProc;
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
	
	/**
	 * Prints every field except rstProc, using the raw strings, so it works even when a value
	 * would not parse.
	 */
	public void printPolicies(){
		System.out.println("==========Global Policies==========");
		System.out.println("Execution Mode:"+"\t"+"Multi-Routing");
		System.out.println("Number of Routes:"+"\t"+numOfRoutes);
		System.out.println("Diversity Level:"+"\t"+diversityLevel);
		System.out.println("Characteristic:"+"\t"+priority);
		System.out.println("Dependability Acceptance:"+"\t"+depAcceptance);
		System.out.println("Performace Acceptance:"+"\t"+perAcceptance);
		System.out.println("Timeout:"+"\t"+timeout);
		System.out.println("===================================");
	}
}
