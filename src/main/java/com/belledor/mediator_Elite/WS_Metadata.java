package com.belledor.mediator_Elite;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The <code>WS_Metadata</code> class reads the dependability and performance
 * metadata of the web services from the file named by
 * <code>Globals.METADATAFILE</code>:
 * <pre>
 * &lt;metadata&gt;
 *   &lt;webService endpointAddress="http://..."&gt;
 *     &lt;dependability&gt;95&lt;/dependability&gt; &lt;!-- % --&gt;
 *     &lt;performance&gt;200&lt;/performance&gt; &lt;!-- average response time, ms --&gt;
 *   &lt;/webService&gt;
 * &lt;/metadata&gt;
 * </pre>
 */
public class WS_Metadata {

	/**
	 * Sets the metadata of each web service whose endpoint address has an entry
	 * in the file. A file that cannot be read is printed and leaves the
	 * metadata unset.
	 * 
	 * @param wss
	 *            vector of <code>WS_Info</code>
	 */
	public void setMetadata(Vector wss) {
		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations so no external entities are resolved
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = domfac.newDocumentBuilder().parse(new File(Globals.METADATAFILE));
			NodeList entries = doc.getElementsByTagName("webService");
			for (int i = 0; i < entries.getLength(); i++) {
				Element entry = (Element) entries.item(i);
				for (int j = 0; j < wss.size(); j++) {
					WS_Info wsInfo = (WS_Info) wss.get(j);
					if (entry.getAttribute("endpointAddress").equals(wsInfo.getEndpointAddress())) {
						wsInfo.setDepenMeta(entry.getElementsByTagName("dependability").item(0).getTextContent());
						wsInfo.setPerfMeta(entry.getElementsByTagName("performance").item(0).getTextContent());
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Could not read the metadata file " + Globals.METADATAFILE + ": " + e);
		}
	}
}
