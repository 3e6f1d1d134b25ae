/*
 * Holds no state; Dynamic_Reconf_Engine creates one in "Default" mode.
 */
package com.belledor.mediator_Elite;

public class Default_Engine {

	public Default_Engine(){}
	
}
