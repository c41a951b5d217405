// Stand-in for the host: a module's settings file, kept in the folder that system property settings.dir
// names (the user's home by default). The file is loaded when it is there and stored by write().
package com.ur.lang.persist;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class WriteableModuleSettings {

  private final Path file;
  private final ModuleProperties properties = new ModuleProperties();

  public WriteableModuleSettings(String fileName) {
    file = Path.of(System.getProperty("settings.dir", System.getProperty("user.home")), fileName);
    if (Files.exists(file)) {
      try (Reader reader = Files.newBufferedReader(file)) {
        properties.load(reader);
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read " + file, e);
      }
    }
  }

  public ModuleProperties properties() {
    return properties;
  }

  public void write() throws IOException {
    Files.createDirectories(file.getParent());
    try (Writer writer = Files.newBufferedWriter(file)) {
      properties.store(writer, null);
    }
  }

  public static class ModuleProperties extends Properties {

    public boolean getBoolean(String key, boolean defaultValue) {
      String value = getProperty(key);
      return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
  }
}
