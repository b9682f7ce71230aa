/*
 * Holds one shared Jackson ObjectMapper, with default settings, for the whole program to use.
 */
package ru.telralor.mes.api2.util;

import com.fasterxml.jackson.databind.ObjectMapper;

public class SerializationHelper {
    public static final ObjectMapper mapper = new ObjectMapper();
}
