// Stand-in for the host: the locale that the GUI shows its texts in.
package com.ur.lang.resources;

import java.util.Locale;

public interface LocaleProvider {

  Locale getLocale();
}
