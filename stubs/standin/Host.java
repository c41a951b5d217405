// Stand-in for the host: the teach-pendant GUI's part in running the plug-in, and no more. The constructor
// starts the OSGi framework and the plug-in's Activator, looks up the services it registers, builds the host's
// injector with the plug-in's bindings, and loads and initializes the plug-in as the GUI does; it needs no
// window. main() then shows it in one window with the host's controls and serves the dashboard on 127.0.0.1.
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.resources.LocaleProvider;
import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.IOActionService;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumEvent;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.polyscope.safety.remotecontrol.Activator;
import com.ur.polyscope.safety.remotecontrol.RemoteControl;
import com.ur.polyscope.safety.remotecontrol.RemoteControlListener;
import com.ur.polyscope.safety.remotecontrol.ui.OperationalModeTooltip;
import com.ur.polyscope.safety.remotecontrol.ui.RemoteControlProfileButtonManager;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.PrivilegeChangeListener;
import com.ur.polyscope.security.PrivilegeRestriction;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.CardPanelListener;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.extensible.Extension;
import com.ur.swing.platform.SetupSite;
import com.ur.util.event.EventManager;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.OperationalMode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The constructor runs the plug-in's Activator against an embedded Felix framework and takes the
 * ServicesBinder and initialization observer it registered. It lets that binder add the plug-in's
 * bindings next to the host's own singletons in one Guice injector, then loads the plug-in through
 * that injector between onInitBegin and onInitFinished. After start-up, the public methods stand
 * in for host events: a checksum change, the calibration slave screen, input pin actions and
 * dashboard lines. Each is routed through the shared EventManager, an injected extension set or
 * the IOActionService, while listeners registered in the constructor keep the profile button and
 * privilege label current.
 */
public class Host {

  public final Injector injector;
  /**
   * These widgets are updated by the constructor's listeners and only laid out by show(), so they
   * work without a window as well.
   */
  public final JButton profileButton = new JButton();
  /**
   * Bound below as the OperationalModeTooltip instance, so every message the plug-in shows through
   * that interface lands in this label.
   */
  public final TooltipLabel tooltip = new TooltipLabel();
  public final JLabel privilegeLabel = new JLabel();
  private final EventManager eventManager;
  private final RemoteControl remoteControl;
  private final RemoteControlProfileButtonManager profileButtonManager;
  // Each extension set is fetched once: its members keep state between calls.
  private final Set<CardPanelListener> cardPanelListeners;
  private final Set<DashBoardAction> dashBoardActions;
  private final Set<PrivilegeRestriction> privilegeRestrictions;

