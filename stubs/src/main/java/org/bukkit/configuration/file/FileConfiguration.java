// Stand-in for the Paper API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Reads the file's top-level keys; a missing or empty file reads as empty. */
    public FileConfiguration(File file) {
        try {
            Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
            values.putAll(loaded == null ? Map.of() : loaded);
        } catch (IOException exception) {
            values.clear();
        }
    }

    public Object get(String path) {
        return values.get(path);
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
    }
}
