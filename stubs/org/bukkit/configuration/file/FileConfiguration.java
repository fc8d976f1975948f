// Stand-in for Bukkit's FileConfiguration: the top-level keys of one YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final File file;
    final Map<String, Object> map;

    public FileConfiguration(File file) {
        this.file = file;
        map = read(file);
    }

    public static <T> T read(File file) {
        try {
            return new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(File file, String text) {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        write(file, new Yaml().dumpAsMap(map));
    }

    /**
     * deep is ignored and only top-level keys are returned, whereas Bukkit with deep true also
     * lists nested paths.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }

    public boolean contains(String path) {
        return map.containsKey(path);
    }

    public boolean isSet(String path) {
        return map.get(path) != null;
    }

    public String getString(String path) {
        Object value = map.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(map.get(path));
    }

    /**
     * Dotted paths become flat keys here; Bukkit creates nested sections.
     */
    public void set(String path, Object value) {
        map.put(path, value);
    }
}
