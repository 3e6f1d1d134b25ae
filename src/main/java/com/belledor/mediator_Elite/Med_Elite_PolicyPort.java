package com.belledor.mediator_Elite;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The policy processing module, which parses the global policies and keeps
 * the policies of each execution mode for the dynamic reconfiguration engine
 */
public class Med_Elite_PolicyPort {
	/**
	 * The execution mode begins as NVP (see Med_Global_Policy). A policy without a recognised mode
	 * element leaves it at NVP.
	 */
	private Med_Global_Policy mgp = new Med_Global_Policy();
	private AR_Policy arp = new AR_Policy();
	private MR_Policy mrp = new MR_Policy();
	private FR_Policy frp = new FR_Policy(); //Fastest response
	private NVP_Policy nvpp = new NVP_Policy();

	/**
	 * The sample policy holds an AR element followed by an NVP element. Both are parsed in order,
	 * and the execution mode is AR, the one marked execution="true".
	 */
	public static void main(String[] args) {
		Med_Elite_PolicyPort mepp = new Med_Elite_PolicyPort();

		//Testing XML strings
		String xmlpolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmgp=\"http://schemas.wsmediator.org/globalPolicy/policy\">"
				+ "<wsp:ExactlyOne>"
				+ "<wsp:All>"

				+ "<wsmgp:AlternativeRedundancy execution=\"true\">"
				+ "<!-- Number of Web Services-->"
				+ "<numberOfWebServices>3</numberOfWebServices>"
				+ "<!-- preferential characteristic? dependability or performace -->"
				+ "<priority>dependability</priority>"
				+ "<dependabilityAcceptance>80</dependabilityAcceptance>"
				+ "<performaceAcceptance>300</performaceAcceptance>"
				+ "<!-- Global timeout -->" + "<timeout>1000</timeout>"
				+ "</wsmgp:AlternativeRedundancy>"

				+ "<wsmgp:NVP execution=\"false\">"
				+ "<!-- Number of Web Services-->"
				+ "<numberOfWebServices>3</numberOfWebServices>"
				+ "<!-- result processing? vote, quickest or all -->"
				+ "<resultProcessing>vote</resultProcessing>"
				+ "<!-- preferential characteristic? dependability or performace -->"
				+ "<priority>dependability</priority>"
				+ "<dependabilityAcceptance>80</dependabilityAcceptance>"
				+ "<performaceAcceptance>300</performaceAcceptance>"
				+ "\t<!-- Global timeout -->" + "<timeout>1000</timeout>"
				+ "</wsmgp:NVP>"

				+ "</wsp:All>" + "</wsp:ExactlyOne>" + "</wsp:Policy>";

		mepp.parsePolicy(xmlpolicy);

	}

	/**
	 * Returns the live object, so a later parsePolicy call changes what an earlier caller holds.
	 */
	public Med_Global_Policy getMEG() {
		return mgp;
	}

