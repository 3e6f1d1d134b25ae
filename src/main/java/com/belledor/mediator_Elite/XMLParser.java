package com.belledor.mediator_Elite;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The <code>XMLParser</code> class writes XML documents, such as the result
 * report, for the service client
 */
public class XMLParser {

	/**
	 * Writes the document to standard output as indented XML
	 * 
	 * @param doc
	 *            document to be written
	 */
	public void printNodeToConsole(Document doc) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(doc), new StreamResult(System.out));
	}
}
