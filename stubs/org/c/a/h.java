// Stand-in for kSOAP2's base64 marshaller (org.ksoap2.serialization.MarshalBase64, named org.c.a.h in
// this build): once registered on an envelope, byte[] properties are written as base64 text.
package org.c.a;

public class h {
    public void a(l envelope) {
        envelope.base64Registered = true;
    }
}
