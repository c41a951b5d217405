/*
 * Checks the English texts of TextResourceImpl. Every TextResource method is called by reflection
 * and must not return a text starting with "!". The profile text must be built from the profile's
 * name.
 */
package com.ur.polyscope.safety.remotecontrol.internal.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ur.polyscope.safety.remotecontrol.SystemProfile;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class TextResourceImplTest {

  private final TextResourceImpl texts = new TextResourceImpl(Locale.ENGLISH);

  @Test
  void everyKeyHasAText() throws Exception {
    for (Method method : TextResource.class.getMethods()) {
      // Methods that take an argument are given LOCAL_CONTROL; a method with any other parameter
      // type would make invoke throw and fail the test.
      Object[] arguments = method.getParameterCount() == 0 ? new Object[0] : new Object[] {SystemProfile.LOCAL_CONTROL};
      String text = (String) method.invoke(texts, arguments);
      assertFalse(text.startsWith("!"), method.getName() + " has no text");
    }
  }

  @Test
  void systemProfileNamesTheProfile() {
    assertEquals("Profile: " + texts.remoteControl(), texts.systemProfile(SystemProfile.REMOTE_CONTROL));
  }
}
