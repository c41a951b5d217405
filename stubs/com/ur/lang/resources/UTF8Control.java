// Stand-in for the host: a ResourceBundle.Control that reads .properties bundles as UTF-8.
package com.ur.lang.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class UTF8Control extends ResourceBundle.Control {

  @Override
  public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
      throws IllegalAccessException, InstantiationException, IOException {
    if (!"java.properties".equals(format)) {
      return super.newBundle(baseName, locale, format, loader, reload);
    }
    String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
    // Ignores reload, unlike ResourceBundle.Control, whose default reads past the resource cache
    // when reloading.
    InputStream stream = loader.getResourceAsStream(resourceName);
    if (stream == null) {
      return null;
    }
    try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
      return new PropertyResourceBundle(reader);
    }
  }
}
