// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2-android is not served here):
// writes a SOAP 1.1 request and reads the reply's body element into bodyIn.
package org.ksoap2.serialization;

import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** The method element is always written in the namespace as its default, as .NET reads it. */
    public boolean dotNet;
    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public String write() {
        String method = bodyOut.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(ENV).append("\"><v:Body><").append(method)
                .append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        bodyOut.properties.forEach((name, value) -> xml.append('<').append(name).append('>')
                .append(escape(String.valueOf(value))).append("</").append(name).append('>'));
        return xml.append("</").append(method).append("></v:Body></v:Envelope>").toString();
    }

    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        Element reply = (Element) body.getElementsByTagName("*").item(0);
        SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
        for (Node child = reply.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                // Each child's text is stored as a String. ksoap2 itself gives a SoapPrimitive for
                // a text-only child, so code that casts a property to SoapPrimitive fails only in
                // this stub.
                result.addProperty(child.getLocalName(), child.getTextContent());
            }
        }
        bodyIn = result;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
