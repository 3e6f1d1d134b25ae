package com.belledor.mediator_Elite;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The <code>WS_ReqPolicy_Parser</code> class parses the request policy of a
 * web service into a <code>WS_Req_Policy</code>
 */
public class WS_ReqPolicy_Parser {

	/**
	 * Parses the wsp:Policy/wsp:ExactlyOne/wsp:All policy of one web service.
	 * Elements without a reader in the mediator are skipped. A policy that does
	 * not parse is printed and leaves the defaults.
	 * 
	 * @param reqPy
	 *            XML string of the request policy
	 * @return the request policy
	 */
	public WS_Req_Policy parsePolicy(String reqPy) {
		WS_Req_Policy wsrp = new WS_Req_Policy();
		Node node;
		String value;

		if (Globals.sysDisplay) {
			System.out.println("====== Parsing Request Policies ======");
		}
		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations so no external entities are resolved
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = domfac.newDocumentBuilder().parse(new InputSource(new StringReader(reqPy)));
			// The same walk as Med_Elite_PolicyPort.parsePolicy: the first element of the root
			// (ExactlyOne), then its first element (All); empty elements keep the defaults
			Element exactlyOne = (Element) doc.getDocumentElement().getElementsByTagName("*").item(0);
			Node allPolicies = exactlyOne.getElementsByTagName("*").item(0);
			for (node = allPolicies.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE || node.getFirstChild() == null) {
					continue;
				}
				value = node.getTextContent();
				if (node.getNodeName().equals("bindingMethod")) {
					wsrp.setBindingMethod(value);
				} else if (node.getNodeName().equals("invocationMode")) {
					wsrp.setInvocationMode(value);
				} else if (node.getNodeName().equals("timeout")) {
					wsrp.setTimeout(value);
				} else if (node.getNodeName().equals("retryAfterFailure")) {
					wsrp.setRetryTimes(value);
				} else if (node.getNodeName().equals("retryInterval")) {
					wsrp.setRetryInterval(value);
				} else {
					continue;
				}
				if (Globals.sysDisplay) {
					System.out.println(node.getNodeName() + ":\t\t" + value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wsrp;
	}
}
