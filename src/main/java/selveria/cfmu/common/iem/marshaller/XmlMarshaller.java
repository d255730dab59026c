/*
 * Thin wrapper over an XStream HierarchicalStreamWriter that exposes only node, attribute and
 * value writing. Callers must pair each startNode with an endNode, as the writer requires.
 */
package selveria.cfmu.common.iem.marshaller;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public final class XmlMarshaller {
	private HierarchicalStreamWriter writer;

	public XmlMarshaller(HierarchicalStreamWriter writer) {
		this.writer = writer;
	}

	public void setValue(String value) {
		writer.setValue(value);
	}

	public void addAttribute(String name, String value) {
		writer.addAttribute(name, value);
	}

	public void startNode(String nodeName) {
		writer.startNode(nodeName);
	}

	public void endNode() {
		writer.endNode();
	}
}