  public Host(ErrorDialogCreator dialogCreator) throws Exception {
    // Storage is a fresh temporary directory, and the clean-on-first-init setting empties the
    // cache when the framework is first initialized.
    Felix framework = new Felix(Map.of(
        Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString(),
        Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    framework.start();
    BundleContext context = framework.getBundleContext();
    // The Activator is started directly with the framework's context and must run before the two
    // lookups below, which expect it to have registered those services.
    new Activator().start(context);
    ServicesBinder servicesBinder = context.getService(context.getServiceReference(ServicesBinder.class));
    PolyScopeInitializationObserverService observer =
        context.getService(context.getServiceReference(PolyScopeInitializationObserverService.class));

    injector = Guice.createInjector(binder -> {
      // Singleton scope makes the plug-in's classes and the host share one EventManager, so events
      // fired here reach the listeners they add.
      binder.bind(EventManager.class).in(Scopes.SINGLETON);
      binder.bind(UserAccessControl.class).in(Scopes.SINGLETON);
      binder.bind(IOActionService.class).in(Scopes.SINGLETON);
      binder.bind(ViewContext.class).in(Scopes.SINGLETON);
      binder.bind(WidgetFactory.class).in(Scopes.SINGLETON);
      binder.bind(SetupSite.class).in(Scopes.SINGLETON);
      binder.bind(ErrorDialogCreator.class).toInstance(dialogCreator);
      binder.bind(LocaleProvider.class).toInstance(Locale::getDefault);
      binder.bind(OperationalModeTooltip.class).toInstance(tooltip);
      // Declaring each set binder lets the sets be injected even when the plug-in contributes no
      // members; they are then empty.
      Multibinder.newSetBinder(binder, CardPanelListener.class);
      Multibinder.newSetBinder(binder, DashBoardAction.class);
      Multibinder.newSetBinder(binder, PrivilegeRestriction.class);
      // The plug-in's bindings join this same module, so binding a type that is already bound
      // above makes Guice refuse to create the injector.
      servicesBinder.bind(new Binder(binder));
    });
    observer.onInitBegin();
    // Loading needs the finished injector, which is why it comes after creation and inside the
    // begin/finish notifications.
    servicesBinder.load(new Builder(injector));

    eventManager = injector.getInstance(EventManager.class);
    remoteControl = injector.getInstance(RemoteControl.class);
    profileButtonManager = injector.getInstance(RemoteControlProfileButtonManager.class);
    cardPanelListeners = injector.getInstance(Key.get(new TypeLiteral<Set<CardPanelListener>>() {}));
    dashBoardActions = injector.getInstance(Key.get(new TypeLiteral<Set<DashBoardAction>>() {}));
    privilegeRestrictions = injector.getInstance(Key.get(new TypeLiteral<Set<PrivilegeRestriction>>() {}));
    // The button starts from the current filtering state: filtering true gives update(button,
    // false), matching what a RemoteControlListener event would pass.
    profileButtonManager.update(profileButton, !remoteControl.isFiltering());
    // The returned Subscriptions are not kept, so these listeners stay registered for the host's
    // lifetime.
    eventManager.addStrongListener(RemoteControlListener.class,
        isRemoteControl -> SwingUtil.invokeLater(() -> profileButtonManager.update(profileButton, isRemoteControl)));
    eventManager.addStrongListener(PrivilegeChangeListener.class, state -> {
      // The restriction check runs on the thread that fired the event, and only the label update
      // is queued. With an empty set, anyMatch is false and the label reads not restricted.
      boolean restricted = privilegeRestrictions.stream().anyMatch(restriction -> restriction.isRestrictedIn(state));
      SwingUtil.invokeLater(() -> privilegeLabel.setText(restricted ? "Privileges restricted" : "Privileges not restricted"));
    });
    observer.onInitFinished();
  }

  /** The profile button's menu, as it is shown when the button is pressed. */
  public JPopupMenu profileMenu() {
    // Visibility is refreshed before populating, and each call builds a new menu, so every press
    // reflects the current filtering state.
    profileButtonManager.updateButtonsVisibility(!remoteControl.isFiltering());
    JPopupMenu menu = new JPopupMenu();
    profileButtonManager.populate(menu);
    return menu;
  }

  public void safetyChecksumChanged() {
    // Each notified listener gets its own new event object.
    eventManager.fireEvent(ActiveSafetyChecksumListener.class,
        listener -> listener.activeSafetyChecksumChanged(new ActiveSafetyChecksumEvent()));
  }

  /** The calibration slave screen is shown (true) or left (false). */
  public void calibrationSlave(boolean shown) {
    for (CardPanelListener listener : cardPanelListeners) {
      Extension extension = listener.getClass().getAnnotation(Extension.class);
      // Listeners whose class lacks the annotation, or names another screen, are skipped.
      if (extension != null && extension.value().equals("CalibrationSlave")) {
        if (shown) {
          listener.onEnter();
        } else {
          listener.onExit();
        }
      }
    }
  }

  /** An input pin triggered the action: true when it is performed, false when a filter drops it. */
  public boolean input(InputPinAction action) {
    // The service is looked up on each call; being a singleton, it is the same instance the
    // plug-in's classes use.
    return injector.getInstance(IOActionService.class).perform(new DefaultInputPinAction(action));
  }

  /** The dashboard server's answer to one line. */
  public String dashboard(String line) {
    // The first action, in the set's iteration order, that accepts the line answers it; later
    // matching actions are not asked.
    for (DashBoardAction action : dashBoardActions) {
      if (action.canHandleMessage(line)) {
        return action.execute(line);
      }
    }
    // An unhandled line such as "foo" gets "could not understand: 'foo'".
    return "could not understand: '" + line + "'";
  }

  /** Answers each line of each connection to the server, in background threads. */
  public void serveDashboard(ServerSocket server) {
    // One thread accepts connections. An IOException from accept leaves the loop, is logged by
    // inBackground, and ends all further accepting.
    inBackground(() -> {
      while (true) {
        Socket client = server.accept();
        inBackground(() -> {
          // Closing client with the reader and writer ends the connection once the peer closes its
          // side (readLine returns null) or on an I/O error. Autoflush sends each answer as soon
          // as it is printed.
          try (client;
               BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
               PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
              out.println(dashboard(line));
            }
          }
        });
      }
    });
  }

  private interface IOWork {
    void run() throws IOException;
  }

  /**
   * Threads are daemons, so they never keep the JVM running on their own. Only IOException is
   * logged; any other exception ends the thread unlogged here.
   */
  private static void inBackground(IOWork work) {
    Thread thread = new Thread(() -> {
      try {
        work.run();
      } catch (IOException e) {
        Log.info("Dashboard connection ended: " + e);
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  private void show() {
    // The menu opens just below the button, at a y offset of its height.
    profileButton.addActionListener(e -> profileMenu().show(profileButton, 0, profileButton.getHeight()));
    JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
    header.add(profileButton);
    header.add(privilegeLabel);
    header.add(tooltip);

    UserAccessControl userAccessControl = injector.getInstance(UserAccessControl.class);
    JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    ButtonGroup modes = new ButtonGroup();
    // setSelected fires no action event, so no operational mode is set until a radio button is
    // clicked.
    addMode(controls, modes, "No operational modes", () -> userAccessControl.setOperationalMode(OperationalModeSource.NONE, OperationalMode.AUTOMATIC)).setSelected(true);
    addMode(controls, modes, "Automatic", () -> userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.AUTOMATIC));
    addMode(controls, modes, "Manual", () -> userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_INPUT, OperationalMode.MANUAL));
    JButton checksum = new JButton("Safety checksum changed");
    checksum.addActionListener(e -> safetyChecksumChanged());
    controls.add(checksum);
    JToggleButton slave = new JToggleButton("Calibration slave");
    // The toggle's new state decides the call: selected gives onEnter, deselected gives onExit.
    slave.addActionListener(e -> calibrationSlave(slave.isSelected()));
    controls.add(slave);
    JLabel inputResult = new JLabel();
    for (InputPinAction action : InputPinAction.values()) {
      JButton button = new JButton(action.name());
      // Each press runs the action through the service and reports the result, for example "X
      // performed" or "X dropped by a filter".
      button.addActionListener(e -> inputResult.setText(action + (input(action) ? " performed" : " dropped by a filter")));
      controls.add(button);
    }
    controls.add(inputResult);

    JFrame frame = new JFrame("Remote control module (stand-in host)");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(header, BorderLayout.NORTH);
    // A singleton, so this is the same SetupSite instance that any injected class received.
    frame.add(injector.getInstance(SetupSite.class), BorderLayout.CENTER);
    frame.add(controls, BorderLayout.SOUTH);
    frame.setSize(1280, 720);
    frame.setVisible(true);
  }

  private static JRadioButton addMode(JPanel controls, ButtonGroup group, String text, Runnable select) {
    JRadioButton button = new JRadioButton(text);
    button.addActionListener(e -> select.run());
    group.add(button);
    controls.add(button);
    return button;
  }

  public static void main(String[] args) throws Exception {
    Host host = new Host(new ErrorDialogCreator());
    // The port comes from the dashboard.port system property (29999 if unset), with a backlog of
    // 50, bound to the loopback address only.
    host.serveDashboard(new ServerSocket(Integer.getInteger("dashboard.port", 29999), 50, InetAddress.getLoopbackAddress()));
    // The host is built on the main thread, while its window is created on the Swing event thread.
    SwingUtilities.invokeLater(host::show);
  }

  /** The host's tooltip: a label in the header that shows the message. */
  public static class TooltipLabel extends JLabel implements OperationalModeTooltip {
    @Override
    public void showTooltip(String message) {
      // Each message replaces the previous one.
      setText(message);
    }
  }
}
