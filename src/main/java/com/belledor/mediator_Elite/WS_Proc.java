package com.belledor.mediator_Elite;

import java.util.Comparator;
import java.util.Vector;

/**
 * The <code>WS_Proc</code> class prepares the registered web services for an
 * execution engine: it sets their metadata and orders them by a priority
 */
public class WS_Proc {
	private WS_Metadata wsMeta = new WS_Metadata();

	/**
	 * Sets the metadata of every web service in the list
	 * 
	 * @param wsList
	 *            list of web services
	 * @return vector of the list's <code>WS_Info</code>, metadata set
	 */
	public Vector setMetadata(WS_List wsList) {
		Vector wss = wsList.getWebServices();
		wsMeta.setMetadata(wss);
		return wss;
	}

	/**
	 * Orders the web services by the priority: "dependability" puts the highest
	 * dependability first, "performance" the lowest performance figure (average
	 * response time) first, both in any case. Equal values keep their order and
	 * another priority keeps the whole order.
	 * 
	 * @param wss
	 *            vector of <code>WS_Info</code>
	 * @param priority
	 *            characteristic to order by
	 * @return a new vector in that order
	 */
	public Vector sort(Vector wss, String priority) {
		Vector<WS_Info> sorted = new Vector<WS_Info>(wss);
		if (priority.equalsIgnoreCase("dependability")) {
			sorted.sort(Comparator.comparingInt(WS_Info::getDepenMeta).reversed());
		} else if (priority.equalsIgnoreCase("performance")) {
			sorted.sort(Comparator.comparingInt(WS_Info::getPerfMeta));
		}
		return sorted;
	}
}
