// Stand-in for kSOAP2's HTTP header property (org.ksoap2.HeaderProperty): one extra request header for
// the SOAP transport HttpTransportSE.
package org.ksoap2;

public class HeaderProperty {
    public final String key;
    public final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
