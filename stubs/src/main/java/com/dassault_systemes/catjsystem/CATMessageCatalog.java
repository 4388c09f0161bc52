// Stand-in for the dialog framework's system layer (no registry serves it): reads the catalog file shipped in the
// resources (file.properties) and gives the text of a key, or null.
package com.dassault_systemes.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CATMessageCatalog {
    private final Map<String, Properties> _files = new HashMap<>();

    public String get(String file, String key) {
        return _files.computeIfAbsent(file, CATMessageCatalog::load).getProperty(key);
    }

    private static Properties load(String file) {
        Properties texts = new Properties();
        try (InputStream in = CATMessageCatalog.class.getResourceAsStream("/" + file + ".properties")) {
            if (in != null) {
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return texts;
    }
}
