/*
 * Holds one Dispatch_Engine thread object, created when this engine is built.
 */
package com.belledor.mediator_Elite;

public class MR_Engine {

	    private Dispatch_Engine ie = new Dispatch_Engine();
	
}
