// Stand-in for ksoap2's SoapEnvelope (ksoap2-android is not served here): only what the app calls.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The parsed reply's body element. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
