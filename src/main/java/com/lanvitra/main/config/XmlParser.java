/*
 * Reads web service XML replies with the platform DOM parser, either taking the text of one named
 * tag or turning each Table element into an object by reflection. Every public method parses the
 * whole string afresh and catches all exceptions. On failure getTagValue returns an empty string,
 * the two extract methods return the input unchanged, and parseObjects returns null.
 * getElementText supplies the element text for all of them.
 */
package com.lanvitra.main.config;

import android.os.Build;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser extends ReflectionHelper {

	/**
	 * Only a text-like first child counts: <flag>1</flag> gives "1", while an empty element or one
	 * starting with a child element gives an empty string.
	 */
	private static String getElementText(Element msgElement) {
		String text = "";
		Node firstChild = msgElement.getFirstChild();
		if (firstChild instanceof CharacterData) {
			CharacterData data = (CharacterData) firstChild;
			// API 10 and below read the element's whole text content
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
				text = msgElement.getTextContent();
			else
				text = data.getData();
		}
		return text;
	}

	/**
	 * Returns the text of the first element with the given tag, or an empty string
	 * 
	 * @param xml
	 * @param tagToInspect
	 * @return
	 */
	public String getTagValue(String xml, String tagToInspect) {
		try {
			// Substring precheck that skips parsing when the tag cannot occur; a null xml throws
			// here and ends in the empty-string fallback.
			if (xml.contains(tagToInspect)) {

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				BufferedReader bf = new BufferedReader(new StringReader(xml));

				Document doc = db.parse(new InputSource(bf));

				NodeList nodeList = doc.getElementsByTagName(tagToInspect);
				if (nodeList != null && nodeList.getLength() > 0) {
					Element msgElement = (Element) nodeList.item(0);
					if (msgElement != null) {
						return getElementText(msgElement);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Converts each 'Table' node of the xml into an instance of the given class, filled through its
	 * setPropertyValues(String, String) method. Returns null if there are no rows or parsing fails.
	 *
	 * @param xml
	 * @param classToInspect
	 * @return
	 */
	public SparseArray<Object> parseObjects(String xml, String classToInspect) {
		// Keys are the row indexes 0..n-1 through append, so callers read the first row with
		// keyAt(0).
		SparseArray<Object> allRows = new SparseArray<Object>();

		// Parameter types for setPropertyValues, which is called below with a field name and that
		// tag's text.
		Class<?>[] params = new Class[2];
		params[0] = String.class;
		params[1] = String.class;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			BufferedReader bf = new BufferedReader(new StringReader(xml));

			Document doc = db.parse(new InputSource(bf));

			NodeList nodeList = doc.getElementsByTagName("Table");

			// No Table element gives null rather than an empty array, and any later exception
			// discards rows already built.
			if (nodeList.getLength() > 0) {
				List<Field> allFields = new ArrayList<Field>();
				for (int i = 0; i < nodeList.getLength(); i++) {
					// The class needs a no-argument constructor, and setPropertyValues must be
					// declared on it directly, since getDeclaredMethod skips inherited methods;
					// otherwise the whole parse returns null.
					Object obj = instantiate(classToInspect);
					// fields are added again for every row
					allFields = collectFields(allFields, obj.getClass());
					Method method = obj.getClass().getDeclaredMethod("setPropertyValues", params);
					Element el = (Element) nodeList.item(i);
					for (Field field : allFields) {

						// Matches descendants of this row at any depth and uses the first; a field
						// with no matching tag keeps its constructed value.
						NodeList n = el.getElementsByTagName(field.getName());
						if (n.getLength() > 0) {
							Element msgElement = (Element) n.item(0);
							method.invoke(obj, field.getName(), getElementText(msgElement));
						}
					}
					allRows.append(i, obj);
				}
			} else {
				allRows = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			allRows = null;
		}
		return allRows;
	}

	/**
	 * Extract node 'base64Binary'
	 * 
	 * @param xml
	 * @return
	 */
	public String extractBase64Binary(String xml) {
		try {
			// Returns the input unchanged when the tag is absent, so callers get raw xml rather
			// than an empty string.
			if (xml.contains("base64Binary")) {

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				BufferedReader bf = new BufferedReader(new StringReader(xml));

				Document doc = db.parse(new InputSource(bf));

				NodeList nodeList = doc.getElementsByTagName("base64Binary");
				if (nodeList != null && nodeList.getLength() > 0) {
					Element msgElement = (Element) nodeList.item(0);
					if (msgElement != null) {
						return getElementText(msgElement);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Extract node 'flag'
	 * 
	 * @param xml
	 * @return
	 */
	public String extractFlag(String xml) {
		try {
			// A reply with no flag element comes back as given.
			if (xml.contains("flag")) {

				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				BufferedReader bf = new BufferedReader(new StringReader(xml));

				Document doc = db.parse(new InputSource(bf));

				NodeList nodeList = doc.getElementsByTagName("flag");
				if (nodeList != null && nodeList.getLength() > 0) {
					Element msgElement = (Element) nodeList.item(0);
					if (msgElement != null) {
						return getElementText(msgElement);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

}
