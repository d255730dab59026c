/*
 * Wraps an XStream HierarchicalStreamReader and passes each call straight to it, so marshallers
 * read XML through this type alone.
 */
package selveria.cfmu.common.iem.marshaller;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;

public final class XmlUnmarshaller {
	private HierarchicalStreamReader reader;

	public XmlUnmarshaller(HierarchicalStreamReader reader) {
		this.reader = reader;
	}

	public boolean hasMoreChildren() {
		return reader.hasMoreChildren();
	}

	/**
	 * Each moveDown needs a matching moveUp to get back to the parent node.
	 */
	public void moveDown() {
		reader.moveDown();
	}

	public void moveUp() {
		reader.moveUp();
	}

	public String getNodeName() {
		return reader.getNodeName();
	}

	public String getValue() {
		return reader.getValue();
	}

	public String getAttribute(String name) {
		return reader.getAttribute(name);
	}
}