	/**
	 * The <code>parsePolicy</code> method is to parse the policies for
	 * the adaptive execution and store the appropriate infor to corresponding
	 * objects. There are parsing functions to process individual types of
	 * policies
	 * 
	 * @param globalPy
	 *            XML string of the global policies from service client which
	 *            contains policies for the selected adaptive execution mode
	 */
	public void parsePolicy(String globalPy) {
		// Values are written into this instance's fields without clearing them first. Settings
		// from an earlier call stay unless the new policy sets them again.
		System.out.println();
		System.out.println("====== Parsing Global Policies ======");
		System.out.println();

		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder dombuilder;

		// Every parse or configuration error is only printed. The caller gets no signal, and the
		// policy objects keep whatever values they held before.
		try {
			// Reject DOCTYPE declarations so no external entities are resolved
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dombuilder = domfac.newDocumentBuilder();
			// Parse the input
			InputSource is = new InputSource(new StringReader(globalPy));
			Document doc = dombuilder.parse(is);
			Element root = doc.getDocumentElement();
			// The first element of the root and the first element of ExactlyOne are taken, so
			// whitespace, text or comments before ExactlyOne and before All are passed over.
			Node exactlyOne = root.getElementsByTagName("*").item(0);
			Node allPolicies = ((Element) exactlyOne).getElementsByTagName("*").item(0);
			// Each child of All is checked in document order and each recognised one is parsed.
			// It sets the mode unless it is marked execution="false", so the last one not marked
			// so wins: AR with execution="true" then NVP with execution="false" leaves "AR".
			NodeList execModes = allPolicies.getChildNodes();
			if (execModes != null) {
				for (int i = 0; i < execModes.getLength(); i++) {
					Node policy = execModes.item(i);
					boolean execute = !(policy instanceof Element && ((Element) policy).getAttribute("execution").equalsIgnoreCase("false"));
					
					// Names are matched on the literal prefix "wsmgp". The same namespace bound to
					// another prefix is not recognised.
					if (policy.getNodeName()
							.equals("wsmgp:AlternativeRedundancy")) {
						if (execute) mgp.setExecutionMode("AR");
						parseARPolicies(policy);
					}
					if (policy.getNodeName().equals("wsmgp:NVP")) {
						if (execute) mgp.setExecutionMode("NVP");
						parseNVPPolicies(policy);
					}
					if (policy.getNodeName().equals("wsmgp:MultiRouting")) {
						if (execute) mgp.setExecutionMode("MR");
						parseMRPolicies(policy);
					}
					if (policy.getNodeName().equals("wsmgp:FastestRouting")) {
						if (execute) mgp.setExecutionMode("FR");
						parseFRPolicies(policy);
					}

				}
			}else {
				mgp.setExecutionMode("Default");
			}

		} catch (javax.xml.parsers.ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * <code>parseARPolicies</code> method parses the relevant Alternative
	 * Redundancy polices format and stores the corresponding information into
	 * <code>arp</code>
	 * 
	 * @param policy
	 *            XML node of the AR polices
	 */
	public void parseARPolicies(Node policy) {
		// Unknown child elements are ignored. A repeated element overwrites the earlier value.
		Node node;
		String value;
		// A node that is not an element leaves the AR policy unchanged.
		if (policy.getNodeType() == Node.ELEMENT_NODE) {
			for (node = policy.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				// Skips whitespace text and comments, such as the comments inside the sample
				// policy, and empty elements, which keep the value held before.
				if (node.getNodeType() != Node.ELEMENT_NODE || node.getFirstChild() == null) {
					continue;
				}
				if (node.getNodeName().equals("numberOfWebServices")) {
					// The value is the element's first child. Values are stored as text and are not
					// checked until a getter converts them.
					value = node.getFirstChild().getNodeValue();
					arp.setNumOfws(value);
					if (Globals.sysDisplay) {
						System.out.print("Number of Web Services:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("priority")) {
					value = node.getFirstChild().getNodeValue();
					arp.setPriority(value);
					if (Globals.sysDisplay) {
						System.out.print("Priority:\t\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("dependabilityAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					arp.setDepAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Dependability Acceptance:\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("performaceAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					arp.setPerAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Performace Acceptanc:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("timeout")) {
					value = node.getFirstChild().getNodeValue();
					arp.setTimeout(value);
					if (Globals.sysDisplay) {
						System.out.print("Timeout:\t\t\t");
						System.out.println(value);
					}
				}

			}
		}
		return;
	}

	/**
	 * <code>parseMRPolicies</code> method parses the relevant Multi-Routing
	 * polices format and stores the corresponding information into
	 * <code>mrp</code>
	 * 
	 * @param policy
	 *            XML node of the MR polices
	 */
	public void parseMRPolicies(Node policy) {
		// Follows the same rules as parseARPolicies, but reads numberOfRoutes, diversityLevel and
		// resultProcessing instead of numberOfWebServices.
		Node node;
		String value;
		if (policy.getNodeType() == Node.ELEMENT_NODE) {
			for (node = policy.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE || node.getFirstChild() == null) {
					continue;
				}
				if (node.getNodeName().equals("numberOfRoutes")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setNumOfRoutes(value);
					if (Globals.sysDisplay) {
						System.out.print("Number of Routes:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("diversityLevel")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setDiversityLevel(value);
					if (Globals.sysDisplay) {
						System.out.print("Diversity Level:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("resultProcessing")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setRstProc(value);
					if (Globals.sysDisplay) {
						System.out.print("Result Processing:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("priority")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setPriority(value);
					if (Globals.sysDisplay) {
						System.out.print("Priority:\t\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("dependabilityAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setDepAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Dependability Acceptance:\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("performaceAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setPerAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Performace Acceptanc:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("timeout")) {
					value = node.getFirstChild().getNodeValue();
					mrp.setTimeout(value);
					if (Globals.sysDisplay) {
						System.out.print("Timeout:\t\t\t");
						System.out.println(value);
					}
				}

			}
		}
		return;
	}
	
	/**
	 * <code>parseNVPPolicies</code> method parses the relevant N-Version
	 * Programming polices format and stores the corresponding information into
	 * <code>nvpp</code>
	 * 
	 * @param policy
	 *            XML node of the NVP polices
	 */
	public void parseNVPPolicies(Node policy) {
		// Follows the same rules as parseARPolicies, plus resultProcessing, which NVP_Engine
		// compares with "Quickest".
		Node node;
		String value;
		if (policy.getNodeType() == Node.ELEMENT_NODE) {
			for (node = policy.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE || node.getFirstChild() == null) {
					continue;
				}
				if (node.getNodeName().equals("numberOfWebServices")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setNumOfws(value);
					if (Globals.sysDisplay) {
						System.out.print("Number of Web Services:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("resultProcessing")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setRstProc(value);
					if (Globals.sysDisplay) {
						System.out.print("Result Processing:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("priority")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setPriority(value);
					if (Globals.sysDisplay) {
						System.out.print("Priority:\t\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("dependabilityAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setDepAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Dependability Acceptance:\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("performaceAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setPerAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Performace Acceptanc:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("timeout")) {
					value = node.getFirstChild().getNodeValue();
					nvpp.setTimeout(value);
					if (Globals.sysDisplay) {
						System.out.print("Timeout:\t\t\t");
						System.out.println(value);
					}
				}

			}
		}
		return;
	}
	
	/**
	 * <code>parseFRPolicies</code> method parses the relevant Fastest Response 
	 * polices format and stores the corresponding information into
	 * <code>frp</code>
	 * 
	 * @param policy
	 *            XML node of the FR polices
	 */
	public void parseFRPolicies(Node policy){
		// Reads no service count: a numberOfWebServices element under FastestRouting is ignored.
		Node node;
		String value;
		if (policy.getNodeType() == Node.ELEMENT_NODE) {
			for (node = policy.getFirstChild(); node != null; node = node
					.getNextSibling()) {
				if (node.getNodeType() != Node.ELEMENT_NODE || node.getFirstChild() == null) {
					continue;
				}

				if (node.getNodeName().equals("priority")) {
					value = node.getFirstChild().getNodeValue();
					frp.setPriority(value);
					if (Globals.sysDisplay) {
						System.out.print("Priority:\t\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("dependabilityAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					frp.setDepAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Dependability Acceptance:\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("performaceAcceptance")) {
					value = node.getFirstChild().getNodeValue();
					frp.setPerAcceptance(value);
					if (Globals.sysDisplay) {
						System.out.print("Performace Acceptanc:\t\t");
						System.out.println(value);
					}
				}

				if (node.getNodeName().equals("timeout")) {
					value = node.getFirstChild().getNodeValue();
					frp.setTimeout(value);
					if (Globals.sysDisplay) {
						System.out.print("Timeout:\t\t\t");
						System.out.println(value);
					}
				}
			
			}
		}
		return;
	}

	/**
	 * Access the <code>arp</code> object
	 * 
	 * @return <code>arp</code> which stores the AR polices
	 */
	
	public AR_Policy getARPolicy() {
		return arp;
	}

	/**
	 * Access the <code>mrp</code> object
	 * 
	 * @return <code>mrp</code> which stores the MR polices
	 */
	
	public MR_Policy getMRPolicy() {
		return mrp;
	}

	/**
	 * Access the <code>nvpp</code> object
	 * 
	 * @return <code>nvpp</code> which stores the NVP polices
	 */
	
	public NVP_Policy getNVPPolicy() {
		return nvpp;
	}

	/**
	 * Access the <code>frp</code> object
	 * 
	 * @return <code>frp</code> which stores the FastestResponse polices
	 */

	public FR_Policy getFRPolicy() {
		return frp;
	}
}
