package com.belledor.mediator_Elite;

/**
 * Created by Dynamic_Reconf_Engine for matching identical web services. The
 * class defines no methods: nothing in the mediator calls a member of it yet.
 */
public class WS_Matching {

	public WS_Matching(){}

}
