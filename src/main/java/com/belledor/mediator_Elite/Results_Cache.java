package com.belledor.mediator_Elite;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * The <code>Results_Cache</code> class is to cache the results and
 * reports from web service invocations. The results can be retrieved
 * later.
 *
 * @see Results_Proc
 */

public class Results_Cache {

	/**
	 * Static: every instance shares one result vector and one report document, so results from all
	 * engines in the process gather here. init does not clear the vector.
	 */
	private static Vector rstCache = new Vector();
	private String report;
	
	private DocumentBuilderFactory factory;
	private DocumentBuilder builder;
	private DOMImplementation impl;
	private static Document doc;

	/**
	 * Counts insert calls across all instances. setFirst and finalizeResults do not change it, so it
	 * can differ from the vector size.
	 */
	private static int lastItem = 0; // the index of last item in the cache

	/**
	 * <code>init()</code> method is to initialize the result report
	 */
	public void init() {
		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			builder = factory.newDocumentBuilder();
			impl = builder.getDOMImplementation();

			// Create a document to start building on.
			doc = impl.createDocument(null, "report", null);

		} catch (FactoryConfigurationError e) {
			System.out.println("Could not locate a JAXP factory class");
		} catch (ParserConfigurationException e) {
			System.out.println("Could not locate a JAXP DocumentBuilder class");
		} catch (DOMException e) {
			System.err.println(e);
		}

	}

	/**
	 * The <code>insert</code> method is to insert the new result into
	 * <code>rstCache</code> vector
	 * 
	 * @param rst
	 *            result to be inserted
	 * @return the next index of the result vector <code>rstCache</code>
	 */

	public static synchronized int insert(SOAPMessage rst) {
		// Returns the count after the insert, not the stored position. The first insert lands at
		// index 0 and returns 1.
		rstCache.addElement(rst);
		lastItem++; // advance the index
		return lastItem; // return the next index of the vector
	}

	/**
	 * The <code>get</code> method is to retrieve the vector of stored results
	 * <code>rstCache</code>
	 * 
	 * @return the vector of all results stred in the cache <code>rstCache</code>
	 */

	public Vector get() {
		return rstCache;
	}

	/**
	 * The <code>setFirst</code> method is to insert the new result into first
	 * index of <code>rstCache</code> vector
	 * 
	 * @param rst
	 *            result to be inserted
	 * @return the index of the result vector <code>rstCache</code>, usually
	 *         it is zero
	 */
	public int setFirst(SOAPMessage rst) {
		// Shifts every existing entry up by one, so an entry that was at index n is now at n+1.
		rstCache.add(0, rst);
		return 0;
	}

	/**
	 * Appends the report document to the end of the cached results
	 */
	public void finalizeResults(){
		
		// The report is added as a DOM Document, so the vector mixes SOAPMessage entries with this
		// Document as the last entry.
		rstCache.addElement(doc);
	}
	
	/**
	 * init must have run so the document has a root. A null errormsg is written as the text
	 * "null".
	 */
	public static synchronized void appendReport(QName serviceQName, boolean validRst, long responseTime, String errormsg, int indexOfVector)
	{   
		Element root=doc.getDocumentElement();
		Element wsNode=doc.createElement("ws");
		wsNode.setAttribute("service", serviceQName.toString());
		wsNode.setAttribute("validResult", String.valueOf(validRst));
		
		Element child=doc.createElement("responseTime");
		Text text=doc.createTextNode(String.valueOf(responseTime));
		child.appendChild(text);
		wsNode.appendChild(child);
		
		child=doc.createElement("errorMessage");
		text=doc.createTextNode(String.valueOf(errormsg));
		child.appendChild(text);
		wsNode.appendChild(child);
		
		child=doc.createElement("indexOfVector");
		text=doc.createTextNode(String.valueOf(indexOfVector));
		child.appendChild(text);
		wsNode.appendChild(child);
		
		root.appendChild(wsNode);
	}
	
	private void finalizeReport(){
	}
	

}
