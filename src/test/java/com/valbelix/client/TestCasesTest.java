package com.valbelix.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import xddbj.Xddbj_StandIn;

/**
 * The client program end to end: its three DDBJ endpoints reach the stand-in
 * through the JVM's proxy settings, as the README starts it.
 */
public class TestCasesTest {

	@Test
	public void mainPrintsTheFinalResultAndReport() throws Exception {
		HttpServer standIn = Xddbj_StandIn.start(0);
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.getAddress().getPort()));
		try {
			System.setOut(new PrintStream(out, true, "UTF-8"));
			TestCases.main(new String[0]);
		} finally {
			System.setOut(console);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			standIn.stop(0);
		}
		String printed = out.toString("UTF-8");
		console.print(printed);
		// extra/ws-metadata.xml ranks Blast first
		assertTrue(printed.contains("* Final result: *"));
		assertTrue(printed.contains("<return>Blast.searchSimple: program=blastn database=ddbjhum arg2=(2578 characters)</return>"));
		assertTrue(printed.contains("* Final report: *"));
		assertTrue(printed.contains("* Response Time (ms) : "));
	}
}
