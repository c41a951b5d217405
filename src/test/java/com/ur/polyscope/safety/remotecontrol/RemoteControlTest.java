package com.ur.polyscope.safety.remotecontrol;

import static com.ur.polyscope.safety.remotecontrol.RemoteControlConfiguration.REMOTE_CONTROL_FEATURE_ENABLED;
import static com.ur.polyscope.safety.remotecontrol.RemoteControlConfiguration.REMOTE_CONTROL_FILTERING_ENABLED;
import static com.ur.polyscope.safety.remotecontrol.RemoteControlConfiguration.REMOTE_CONTROL_PROPERTIES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.safety.remotecontrol.ui.SetupRemoteControlPanel;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.platform.SetupSite;
import com.ur.util.event.EventManager;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.OperationalMode;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** What the plug-in does, run through the stand-in host as it starts the plug-in. */
class RemoteControlTest {

  @TempDir
  Path settingsDir;

  /**
   * Passed to the Host, so tests can verify whether the plug-in reported an error.
   */
  private final ErrorDialogCreator dialogs = mock(ErrorDialogCreator.class);

  @BeforeEach
  void useSettingsDir() {
    System.setProperty("settings.dir", settingsDir.toString());
  }

  /**
   * Writes both flags, then builds a new Host that loads them. Calling it twice in one test
   * overwrites the file and starts afresh.
   */
  private Host start(boolean featureEnabled, boolean filtering) throws Exception {
    Properties stored = new Properties();
    stored.setProperty(REMOTE_CONTROL_FEATURE_ENABLED, Boolean.toString(featureEnabled));
    stored.setProperty(REMOTE_CONTROL_FILTERING_ENABLED, Boolean.toString(filtering));
    try (Writer writer = Files.newBufferedWriter(settingsDir.resolve(REMOTE_CONTROL_PROPERTIES))) {
      stored.store(writer, null);
    }
    return new Host(dialogs);
  }

  /**
   * Rereads the file on each call, so it shows what was persisted, not what is held in memory.
   */
  private String stored(String key) throws IOException {
    Properties stored = new Properties();
    try (Reader reader = Files.newBufferedReader(settingsDir.resolve(REMOTE_CONTROL_PROPERTIES))) {
      stored.load(reader);
    }
    return stored.getProperty(key);
  }

  /** Lets the Swing event queue run what the host and the plug-in handed to it. */
  private static void flush() throws Exception {
    // The event queue runs tasks in order, so this empty task returns only after every task queued
    // before it has run.
    SwingUtilities.invokeAndWait(() -> {});
  }

