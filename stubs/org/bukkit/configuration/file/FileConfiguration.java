// Stands in for the Paper API: a YAML config file read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<?, ?> loaded = new Yaml().load(reader);
            this.root = loaded == null ? Map.of() : loaded;
        }
    }

    // Follows a dotted path such as "messages.prefix"; a missing value gives def.
    public String getString(String path, String def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return def;
            value = section.get(key);
        }
        return value == null ? def : value.toString();
    }
}
