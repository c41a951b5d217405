// Stand-in for the host: matches dashboard lines against a definition such as "setRemoteControl <arg>". Its
// words match literally; each <name> matches one word, which getArgument gives by its place among them.
package com.ur.dashboardserver;

import java.util.ArrayList;
import java.util.List;

public class ScriptActionDefinitionParser {

  private final String[] definition;

  public ScriptActionDefinitionParser(String definition) {
    this.definition = definition.trim().split("\\s+");
  }

  public boolean isMatch(String input) {
    String[] words = input.trim().split("\\s+");
    if (words.length != definition.length) {
      return false;
    }
    for (int i = 0; i < words.length; i++) {
      if (!isArgument(definition[i]) && !definition[i].equals(words[i])) {
        return false;
      }
    }
    return true;
  }

  public String getArgument(int index, String input) {
    String[] words = input.trim().split("\\s+");
    List<String> arguments = new ArrayList<>();
    for (int i = 0; i < definition.length && i < words.length; i++) {
      if (isArgument(definition[i])) {
        arguments.add(words[i]);
      }
    }
    return arguments.get(index);
  }

  private static boolean isArgument(String word) {
    return word.startsWith("<") && word.endsWith(">");
  }
}
