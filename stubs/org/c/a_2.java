// Stand-in for kSOAP2's HTTP header property (org.ksoap2.HeaderProperty, named org.c.a_2 in this
// build): one extra request header for the SOAP transport org.c.b.b_2.
package org.c;

public class a_2 {
    public final String key;
    public final String value;

    public a_2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
