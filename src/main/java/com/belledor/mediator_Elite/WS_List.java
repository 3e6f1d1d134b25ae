package com.belledor.mediator_Elite;

import java.util.Vector;

/**
 * The <code>WS_List</code> class keeps the registered web services, as
 * <code>WS_Info</code> objects, in the order they were inserted
 */
public class WS_List {
	private Vector ws_list = new Vector();

	/**
	 * append a web service to the list
	 * 
	 * @param wsInfo
	 *            web service information
	 */
	public void insertWebService(WS_Info wsInfo) {
		ws_list.addElement(wsInfo);
	}

	/**
	 * Access the vector of registered web services
	 * 
	 * @return vector of <code>WS_Info</code> in insertion order
	 */
	public Vector getWebServices() {
		return ws_list;
	}
}
