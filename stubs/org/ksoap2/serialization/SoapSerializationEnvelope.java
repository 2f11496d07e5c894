// Stand-in for kSOAP2's serialization envelope (org.ksoap2.serialization.SoapSerializationEnvelope):
// writes the SOAP 1.1 request envelope for the request object and reads
// the result out of the reply envelope.
package org.ksoap2.serialization;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SoapSerializationEnvelope {
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** .NET flag: the parameters are written in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    boolean base64Registered;
    private Object request;
    private SoapPrimitive result;

    /** @param version 110, SOAP 1.1, the only version spoken here */
    public SoapSerializationEnvelope(int version) {
        if (version != 110) {
            throw new IllegalArgumentException("only SOAP 1.1 (110) is spoken, not " + version);
        }
    }

    /** Sets the request object (a SoapObject) to send. */
    public void setOutputSoapObject(Object request) {
        this.request = request;
    }

    /** The result of the call: a SoapPrimitive holding the result's text, or null when the result is missing or nil. */
    public Object getResponse() {
        return result;
    }

    /** The request envelope as the transport sends it, UTF-8. */
    public byte[] writeRequest() {
        SoapObject call = (SoapObject) request;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(SOAP).append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
        // With dotNet set the method element declares its namespace as the default one, so the parameters
        // are in it too; otherwise only the method element is qualified.
        String method = dotNet ? call.name : "m:" + call.name;
        xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:m=\"").append(escape(call.namespace))
                .append("\">");
        for (int i = 0; i < call.propertyNames.size(); i++) {
            String name = call.propertyNames.get(i);
            Object value = call.propertyValues.get(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (value instanceof byte[]) {
                if (!base64Registered) {
                    throw new IllegalStateException("no base64 marshaller registered for " + name);
                }
                xml.append(" xsi:type=\"xsd:base64Binary\">")
                        .append(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
            } else {
                xml.append(" xsi:type=\"xsd:string\">").append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
        xml.append("</").append(method).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Reads the reply envelope: Body, then the response element, then its first child, the result.
     * A SOAP Fault, a reply that is no SOAP 1.1 envelope, or a result holding elements throws.
     */
    public void readResponse(byte[] reply) throws IOException {
        result = null;
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element envelope = document.getDocumentElement();
        if (!isSoap(envelope, "Envelope")) {
            throw new IOException("not a SOAP 1.1 envelope: " + envelope.getTagName());
        }
        Element body = firstChild(envelope);
        while (body != null && !isSoap(body, "Body")) {
            body = nextSibling(body);
        }
        Element response = body != null ? firstChild(body) : null;
        if (response == null) {
            throw new IOException("SOAP reply without a response in its Body");
        }
        if (isSoap(response, "Fault")) {
            throw new IOException("SOAP Fault " + childText(response, "faultcode") + ": "
                    + childText(response, "faultstring"));
        }
        Element value = firstChild(response);
        if (value == null) {
            return;
        }
        String nil = value.getAttributeNS(XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            return;
        }
        if (firstChild(value) != null) {
            throw new IOException("SOAP result " + value.getLocalName() + " holds elements, not text");
        }
        result = new SoapPrimitive(value.getTextContent());
    }

    private static boolean isSoap(Element element, String localName) {
        return SOAP.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
    }

    private static Element firstChild(Element parent) {
        Node node = parent.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element nextSibling(Element element) {
        Node node = element.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String childText(Element parent, String localName) {
        for (Element child = firstChild(parent); child != null; child = nextSibling(child)) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
