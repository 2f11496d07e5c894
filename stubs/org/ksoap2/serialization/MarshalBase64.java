// Stand-in for kSOAP2's base64 marshaller (org.ksoap2.serialization.MarshalBase64): once registered on an envelope, byte[] properties are written as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {
    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64Registered = true;
    }
}
