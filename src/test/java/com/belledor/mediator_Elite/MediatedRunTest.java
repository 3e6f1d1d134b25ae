/*
 * Runs the mediator end to end against the local HTTP server from Xddbj_StandIn, which echoes each
 * getFFEntry request back and answers an empty accession with a SOAP fault. The register helper
 * builds a request envelope and a per-service policy and passes both to
 * Med_Elite_SOAPPort.insertWS. The metadata helper writes a dependability ranking file, and the
 * global helper wraps one mode (AR, NVP or MultiRouting) in a global policy. Each test then calls
 * execute, soapInvoke or xmlInvoke. It expects either replies or the mediator fault at the front
 * of the result vector and, for execute, the report Document as its last element. The shared
 * result vector is cleared before each test and the port is reset after it.
 */
package com.belledor.mediator_Elite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

import xddbj.Xddbj_StandIn;

/**
 * AR and NVP runs through Med_Elite_SOAPPort against the DDBJ stand-in.
 */
public class MediatedRunTest {

	/**
	 * The fault string expected whenever no service gives a fault-free reply; assertFault compares
	 * the first result's fault string against it.
	 */
	private static final String NO_VALID = "No valid result received!";
	// Gives access to the vector that every Results_Cache shares
	private static final Results_Cache CACHE = new Results_Cache();
	/**
	 * One server for the whole class; starting it on port 0 takes a free port, so blast and ddbj
	 * are built from the port it actually bound.
	 */
	private static HttpServer standIn;
	private static String blast;
	private static String ddbj;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Med_Elite_SOAPPort mesp = new Med_Elite_SOAPPort();
	private SOAP_Proc sp = new SOAP_Proc();

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = Xddbj_StandIn.start(0);
		String base = "http://127.0.0.1:" + standIn.getAddress().getPort() + "/xddbj/";
		blast = base + "Blast";
		ddbj = base + "DDBJ";
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop(0);
	}

	@Before
	public void emptyCache() {
		// Results_Cache keeps one vector for the JVM; start each run without earlier results
		CACHE.get().clear();
	}

	@After
	public void reset() {
		mesp.reset();
	}

	@Test
	public void arReturnsTheNextServiceAfterAFault() throws Exception {
		// Blast is registered first, but the metadata below ranks DDBJ 99 and Blast 98. The
		// dependability priority therefore tries DDBJ first, gets the fault for its empty
		// accession, and moves on to Blast.
		register(blast, "AB000050", "Sync", 10000);
		register(ddbj, "", "Sync", 10000); // the stand-in answers an empty accession with a fault
		metadata(ddbj, blast);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>dependability</priority>"));
		Vector results = mesp.execute();

		assertReply("Blast.getFFEntry", results.get(0));
		NodeList ws = ((Document) results.lastElement()).getElementsByTagName("ws");
		// One report entry per attempted service, in the order tried: DDBJ marked invalid, then
		// Blast marked valid.
		assertEquals(2, ws.getLength());
		assertEquals(new QName(ddbj, "DDBJ").toString(), ((Element) ws.item(0)).getAttribute("service"));
		assertEquals("false", ((Element) ws.item(0)).getAttribute("validResult"));
		assertEquals(new QName(blast, "Blast").toString(), ((Element) ws.item(1)).getAttribute("service"));
		assertEquals("true", ((Element) ws.item(1)).getAttribute("validResult"));
	}

	@Test
	public void arWithNoServiceAnsweringGivesTheMediatorFault() throws Exception {
		// Nothing listens on this port, so the only service cannot be reached and the first result
		// must be the mediator fault.
		register("http://127.0.0.1:" + freePort() + "/xddbj/DDBJ", "AB000050", "Sync", 10000);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		assertFault(mesp.execute().get(0));
	}

	@Test
	public void arReportsASilentServiceAsTimedOut() throws Exception {
		// accepts connections (in its backlog) and never answers
		try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
			// A 300 ms timeout against a socket that never answers; the report is expected to say
			// "Invocation time out" with a response time of at least 300 ms.
			register("http://127.0.0.1:" + silent.getLocalPort() + "/xddbj/DDBJ", "AB000050", "Sync", 300);
			mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
			Vector results = mesp.execute();

			assertFault(results.get(0));
			Document report = (Document) results.lastElement();
			assertEquals("Invocation time out", report.getElementsByTagName("errorMessage").item(0).getTextContent());
			assertTrue(Long.parseLong(report.getElementsByTagName("responseTime").item(0).getTextContent()) >= 300);
		}
	}

	@Test
	public void arDefaultOrderKeepsTheRegistrationOrder() throws Exception {
		register(blast, "AB000050", "Sync", 10000);
		register(ddbj, "AB000050", "Sync", 10000);
		// The metadata ranks DDBJ first, yet DefaultOrder keeps the registration order, so Blast's
		// reply comes back first.
		metadata(ddbj, blast);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		assertReply("Blast.getFFEntry", mesp.execute().get(0));
	}

	@Test
	public void resultsOutliveResetAndTheNextRunHoldsOnlyItsOwn() throws Exception {
		register(blast, "AB000050", "Sync", 10000);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		Vector results = mesp.execute();
		// The vector returned before reset must still hold its two elements: the Blast reply and
		// the report.
		mesp.reset();
		assertEquals(2, results.size());
		assertReply("Blast.getFFEntry", results.get(0));

		// the collector finds the first run's engine and its Results_Cache dropped
		System.gc();
		System.runFinalization();
		// A second run with one service must again give exactly two elements, so no reply from the
		// first run may appear in it.
		register(blast, "AB000050", "Sync", 10000);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		assertEquals(2, mesp.execute().size());
	}

	@Test
	public void arAsyncInvocationGetsItsReply() throws Exception {
		// Same single Blast call, in Async invocation mode.
		register(blast, "AB000050", "Async", 10000);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		assertReply("Blast.getFFEntry", mesp.execute().get(0));
	}

	@Test
	public void nvpVoteReturnsEveryReplyAndTheReport() throws Exception {
		register(blast, "AB000050", "Sync", 10000);
		register(ddbj, "AB000050", "Sync", 10000);
		metadata(blast, ddbj);
		mesp.setGlobalPolicy(global("NVP", "<resultProcessing>vote</resultProcessing>"));
		Vector results = mesp.execute();

		// Concatenates the XML of every SOAPMessage in the results; vote is expected to return
		// both echoed replies, and the report to list both services.
		String replies = "";
		for (Object rst : results) {
			if (rst instanceof SOAPMessage) {
				replies += sp.SOAPToXMLString((SOAPMessage) rst);
			}
		}
		assertTrue(replies, replies.contains("Blast.getFFEntry") && replies.contains("DDBJ.getFFEntry"));
		assertEquals(2, ((Document) results.lastElement()).getElementsByTagName("ws").getLength());
	}

	@Test
	public void nvpQuickestReturnsAValidReply() throws Exception {
		register(blast, "AB000050", "Sync", 10000);
		// The unreachable service's endpoint matches no metadata entry, because the entry for ddbj
		// names the real server.
		register("http://127.0.0.1:" + freePort() + "/xddbj/DDBJ", "AB000050", "Sync", 10000);
		metadata(blast, ddbj);
		mesp.setGlobalPolicy(global("NVP", "<resultProcessing>Quickest</resultProcessing>"));
		Vector results = mesp.execute();

		// Skips leading non-reply elements; if the vector held no reply, get would throw and the
		// test would fail.
		int first = 0;
		while (!(results.get(first) instanceof SOAPMessage)) {
			first++;
		}
		assertReply("Blast.getFFEntry", results.get(first));
		assertTrue(results.lastElement() instanceof Document);
	}

	@Test
	public void nvpWithAllServicesFailingGivesTheMediatorFault() throws Exception {
		// Blast faults on the empty accession and the other service is unreachable, so NVP has no
		// valid reply and returns the mediator fault.
		register(blast, "", "Sync", 10000);
		register("http://127.0.0.1:" + freePort() + "/xddbj/DDBJ", "AB000050", "Sync", 10000);
		metadata(blast, ddbj);
		mesp.setGlobalPolicy(global("NVP", "<resultProcessing>vote</resultProcessing>"));
		assertFault(mesp.execute().get(0));
	}

	@Test
	public void soapInvokeAndXmlInvokeGiveTheChosenReply() throws Exception {
		register(blast, "AB000050", "Sync", 10000);
		mesp.setGlobalPolicy(global("AlternativeRedundancy", "<priority>DefaultOrder</priority>"));
		assertReply("Blast.getFFEntry", mesp.soapInvoke());
		String xml = mesp.xmlInvoke();
		// The xml form must carry the echoed return element with the accession.
		assertTrue(xml, xml.contains("<return>Blast.getFFEntry: accession=AB000050</return>"));
	}

	@Test
	public void soapInvokeAndXmlInvokeGiveNothingForMultiRouting() {
		register(blast, "AB000050", "Sync", 10000);
		// With MultiRouting the test expects no chosen reply: null from soapInvoke and an empty
		// string from xmlInvoke.
		mesp.setGlobalPolicy(global("MultiRouting", "<numberOfRoutes>2</numberOfRoutes>"));
		assertNull(mesp.soapInvoke());
		assertEquals("", mesp.xmlInvoke());
	}

	/** Registers getFFEntry at the endpoint, without retries; the service is named after the path. */
	private void register(String endpoint, String accession, String mode, int timeout) {
		// The namespace is the endpoint and the local part is the last path segment, e.g.
		// ".../xddbj/Blast" gives "Blast"; the report assertions rebuild the same QName.
		QName qname = new QName(endpoint, endpoint.substring(endpoint.lastIndexOf('/') + 1));
		String request = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ "<getFFEntry xmlns=\"http://xml.nig.ac.jp/xddbj/DDBJ\"><accession>" + accession + "</accession></getFFEntry>"
				+ "</soapenv:Body></soapenv:Envelope>";
		// retryAfterFailure 0 allows a single attempt per service; bindingMethod is left out, so
		// the policy default SOAP11HTTP applies.
		String policy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"><wsp:ExactlyOne><wsp:All>"
				+ "<invocationMode>" + mode + "</invocationMode><timeout>" + timeout + "</timeout>"
				+ "<retryAfterFailure>0</retryAfterFailure></wsp:All></wsp:ExactlyOne></wsp:Policy>";
		mesp.insertWS(endpoint, qname, qname, sp.bindingSOAP(request), policy);
	}

	/** Writes a metadata file that ranks the endpoints by dependability in the order given. */
	private void metadata(String... endpoints) throws Exception {
		String xml = "<metadata>";
		for (int i = 0; i < endpoints.length; i++) {
			// Dependability 99 - i: the first endpoint gets 99, the second 98; performance is 200
			// for all, so it never decides an order.
			xml += "<webService endpointAddress=\"" + endpoints[i] + "\"><dependability>" + (99 - i)
					+ "</dependability><performance>200</performance></webService>";
		}
		File file = tmp.newFile();
		Files.writeString(file.toPath(), xml + "</metadata>");
		// The file path is set through Globals so that the next run reads this temporary file.
		new Globals().setMetadataFile(file.getPath());
	}

	private static String global(String mode, String policies) {
		return "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmgp=\"http://schemas.wsmediator.org/globalPolicy/policy\">"
				+ "<wsp:ExactlyOne><wsp:All><wsmgp:" + mode + ">" + policies + "</wsmgp:" + mode + ">"
				+ "</wsp:All></wsp:ExactlyOne></wsp:Policy>";
	}

	/** A port with nothing listening on it */
	private static int freePort() throws Exception {
		// Binds port 0 to learn a free port and closes the socket on return, leaving nothing
		// listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private void assertReply(String expected, Object rst) throws Exception {
		SOAPMessage message = (SOAPMessage) rst;
		// A reply passes only if its body has no fault and its text begins with the echo prefix,
		// e.g. "Blast.getFFEntry: accession=AB000050".
		assertFalse(message.getSOAPBody().hasFault());
		assertTrue(message.getSOAPBody().getTextContent(), message.getSOAPBody().getTextContent().startsWith(expected));
	}

	private void assertFault(Object rst) throws Exception {
		// The cast fails unless the result is a SOAPMessage, so a reply in its place fails the
		// test as well.
		assertEquals(NO_VALID, ((SOAPMessage) rst).getSOAPBody().getFault().getFaultString());
	}
}
