/*
 * Reads back one object that was written to a file with Java serialization. A missing file, a read
 * error or an unknown class all give null instead of an exception, so callers must check for null.
 */
package ru.telralor.mes.api2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

class Serializer {

    static Serializable fromFile(File file) {
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // A stream that holds a serialized null also gives null here, so the caller cannot
            // tell it apart from a failure.
            return (Serializable) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the object stream also closes the file stream beneath it. Closing both is
            // harmless, and a failure while closing is only printed.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
