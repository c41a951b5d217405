/*
 * Checks how IPTablesAPIImpl turns filtering on and off without running a shell. Every
 * BashScriptRunner it builds is replaced by a Mockito mock that each test scripts with chosen
 * output, exit values and error text. The enable test records each script it is given, the disable
 * test counts execute calls per runner, and the failure test counts error dialogs.
 */
package com.ur.polyscope.safety.remotecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ur.polyscope.safety.remotecontrol.IPTablesAPIImpl.IptableCMD;
import com.ur.polyscope.safety.remotecontrol.internal.impl.TextResourceImpl;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.util.commandline.BashScriptRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

class IPTablesAPIImplTest {

  /**
   * Mocked so that tests can verify whether an error was reported to the user.
   */
  private final ErrorDialogCreator dialogs = mock(ErrorDialogCreator.class);
  private final IPTablesAPIImpl ipTables = new IPTablesAPIImpl(new TextResourceImpl(Locale.ENGLISH), dialogs);
  /**
   * Filled by the construction hook in construction order; both lists are sorted before comparing,
   * so the order of the rules does not matter.
   */
  private final List<String> scripts = new ArrayList<>();

  @Test
  void enablingInsertsOnlyTheRulesThatAreMissing() {
    try (MockedConstruction<BashScriptRunner> runners = mockConstruction(BashScriptRunner.class, (runner, context) -> {
      String script = (String) context.arguments().get(0);
      scripts.add(script);
      // Only the lookup of the primary redirect reports one matching rule; every other lookup
      // reports none. The test therefore expects every rule except primary_api to be inserted.
      when(runner.getOutputString()).thenReturn(script.equals(IPTablesAPIImpl.LOOKUP_CONTROLLER_REDIRECT_PRI) ? "1\n" : "0\n");
    })) {
      ipTables.setFiltering(true);
    }
    List<String> expected = Arrays.stream(IptableCMD.values()).filter(cmd -> cmd != IptableCMD.primary_api)
        .map(cmd -> cmd.enable).sorted().collect(Collectors.toList());
    // Insert scripts are recognised by the " -I " option in their text.
    List<String> inserted = scripts.stream().filter(script -> script.contains(" -I ")).sorted().collect(Collectors.toList());
    assertEquals(expected, inserted);
    verify(dialogs, never()).showErrorDialog(any(), any());
  }

  @Test
  void disablingDeletesUntilNoRuleIsLeft() throws Exception {
    try (MockedConstruction<BashScriptRunner> runners = mockConstruction(BashScriptRunner.class, (runner, context) -> {
      // Successive calls return 0, 0, then 1: two deletions succeed and the third fails with the
      // no-such-rule text. That failure counts as every copy being gone, so each runner executes
      // three times and no dialog appears.
      when(runner.getReturnVal()).thenReturn(0, 0, 1);
      when(runner.getErrorString()).thenReturn("iptables: No chain/target/match by that name.");
    })) {
      ipTables.setFiltering(false);

      // One runner per IptableCMD value.
      assertEquals(IptableCMD.values().length, runners.constructed().size());
      for (BashScriptRunner runner : runners.constructed()) {
        verify(runner, times(3)).execute();
      }
    }
    verify(dialogs, never()).showErrorDialog(any(), any());
  }

  @Test
  void failingRulesShowTheErrorDialogOnce() {
    try (MockedConstruction<BashScriptRunner> runners = mockConstruction(BashScriptRunner.class, (runner, context) -> {
      when(runner.getOutputString()).thenReturn("0\n");
      // Every command fails with an error that is not the no-such-rule text.
      when(runner.getReturnVal()).thenReturn(1);
      when(runner.getErrorString()).thenReturn("iptables: Permission denied.");
    })) {
      ipTables.setFiltering(true);
      ipTables.setFiltering(false);
    }
    // The two calls produce two dialogs in total, not one for each failing rule.
    verify(dialogs, times(2)).showErrorDialog(any(), any());
  }
}
