/*
 * Coordinates every place the filtering state lives: iptables rules (real only on the robot, a
 * no-op stub elsewhere), an IO action filter that lets only PAUSE and STOP input pin actions
 * through while filtering, and the persisted filtering setting, which isFiltering reads.
 * doSetFiltering changes all of them, tells UserAccessControl the remote control status and fires
 * a RemoteControlListener event. The PrivilegeChangeAdapter registered here relays that event as a
 * PrivilegeChangeListener event.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.pin.ActionFilter;
import com.ur.polyscope.pin.DefaultInputPinAction;
import com.ur.polyscope.pin.IOActionService;
import com.ur.polyscope.pin.PinAction;
import com.ur.polyscope.pin.actions.InputPinAction;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.PrivilegeChangeListener;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.OperationalMode;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteControlImpl implements RemoteControl {

  private final EventManager eventManager;
  private final FilterMovementIO filterMovementIO;
  private final IPTablesAPI ipTablesAPI;
  private UserAccessControl userAccessControl;
  private RemoteControlSettings settings;

  @Inject
  public RemoteControlImpl(EventManager eventManager,
                           IOActionService actionService,
                           UserAccessControl userAccessControl,
                           RemoteControlSettings settings,
                           TextResource textResource,
                           ErrorDialogCreator dialogCreator) {

    this.eventManager = eventManager;
    this.userAccessControl = userAccessControl;
    this.settings = settings;
    this.filterMovementIO = new FilterMovementIO();
    actionService.addActionFilter(filterMovementIO);

    if (isOnRobot()) {
      ipTablesAPI = new IPTablesAPIImpl(textResource, dialogCreator);
    } else {
      ipTablesAPI = new IPTablesAPIStub();
    }
    // The action filter starts from the stored setting, but iptables is left alone until
    // restoreFiltering is called.
    this.filterMovementIO.setFiltering(settings.isRemoteControlFilteringEnabled());
    eventManager.addStrongListener(RemoteControlListener.class, new PrivilegeChangeAdapter());
  }
  
  private boolean isOnRobot() {
    // A missing USER variable becomes "dummy", so off the robot the stub is chosen.
    final String USER = System.getenv("USER") == null ?  "dummy" :  System.getenv("USER");
    return USER.equals("kiosk") || USER.equals("root");
  }

  @Override
  public void restoreFiltering() {
    // With the feature disabled, filtering is forced on whatever was stored, and true is
    // persisted.
    if (settings.isRemoteControlEnabled()) {
      doSetFiltering(settings.isRemoteControlFilteringEnabled());
    }
    else {
      doSetFiltering(true);
    }
  }

  @Override
  public boolean isFiltering() {
    return settings.isRemoteControlFilteringEnabled();
  }

  @Override
  public void setFiltering(boolean isFiltering) {
    // A request equal to the stored value does nothing. Turning filtering off is refused while an
    // operational mode source is set and the mode is MANUAL; turning it on is always applied.
    // Example: stored true, request false, MANUAL mode with a source gives manualAndFilteringOff
    // true, so only the log line runs.
    if (isFiltering != settings.isRemoteControlFilteringEnabled()) {
      boolean isManual = userAccessControl.getCurrentOperationalModeSource() != OperationalModeSource.NONE && 
                         userAccessControl.getCurrentOperationalMode() == OperationalMode.MANUAL;
      boolean manualAndFilteringOff = isManual && !isFiltering;
      Log.info("isManual=" + isManual + ", isFiltering=" + isFiltering);
      if (!manualAndFilteringOff) {
        doSetFiltering(isFiltering);
      }
    } else {
      Log.info("Unchanged filtering. isFiltering=" + isFiltering);
    }
  }

  /**
   * ipTablesAPI.setFiltering returns nothing, so the later steps run whatever its outcome. The
   * setting is written before the event fires because listeners receive !isFiltering(), which
   * reads that setting.
   */
  private void doSetFiltering(boolean isFiltering) {
    ipTablesAPI.setFiltering(isFiltering);
    filterMovementIO.setFiltering(isFiltering);
    settings.setRemoteControlFilteringEnabled(isFiltering);
    userAccessControl.setRemoteControlStatus(!isFiltering);
    eventManager.fireEvent(RemoteControlListener.class, new NotificationStrategy<RemoteControlListener>() {

      @Override
      public void notify(RemoteControlListener listener) {
        listener.remoteControlStateChanged(!isFiltering());
      }
    });
  }
  
  private static class IPTablesAPIStub implements IPTablesAPI {
    @Override
    public void setFiltering(boolean isFiltering) {
    }
  }

  /**
   * Each remote control change is passed on as a privilege change carrying the current user access
   * state.
   */
  private class PrivilegeChangeAdapter implements RemoteControlListener {
    @Override
    public void remoteControlStateChanged(boolean isRemoteControl) {
      eventManager.fireEvent(PrivilegeChangeListener.class, new NotificationStrategy<PrivilegeChangeListener>() {
        @Override
        public void notify(PrivilegeChangeListener privilegeChangeListener) {
          privilegeChangeListener.privilegeChanged(userAccessControl.getCurrentState());
        }
      });    
    }
  }

  private class FilterMovementIO implements ActionFilter {
    private boolean isFiltering;

    void setFiltering(boolean isFiltering) {
      this.isFiltering = isFiltering;
    }

    @Override
    public boolean filter(PinAction action) {
      // Returns true only when filtering is on and the action is not a DefaultInputPinAction
      // carrying PAUSE or STOP. With filtering off it returns false for every action.
      return isFiltering && filterUnlessOneOf(action, InputPinAction.PAUSE, InputPinAction.STOP);
    }

    private boolean filterUnlessOneOf(PinAction action, InputPinAction... options) {
      if (action instanceof DefaultInputPinAction) {
        return EqualsUtil.notEqualsOneOf(((DefaultInputPinAction) action).getInputPinAction(), options);
      } else {
        return true;
      }
    }
  }
}
