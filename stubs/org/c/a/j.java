// Stand-in for kSOAP2's SOAP request object (org.ksoap2.serialization.SoapObject, named org.c.a.j in
// this build): the method to call, in its namespace, with its named properties in order.
package org.c.a;

import java.util.ArrayList;
import java.util.List;

public class j {
    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<>();
    final List<Object> propertyValues = new ArrayList<>();

    public j(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property; a String goes out as text, a byte[] as base64 (see h). */
    public j b(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }
}
