// Stand-in for kSOAP2's simple result value (org.ksoap2.serialization.SoapPrimitive): the text of the SOAP result element.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String text;

    SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
