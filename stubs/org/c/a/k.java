// Stand-in for kSOAP2's simple result value (org.ksoap2.serialization.SoapPrimitive, named org.c.a.k
// in this build): the text of the SOAP result element.
package org.c.a;

public class k {
    private final String text;

    k(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
