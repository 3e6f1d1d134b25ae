/*
 * Checks how policies and metadata are read. WS_ReqPolicy_Parser takes the five elements it knows
 * from the All element and skips comments, unknown elements and whitespace; input that does not
 * parse leaves the defaults. Med_Elite_PolicyPort picks the execution mode from the execution
 * attribute while filling both the AR and NVP policies. WS_Proc reads a temporary metadata file
 * and orders services by dependability, by performance, or not at all.
 */
package com.belledor.mediator_Elite;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Request and global policies as Med_Elite_SOAPPort parses them, and the
 * ordering of services by their metadata file.
 */
public class PolicyAndMetadataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void requestPolicyOfTestCasesWs1() {
		// The policy of TestCases.ws1, as written there
		String xmlPolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmip=\"http://schemas.wsmediator.org/indevidualPolicy/policy\">" +
				"<wsp:ExactlyOne><wsp:All>" +
				"<!-- Binging method --><bindingMethod>SOAP11HTTP</bindingMethod>" +
				"<!-- Invocation mode: RPC | Sync | Async --><invocationMode>Sync</invocationMode>" +
				"<!-- time out parameter --><timeout>60000</timeout>" +
				"<!-- auto-set time out parameter: average | max  --><autotimeout>average</autotimeout> " +
				"<!-- How many time to retry after failure--><retryAfterFailure>3</retryAfterFailure>" +
				"<!-- Interval between retries --><retryInterval>30</retryInterval>" +
				"<!-- apply multi-routing, and number of routes --><multirouting>0</multirouting>" +
				"<!-- start to monitor this Web Service locally? no | locally | remotely--><monitorThisWS>no</monitorThisWS>" +
				"<!-- find identical Web services? how many?--><searchIdenticalWS>2</searchIdenticalWS>" +
				"</wsp:All></wsp:ExactlyOne></wsp:Policy>";
		// autotimeout, multirouting, monitorThisWS and searchIdenticalWS have no setter and are
		// skipped; the XML comments are not element nodes and are passed over too.
		WS_Req_Policy wsp = new WS_ReqPolicy_Parser().parsePolicy(xmlPolicy);
		assertEquals("SOAP11HTTP", wsp.getBindingMethod());
		assertEquals("Sync", wsp.getInvokeMode());
		assertEquals(60000, wsp.getTimeout());
		assertEquals(3, wsp.getRetryTimes());
		assertEquals(30, wsp.getRetryInterval());

		// A policy that does not parse leaves the defaults
		wsp = new WS_ReqPolicy_Parser().parsePolicy("<wsp:Policy><timeout>5</wsp:Policy>");
		assertEquals("Sync", wsp.getInvokeMode());
		assertEquals(1800000, wsp.getTimeout());
		assertEquals(0, wsp.getRetryTimes());

		// Line breaks and indentation between the elements are passed over
		wsp = new WS_ReqPolicy_Parser().parsePolicy("<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">\n"
				+ " <wsp:ExactlyOne>\n  <wsp:All>\n   <timeout>500</timeout>\n  </wsp:All>\n </wsp:ExactlyOne>\n</wsp:Policy>");
		assertEquals(500, wsp.getTimeout());
	}

	@Test
	public void globalPolicyRunsTheModeMarkedForExecutionWithBothFilled() {
		Med_Elite_PolicyPort mepp = new Med_Elite_PolicyPort();
		// indented, with AR marked to execute and NVP after it marked not to
		mepp.parsePolicy("<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmgp=\"http://schemas.wsmediator.org/globalPolicy/policy\">\n"
				+ "\t<wsp:ExactlyOne>\n\t\t<wsp:All>\n"
				+ "\t\t\t<wsmgp:AlternativeRedundancy execution=\"true\"><priority>DefaultOrder</priority><timeout>1000</timeout></wsmgp:AlternativeRedundancy>\n"
				+ "\t\t\t<wsmgp:NVP execution=\"false\"><resultProcessing>Quickest</resultProcessing><timeout>2000</timeout></wsmgp:NVP>\n"
				+ "\t\t</wsp:All>\n\t</wsp:ExactlyOne>\n</wsp:Policy>");
		// Only AR carries execution="true", so AR is chosen, while the NVP settings after it are
		// still read.
		assertEquals("AR", mepp.getMEG().getExecutionMode());
		assertEquals("DefaultOrder", mepp.getARPolicy().getPriority());
		assertEquals(1000, mepp.getARPolicy().getTimeout());
		assertEquals("Quickest", mepp.getNVPPolicy().getRstProc());
		assertEquals(2000, mepp.getNVPPolicy().getTimeout());
	}

	@Test
	public void servicesAreSortedByTheirMetadataFile() throws Exception {
		File file = tmp.newFile("ws-metadata.xml");
		// a has 90/300, b 95/250 and c 90/100 (dependability/performance); the endpoints match the
		// services registered below.
		Files.writeString(file.toPath(), "<metadata>"
				+ "<webService endpointAddress=\"http://a\"><dependability>90</dependability><performance>300</performance></webService>"
				+ "<webService endpointAddress=\"http://b\"><dependability>95</dependability><performance>250</performance></webService>"
				+ "<webService endpointAddress=\"http://c\"><dependability>90</dependability><performance>100</performance></webService>"
				+ "</metadata>");
		new Globals().setMetadataFile(file.getPath());
		WS_List wsList = new WS_List();
		for (String name : new String[] { "a", "b", "c" }) {
			WS_Info wsInfo = new WS_Info(new QName("urn:test", name));
			wsInfo.setEndpointAddress("http://" + name);
			wsList.insertWebService(wsInfo);
		}
		WS_Proc wsProc = new WS_Proc();
		Vector wss = wsProc.setMetadata(wsList);

		// equal dependability (a, c) keeps the registration order
		assertEquals("bac", names(wsProc.sort(wss, "Dependability")));
		// Lowest performance figure first: c 100, b 250, a 300.
		assertEquals("cba", names(wsProc.sort(wss, "performance")));
		// An unknown priority returns a copy in registration order.
		assertEquals("abc", names(wsProc.sort(wss, "DefaultOrder")));
	}

	/**
	 * Joins the services' local names, e.g. "bac", so that one string comparison checks the whole
	 * order.
	 */
	private static String names(Vector wss) {
		String names = "";
		for (Object wsInfo : wss) {
			names += ((WS_Info) wsInfo).getServiceQName().getLocalPart();
		}
		return names;
	}
}
