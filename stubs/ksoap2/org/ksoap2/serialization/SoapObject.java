// Stand-in for ksoap2's SoapObject (ksoap2-android is not served here): an element with named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name overwrites here; ksoap2 keeps both.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public Object getProperty(int index) {
        return new ArrayList<>(properties.values()).get(index);
    }

    public String getPropertyAsString(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return String.valueOf(properties.get(name));
    }

    @Override
    public String toString() {
        return name + properties;
    }
}
