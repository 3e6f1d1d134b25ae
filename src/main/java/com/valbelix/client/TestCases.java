/*
 * Drives one timed run of the mediator. Three web service calls are each built from a raw SOAP
 * envelope, a service and port QName, an endpoint and a per-call policy, then registered on a
 * single Med_Elite_SOAPPort. After that a metadata file and a global policy are set, and the
 * port's execute returns a Vector of results. main prints every SOAPMessage or DOM Document in
 * that Vector and writes the elapsed milliseconds to a text file. All methods share the instance
 * fields, and printResults only sees what the latest execute stored in results.
 */
package com.valbelix.client;

import com.belledor.mediator_Elite.Globals;
import com.belledor.mediator_Elite.Med_Elite_SOAPPort;
import com.belledor.mediator_Elite.SOAP_Proc;
import com.belledor.mediator_Elite.XMLParser;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public class TestCases {
	/**
	 * Single port that collects the services added by ws1, ws2 and ws3, and later runs them with
	 * the global policy.
	 */
	private Med_Elite_SOAPPort mesp = new Med_Elite_SOAPPort();
	private SOAP_Proc soapProc = new SOAP_Proc();
	/**
	 * Starts empty, so printResults prints nothing before execute runs; execute replaces it with
	 * the Vector the port returns.
	 */
	private Vector results = new Vector();
	/**
	 * Used only to print Document results to the console.
	 */
	private XMLParser xmlp = new XMLParser();
	/**
	 * Used only to point the mediator at the metadata file before execution.
	 */
	private Globals globals = new Globals();

	/**
	 * With doLoop at 1 the body runs once; a larger value reuses the same instance, so each pass
	 * repeats the three insertWS calls on the same port.
	 */
	public static void main(String[] args) {
		TestCases tcs = new TestCases();
		int doLoop = 1;
		for (int i=0; i<doLoop; i++) {
			// The measured span covers building the SOAP messages, registration and mediated
			// execution, but not printing; for example t1 = 1000 and t2 = 1450 give 450 ms.
			long t1 = System.currentTimeMillis();
			tcs.execute();
			long t2 = System.currentTimeMillis();
			long responseTime = t2 - t1;
			tcs.printResults();
			System.out.println("***********************");
			System.out.println("* Response Time (ms) : " + responseTime);
			System.out.println("***********************");
			// Runs on each pass, and because the file is reopened without append, only the last
			// pass's time is left in it.
			tcs.wrtFile(responseTime);
		}
	}
	
	/**
	 * Registers the three calls first, then sets metadata and the global policy, and only then
	 * asks the port to execute.
	 */
	private void execute() {
		ws1();
		ws2();
		ws3();
		
		// Metadata
		globals.setMetadataFile("extra/ws-metadata.xml");
		
		// Global Policy
		String globalPolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmgp=\"http://schemas.wsmediator.org/globalPolicy/policy\">" +
									"<wsp:ExactlyOne>" + 
										"<wsp:All>" + 
											"<wsmgp:AlternativeRedundancy execution=\"true\">" +
												"<!-- Number of Web Services-->" +
												"<numberOfWebServices>3</numberOfWebServices>" +
												"<!-- preferential characteristic? dependability or performace -->" +
												"<priority>dependability</priority>" +
												"<dependabilityAcceptance>80</dependabilityAcceptance>" +
												"<performaceAcceptance>300</performaceAcceptance>" +												
												"<!-- Global timeout -->" +
												"<timeout>1000</timeout>" +
											"</wsmgp:AlternativeRedundancy>" +											
						        		"</wsp:All>" +
									"</wsp:ExactlyOne>" +							
								"</wsp:Policy>";		
		// The global policy requests alternative redundancy over 3 services with dependability as
		// priority, a dependability acceptance of 80, a performance acceptance of 300 and a global
		// timeout of 1000; the units are whatever the mediator's policy parser assumes.
		mesp.setGlobalPolicy(globalPolicy);
		// Assigns the returned Vector rather than adding to the old one, so results hold only this
		// execution's output.
		results = mesp.execute();
	}
	
	/**
	 * Builds and registers the first call, whose request carries a program name, a database name
	 * and a long sequence argument.
	 */
	private void ws1() {
		//BLAST
		QName serviceQName = new QName("http://xml.nig.ac.jp:80/xddbj/Blast", "Blast");
		// The port QName uses a different namespace from the service QName, unlike ws2 and ws3
		// where both names match.
		QName portQName = new QName("http://tempuri.org/Blast", "Blast");
		// The sequence argument keeps its internal runs of spaces and is sent exactly as written
		// inside the envelope.
		String smRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><searchSimple xmlns=\"http://xml.nig.ac.jp:80/xddbj/Blast\"><program>blastn</program><database>ddbjhum</database><arg2>ccccacatca ccactttgga taacgccaaa tacaccttca acgggctagg atacttcctg ctggttcagg cccaggacag aaattcttcc ttcctgctgg agggccgcac tgcccagact gattctgcca atgccacgaa cttcattgcc tttgcggccc aatacaacac cagcagcctg   aagtctccca tcacagttca gtggtttctt gagcccaatg acacaatccg agttgtacac       aataaccaaa cggtggcctt taacaccagc gacactgaag acttgcccgt attcaatgcc       actggtgtcc tactgatcca aaatggctcc caagtctcag ccaactttga tgggacagtg       accatctctg tgattgctct ctccaacatc cttcacgcct cctccagcct gtcagaggag       taccgcaacc acacaaaggg ccttctggga gtctggaatg acaatccaga agatgacttc       agaatgccca atggctccac catcccctcc aacacgtccg aggagactct tttccactat       ggaatgacat cggaaactaa cgggataggc ctccttgggg tgaggacaga ccctctgcct       tctgagttta ctcccatctt cttgtcccaa ctgtggaaca agagcggcgc cggtgaagac       ttgatctctg ggtgcaacga ggacgcacag tgcaagtttg acatcctggc cacaggaaac       agagacatcg gacaaagcac caactcaatc cttagaacat tccggcacgt gaatggcacg       ctcaaccagt acccaccccc tatccactac agcagcaaga ttcaagccta caaggggcga       gaacagtggc cattgagatc accagcaact ctaaggatgt cgtattcagc ctctccaaca       agtgcagtgg cctttgagct ctttgaaaac gggagtttgc acgtggacac caacatcccc       agaagaacgt acctggagat tctagcaagg gatgtcaaga ctaacttgtc atcggtactc      cagcctgaga cggtggcttg cttctgtagt aaggaggaac agtgtttgta caacgagacc      agcaaagagg gcaactcttc cactgaggtg accagctgca agtgcgatgg gaactccttc     ggccgcttgt gtgaacactc taaggacctc tgcactgagc catgcttccc taatgtggac      tgcattcctg ggaagggctg tcaggcctgc cctccaaaca tgactggaga tgggcgtcat      tgtgtagctg tggagatctc tgaattctgc cagaaccatt cctgtcctgt gaattactgc      tataaccatg gccattgcga catctctggg cctccagact gccagcccac ttgcacctgc      gcccctgcct tcactggtaa ccgctgcttc ctggccggga acaatttcac tcccatcatc      tataaagagc ttcccttgag gaccatcacg ctctctctca gggaggacga aaacgcctct      aacgctgacg tcaatgcctc ggtggcaaac gtactagaga acttggacat gcgggctttt      ctctccaaca gcttagtgga gctgatacga acctctcccg gagcaccagt ccttggcaag      cccattcatc actggaaggt cgtctcccac ttcaagtacc gtcccagggg acccctcatc      cactatctga acaaccaact gataagcgcc gtgatggagg ccttcctcct ccaggctcgg      caggagaggc ggaagaggag tggagaagcc aggaagaacg tccgcttctt ccccatctcg      agggcagacg tccaggacgg gatggccctg aacctaagta tgctggacga gtacttcacg      tgcgatggct acaaaggcta ccacttggtc tacagccccc aggatggcgt cacctgtgtg      tccccatgta gtgagggcta ctgtcacaat ggaggccaat gcaagcacct gccagatggg      ccccagtgca cgtgcgcaac cttcagcatc tacacatcct ggggcgaacg ctgtgagcat      ctaagcgtga aacttggggc attcttcggg atcctctttg gagccctggg tgccctcttg     ctactggcca tcttagcatg tgtggtcttt cacttctgcg gctgctccat gaacaagttc tcctaccctc tggactcaga actgtga</arg2></searchSimple></soapenv:Body></soapenv:Envelope>";
		// Per-call policy: SOAP 1.1 over HTTP, synchronous, timeout 60000, average auto-timeout, 3
		// retries with interval 30, no multirouting, no monitoring and a search for 2 identical
		// services; ws2 and ws3 carry the same text, so a change here must be copied there.
		String xmlPolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmip=\"http://schemas.wsmediator.org/indevidualPolicy/policy\">" +
									"<wsp:ExactlyOne>" + 
										"<wsp:All>" +
											"<!-- Binging method -->" +
											"<bindingMethod>SOAP11HTTP</bindingMethod>" +
											"<!-- Invocation mode: RPC | Sync | Async -->" +
											"<invocationMode>Sync</invocationMode>" +
											"<!-- time out parameter -->" +
											"<timeout>60000</timeout>" +
											"<!-- auto-set time out parameter: average | max  -->" +
											"<autotimeout>average</autotimeout> " +
											"<!-- How many time to retry after failure-->" +
											"<retryAfterFailure>3</retryAfterFailure>" +
											"<!-- Interval between retries -->" +
											"<retryInterval>30</retryInterval>" +
											"<!-- apply multi-routing, and number of routes -->" +
											"<multirouting>0</multirouting>" +
											"<!-- start to monitor this Web Service locally? no | locally | remotely-->" +
											"<monitorThisWS>no</monitorThisWS>" +
											"<!-- find identical Web services? how many?-->" +
											"<searchIdenticalWS>2</searchIdenticalWS>" +
							        	"</wsp:All>" +
									"</wsp:ExactlyOne>" +
							"</wsp:Policy>";			
		String endpointAddress = "http://xml.nig.ac.jp:80/xddbj/Blast";
		// The envelope string is turned into a SOAPMessage before registration, because insertWS
		// takes the message object rather than text.
		SOAPMessage message = soapProc.bindingSOAP(smRequest);		
		mesp.insertWS(endpointAddress, serviceQName, portQName, message, xmlPolicy);
	}
	
	/**
	 * Builds and registers a lookup of one accession number; its request, endpoint and QNames
	 * differ from ws1, while its policy is the same.
	 */
	private void ws2() {
		//DDBJ
		String smRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><getFFEntry xmlns=\"http://www.themindelectric.com/wsdl/DDBJ/\"><accession>AB000050</accession></getFFEntry></soapenv:Body></soapenv:Envelope>";
		QName serviceQName = new QName("http://xml.nig.ac.jp/xddbj/DDBJ", "DDBJ");
		QName portQName = new QName("http://xml.nig.ac.jp/xddbj/DDBJ", "DDBJ");
		// Same individual policy text as ws1 and ws3.
		String xmlPolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmip=\"http://schemas.wsmediator.org/indevidualPolicy/policy\">" +
									"<wsp:ExactlyOne>" + 
										"<wsp:All>" +
											"<!-- Binging method -->" +
											"<bindingMethod>SOAP11HTTP</bindingMethod>" +
											"<!-- Invocation mode: RPC | Sync | Async -->" +
											"<invocationMode>Sync</invocationMode>" +
											"<!-- time out parameter -->" +
											"<timeout>60000</timeout>" +
											"<!-- auto-set time out parameter: average | max  -->" +
											"<autotimeout>average</autotimeout> " +
											"<!-- How many time to retry after failure-->" +
											"<retryAfterFailure>3</retryAfterFailure>" +
											"<!-- Interval between retries -->" +
											"<retryInterval>30</retryInterval>" +
											"<!-- apply multi-routing, and number of routes -->" +
											"<multirouting>0</multirouting>" +
											"<!-- start to monitor this Web Service locally? no | locally | remotely-->" +
											"<monitorThisWS>no</monitorThisWS>" +
											"<!-- find identical Web services? how many?-->" +
											"<searchIdenticalWS>2</searchIdenticalWS>" +
							        	"</wsp:All>" +
									"</wsp:ExactlyOne>" +
							"</wsp:Policy>";	
		String endpointAddress = "http://xml.nig.ac.jp/xddbj/DDBJ";
		SOAPMessage message = soapProc.bindingSOAP(smRequest);		
		mesp.insertWS(endpointAddress, serviceQName, portQName, message, xmlPolicy);
	}
	
	/**
	 * Sends the same accession number as ws2 but to a different operation and service.
	 */
	private void ws3() {
		String smRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><execute xmlns=\"http://www.themindelectric.com/wsdl/BlastDemo/\"><accession>AB000050</accession></execute></soapenv:Body></soapenv:Envelope>";
		QName serviceQName = new QName("http://xml.nig.ac.jp/xddbj/BlastDemo", "BlastDemo");
		QName portQName = new QName("http://xml.nig.ac.jp/xddbj/BlastDemo", "BlastDemo");
		String xmlPolicy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\" xmlns:wsmip=\"http://schemas.wsmediator.org/indevidualPolicy/policy\">" +
		"<wsp:ExactlyOne>" + 
			"<wsp:All>" +
				"<!-- Binging method -->" +
				"<bindingMethod>SOAP11HTTP</bindingMethod>" +
				"<!-- Invocation mode: RPC | Sync | Async -->" +
				"<invocationMode>Sync</invocationMode>" +
				"<!-- time out parameter -->" +
				"<timeout>60000</timeout>" +
				"<!-- auto-set time out parameter: average | max  -->" +
				"<autotimeout>average</autotimeout> " +
				"<!-- How many time to retry after failure-->" +
				"<retryAfterFailure>3</retryAfterFailure>" +
				"<!-- Interval between retries -->" +
				"<retryInterval>30</retryInterval>" +
				"<!-- apply multi-routing, and number of routes -->" +
				"<multirouting>0</multirouting>" +
				"<!-- start to monitor this Web Service locally? no | locally | remotely-->" +
				"<monitorThisWS>no</monitorThisWS>" +
				"<!-- find identical Web services? how many?-->" +
				"<searchIdenticalWS>2</searchIdenticalWS>" +
        	"</wsp:All>" +
		"</wsp:ExactlyOne>" +
		"</wsp:Policy>";							
		String endpointAddress = "http://xml.nig.ac.jp/xddbj/BlastDemo";
		SOAPMessage message = soapProc.bindingSOAP(smRequest);		
		mesp.insertWS(endpointAddress, serviceQName, portQName, message, xmlPolicy);		
	}
	
	/**
	 * Each element is tested against both types, so anything that is neither a SOAPMessage nor a
	 * Document is skipped without output.
	 */
	private void printResults() {
		for (int i=0; i<results.size(); i++) {
			Object obj = results.get(i); 
			if (obj instanceof SOAPMessage) {
				System.out.println();
				System.out.println("=============================");
				System.out.println("* Final result: *");
				// Fetches the element again by index instead of reusing obj; the result is the
				// same object.
				System.out.println(soapProc.SOAPToXMLString((SOAPMessage)results.get(i)));
				System.out.println("=============================");
			}
			if (obj instanceof Document) {
				System.out.println("=============================");
				System.out.println("* Final report: *");				
				// Printing errors are caught per element, so one failing report does not stop the
				// rest of the Vector from being printed.
				try { 
					xmlp.printNodeToConsole((Document)obj);
					System.out.println();
				} catch (Exception ex) { ex.printStackTrace();
				}
				System.out.println("=============================");
			}
		}		
	}
	
	/**
	 * Writes just the number, with no newline or label, to a fixed absolute Windows path,
	 * replacing any earlier contents.
	 */
	private void wrtFile(long rst){	            		    	   
		try{
			FileOutputStream out = new FileOutputStream("E:\\Projects\\extra\\testCase.txt"); 
			// PrintStream does not throw IOException on writes, so the catch below mostly sees
			// failures from opening the file.
			PrintStream p = new PrintStream( out );
			p.append(String.valueOf(rst));
			// Closing flushes the buffered number to disk; without it the file could be left
			// empty.
			p.close();
			
		} catch(Exception e) {
			// Any failure, such as a missing directory, is reported as one line on standard error
			// without the exception, and the run continues.
			System.err.println("Error writing to file");			
		}		
	}
}