  /**
   * Depth-first search that tests a component before its children. It returns the first match in
   * child order, or null when there is none.
   */
  private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> match) {
    for (Component component : container.getComponents()) {
      if (type.isInstance(component) && match.test(type.cast(component))) {
        return type.cast(component);
      }
      if (component instanceof Container) {
        T found = find((Container) component, type, match);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static <T extends AbstractButton> T button(Container container, Class<T> type, String text) {
    T button = find(container, type, candidate -> text.equals(candidate.getText()));
    // Fails the test here with the missing text, so callers never get null.
    assertTrue(button != null, "no button " + text);
    return button;
  }

  @Test
  void startRestoresTheStoredState() throws Exception {
    start(false, false);
    // With the feature off, starting the plug-in writes filtering back on even though the file
    // said false.
    assertEquals("true", stored(REMOTE_CONTROL_FILTERING_ENABLED));

    Host host = start(true, false);
    flush();
    // With the feature on, the stored false is kept: the robot starts in remote control and the
    // profile button says so.
    assertFalse(host.injector.getInstance(RemoteControl.class).isFiltering());
    assertEquals("false", stored(REMOTE_CONTROL_FILTERING_ENABLED));
    assertEquals(host.injector.getInstance(TextResource.class).remoteControl(), host.profileButton.getText());
  }

  @Test
  void setupPanelEnablesAndDisablesTheFeature() throws Exception {
    Host host = start(false, true);
    TextResource texts = host.injector.getInstance(TextResource.class);
    SetupSite site = host.injector.getInstance(SetupSite.class);
    button(site, JButton.class, texts.remoteControlAction()).doClick(0);
    SetupRemoteControlPanel panel = find(site, SetupRemoteControlPanel.class, SetupRemoteControlPanel::isVisible);
    JButton enable = button(panel, JButton.class, texts.remoteControlEnable());
    JButton disable = button(panel, JButton.class, texts.remoteControlDisable());
    // The feature is off, so only enable can be clicked.
    assertTrue(enable.isEnabled() && !disable.isEnabled());

    enable.doClick(0);
    flush();
    assertEquals("true", stored(REMOTE_CONTROL_FEATURE_ENABLED));
    // Enabling the feature also stores filtering on, so the robot starts out in local control.
    assertEquals("true", stored(REMOTE_CONTROL_FILTERING_ENABLED));
    assertTrue(!enable.isEnabled() && disable.isEnabled());
    assertEquals(HTML.html(texts.remoteControlWithoutOperationalModesTooltip()), host.tooltip.getText());

    disable.doClick(0);
    assertEquals("false", stored(REMOTE_CONTROL_FEATURE_ENABLED));
    assertTrue(enable.isEnabled() && !disable.isEnabled());

    // Once operational modes come from a safety input, reopening the panel shows the warning
    // label.
    host.injector.getInstance(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.AUTOMATIC);
    button(site, JButton.class, texts.remoteControlAction()).doClick(0);
    String warning = HTML.html(texts.remoteControlWithOperationalModesWarning());
    assertTrue(find(site, JLabel.class, label -> warning.equals(label.getText())) != null);
  }

  @Test
  void profileButtonSwitchesBetweenLocalAndRemoteControl() throws Exception {
    Host host = start(true, true);
    TextResource texts = host.injector.getInstance(TextResource.class);
    JPopupMenu menu = host.profileMenu();
    // In local control the menu hides the local action and shows the remote one.
    assertFalse(button(menu, JMenuItem.class, texts.localControlAction()).isVisible());
    JMenuItem remote = button(menu, JMenuItem.class, texts.remoteControlAction());
    assertTrue(remote.isVisible());

    remote.doClick(0);
    flush();
    // Switching to remote control stores filtering off.
    assertEquals("false", stored(REMOTE_CONTROL_FILTERING_ENABLED));
    assertEquals(texts.remoteControl(), host.profileButton.getText());

    menu = host.profileMenu();
    assertFalse(button(menu, JMenuItem.class, texts.remoteControlAction()).isVisible());
    button(menu, JMenuItem.class, texts.localControlAction()).doClick(0);
    flush();
    assertEquals("true", stored(REMOTE_CONTROL_FILTERING_ENABLED));
    assertEquals(texts.localControl(), host.profileButton.getText());

    verify(dialogs, never()).showErrorDialog(any(), any());
    host.injector.getInstance(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.MANUAL);
    button(host.profileMenu(), JMenuItem.class, texts.remoteControlAction()).doClick(0);
    // In manual mode with modes from a safety input, switching to remote control is refused with a
    // dialog, and filtering stays on.
    verify(dialogs).showErrorDialog(any(), any());
    assertEquals("true", stored(REMOTE_CONTROL_FILTERING_ENABLED));
  }

  @Test
  void dashboardSwitchesRemoteControl() throws Exception {
    Host host = start(true, true);
    RemoteControl remoteControl = host.injector.getInstance(RemoteControl.class);
    // Port 0 picks any free port; the server listens on loopback only.
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
      host.serveDashboard(server);
      try (Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
           PrintWriter out = new PrintWriter(client.getOutputStream(), true);
           BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()))) {
        out.println("setRemoteControl true");
        // The argument true turns filtering off, and the reply line reports it.
        assertEquals("Disabled filtering", in.readLine());
        assertFalse(remoteControl.isFiltering());

        out.println("setRemoteControl");
        // A missing argument is not understood and leaves filtering as it was.
        assertTrue(in.readLine().startsWith("could not understand"));
        assertFalse(remoteControl.isFiltering());

        out.println("setRemoteControl false");
        assertEquals("Enabled filtering", in.readLine());
        assertTrue(remoteControl.isFiltering());
      }
    }
  }

  @Test
  void inputPinsPassOnlyPauseAndStopInLocalControl() throws Exception {
    Host host = start(true, true);
    // In local control the START pin action is dropped, while PAUSE and STOP pass.
    assertFalse(host.input(InputPinAction.START));
    assertTrue(host.input(InputPinAction.PAUSE));
    assertTrue(host.input(InputPinAction.STOP));

    host.injector.getInstance(RemoteControl.class).setFiltering(false);
    assertTrue(host.input(InputPinAction.START));
  }

  @Test
  void operationalModeSourceForcesLocalControlOnceTheChecksumChanged() throws Exception {
    Host host = start(true, false);
    RemoteControl remoteControl = host.injector.getInstance(RemoteControl.class);
    UserAccessControl userAccessControl = host.injector.getInstance(UserAccessControl.class);
    // Before any checksum change, a safety input source in automatic mode leaves remote control
    // on.
    userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.AUTOMATIC);
    assertFalse(remoteControl.isFiltering());

    host.safetyChecksumChanged();
    userAccessControl.setOperationalMode(OperationalModeSource.NONE, OperationalMode.AUTOMATIC);
    assertFalse(remoteControl.isFiltering());
    userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.AUTOMATIC);
    // After the checksum changed, a change to source NONE leaves remote control on, but a change
    // back to a safety input forces local control.
    assertTrue(remoteControl.isFiltering());
  }

  @Test
  void calibrationSlaveLiftsFilteringOnlyWhileShown() throws Exception {
    Host host = start(true, true);
    RemoteControl remoteControl = host.injector.getInstance(RemoteControl.class);
    host.calibrationSlave(true);
    assertFalse(remoteControl.isFiltering());
    host.calibrationSlave(false);
    // Hiding the calibration view puts filtering back on, because it was on before the view was
    // shown.
    assertTrue(remoteControl.isFiltering());

    remoteControl.setFiltering(false);
    host.calibrationSlave(true);
    host.calibrationSlave(false);
    // If filtering was already off, showing and hiding the view leaves it off.
    assertFalse(remoteControl.isFiltering());
  }

  @Test
  void privilegesAreRestrictedInRemoteControl() throws Exception {
    Host host = start(true, true);
    RemoteControl remoteControl = host.injector.getInstance(RemoteControl.class);
    flush();
    assertEquals("Privileges not restricted", host.privilegeLabel.getText());
    remoteControl.setFiltering(false);
    flush();
    // Privileges are restricted only while filtering is off, that is, in remote control.
    assertEquals("Privileges restricted", host.privilegeLabel.getText());
    remoteControl.setFiltering(true);
    flush();
    assertEquals("Privileges not restricted", host.privilegeLabel.getText());
  }

  @Test
  void filteringChangesOnlyWhenAllowed() throws Exception {
    Host host = start(true, true);
    RemoteControl remoteControl = host.injector.getInstance(RemoteControl.class);
    UserAccessControl userAccessControl = host.injector.getInstance(UserAccessControl.class);
    AtomicInteger changes = new AtomicInteger();
    // Counts every RemoteControlListener event.
    host.injector.getInstance(EventManager.class).addStrongListener(RemoteControlListener.class, isRemote -> changes.incrementAndGet());

    remoteControl.setFiltering(true);
    // Setting the value that filtering already has fires no event.
    assertEquals(0, changes.get());

    userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.MANUAL);
    remoteControl.setFiltering(false);
    assertTrue(remoteControl.isFiltering());
    // A safety input source in manual mode blocks leaving local control: filtering stays on and
    // nothing fires.
    assertEquals(0, changes.get());

    userAccessControl.setOperationalMode(OperationalModeSource.NONE, OperationalMode.MANUAL);
    remoteControl.setFiltering(false);
    assertFalse(remoteControl.isFiltering());
    // With source NONE, manual mode does not block, and the change fires exactly one event.
    assertEquals(1, changes.get());
  }
}
