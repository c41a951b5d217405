/*
 * Turns remote control filtering on or off by running iptables shell commands through
 * BashScriptRunner. On eth0, NAT rules redirect TCP port 29999 to 29919 and ports 30001, 30002 and
 * 30003 to 30011, 30012 and 30013, and INPUT rules reset TCP connections to 29999 and to
 * 30001–30003. Each IptableCMD bundles the lookup, insert and delete command for one rule.
 * setFiltering reads each rule's state through getState, whose answers are cached for 20 seconds
 * in stateCache, then calls enableFilter or disableFilter, which refresh the cache on success. Any
 * failed step ends in one error dialog and an error log.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.swing.dialog.OkDialogListener;
import com.ur.util.commandline.BashScriptRunner;
import com.ur.util.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class IPTablesAPIImpl implements IPTablesAPI {
  
  static final String ENABLE_DASHBOARD_REDIRECT = "iptables -t nat -I PREROUTING " +
                                              "-i eth0 " +
                                              "-p tcp --dport 29999 " +
                                              "-j REDIRECT --to-ports 29919";
  
  static final String ENABLE_DASHBOARD_REJECT = "iptables -I INPUT -i eth0 " +
                                            "-p tcp --dport 29999 " +
                                            "-j REJECT --reject-with tcp-reset";
  
  static final String DISABLE_DASHBOARD_REDIRECT = "iptables -t nat -D PREROUTING " +
                                               "-i eth0 " +
                                               "-p tcp --dport 29999 " +
                                               "-j REDIRECT --to-ports 29919";
  
  static final String DISABLE_DASHBOARD_REJECT = "iptables -D INPUT -i eth0 " +
                                             "-p tcp --dport 29999 " +
                                             "-j REJECT --reject-with tcp-reset";
  
  /**
   * Lookups print a line count; wc -l yields 0 when no rule matches, and getState reads any value
   * above 0 as filter_on.
   */
  static final String LOOKUP_DASHBOARD_REDIRECT = "iptables -t nat -L | grep -E 'REDIRECT.* tcp dpt:29999' | wc -l";
  
  static final String LOOKUP_DASHBOARD_REJECT = "iptables -L | grep -E 'REJECT.* tcp dpt:29999' | wc -l";
  
  static final String ENABLE_CONTROLLER_REDIRECT_PRI = "iptables -t nat -I PREROUTING " +
                                                       "-i eth0 " +
                                                       "-p tcp --dport 30001 " +
                                                       "-j REDIRECT --to-ports 30011";
  
  static final String ENABLE_CONTROLLER_REDIRECT_SEC = "iptables -t nat -I PREROUTING " +
                                                       "-i eth0 " +
                                                       "-p tcp --dport 30002 " +
                                                       "-j REDIRECT --to-ports 30012";
  static final String ENABLE_CONTROLLER_REDIRECT_RTE = "iptables -t nat -I PREROUTING " +
                                                       "-i eth0 " +
                                                       "-p tcp --dport 30003 " +
                                                       "-j REDIRECT --to-ports 30013";
  
  /**
   * Inserted at position 1 so it sits at the top of INPUT; the matching delete below finds it by
   * rule spec, not by position.
   */
  static final String ENABLE_CONTROLLER_REJECT = "iptables -I INPUT 1 -i eth0 " +
                                             "-p tcp --dport 30001:30003 " +
                                             "-j REJECT --reject-with tcp-reset";
  
  static final String DISABLE_CONTROLLER_REDIRECT_PRI = "iptables -t nat -D PREROUTING " +
                                                        "-i eth0 " +
                                                        "-p tcp --dport 30001 " +
                                                        "-j REDIRECT --to-ports 30011";
  
  static final String DISABLE_CONTROLLER_REDIRECT_SEC = "iptables -t nat -D PREROUTING " +
                                                        "-i eth0 " +
                                                        "-p tcp --dport 30002 " +
                                                        "-j REDIRECT --to-ports 30012";
  
  static final String DISABLE_CONTROLLER_REDIRECT_RTE = "iptables -t nat -D PREROUTING " +
                                                        "-i eth0 " +
                                                        "-p tcp --dport 30003 " +
                                                        "-j REDIRECT --to-ports 30013";
  
  static final String DISABLE_CONTROLLER_REJECT = "iptables -D INPUT -i eth0 " +
                                              "-p tcp --dport 30001:30003 " +
                                              "-j REJECT --reject-with tcp-reset";
  
  static final String LOOKUP_CONTROLLER_REDIRECT_PRI = "iptables -t nat -L | grep -E 'REDIRECT.* tcp dpt:30001' | wc -l";
  
  static final String LOOKUP_CONTROLLER_REDIRECT_SEC = "iptables -t nat -L | grep -E 'REDIRECT.* tcp dpt:30002' | wc -l";
  
  static final String LOOKUP_CONTROLLER_REDIRECT_RTE = "iptables -t nat -L | grep -E 'REDIRECT.* tcp dpt:30003' | wc -l";
  
  /**
   * iptables -L shows a port range as dpts:first:last, unlike the single-port dpt: form grepped by
   * the other lookups.
   */
  static final String LOOKUP_CONTROLLER_REJECT = "iptables -L | grep -E 'REJECT.* tcp dpts:30001:30003' | wc -l";

  /**
   * filter_on and filter_off come from a successful lookup; unknown is returned only when the
   * lookup throws, and it is never cached.
   */
  enum rc_state {
    filter_on,
    filter_off,
    unknown
  }
  
  /**
   * Each constant pairs one rule with the shell command that counts it, the one that inserts it
   * and the one that deletes one copy of it.
   */
  enum IptableCMD {
    dashboard_api(LOOKUP_DASHBOARD_REDIRECT, ENABLE_DASHBOARD_REDIRECT, DISABLE_DASHBOARD_REDIRECT),
    primary_api(LOOKUP_CONTROLLER_REDIRECT_PRI, ENABLE_CONTROLLER_REDIRECT_PRI, DISABLE_CONTROLLER_REDIRECT_PRI),
    secondary_api(LOOKUP_CONTROLLER_REDIRECT_SEC, ENABLE_CONTROLLER_REDIRECT_SEC, DISABLE_CONTROLLER_REDIRECT_SEC),
    realtime_api(LOOKUP_CONTROLLER_REDIRECT_RTE, ENABLE_CONTROLLER_REDIRECT_RTE, DISABLE_CONTROLLER_REDIRECT_RTE),
    reject_controller(LOOKUP_CONTROLLER_REJECT, ENABLE_CONTROLLER_REJECT, DISABLE_CONTROLLER_REJECT),
    reject_dashboard(LOOKUP_DASHBOARD_REJECT, ENABLE_DASHBOARD_REJECT, DISABLE_DASHBOARD_REJECT);

    String lookup;
    String enable;
    String disable;
  
    IptableCMD( String lookup, String  enable, String disable) {
      this.lookup = lookup;
      this.enable = enable;
      this.disable = disable;
    }
  }
  
  /**
   * These descriptions appear only in log messages.
   */
  private static final String CONTROLLER_DESC = "robot controller";
  private static final String DASHBOARD_DESC = "DashBoard server";
  
  private final TextResource textResource;
  /**
   * Last known state per rule; entries are written by getState, enableFilter and disableFilter and
   * expire after StateCacheElement.cacheTTL.
   */
  private final Map<IptableCMD, StateCacheElement> stateCache;
  private final ErrorDialogCreator dialogCreator;
  
  IPTablesAPIImpl(TextResource textResource, ErrorDialogCreator dialogCreator) {
    this.textResource = textResource;
    this.dialogCreator = dialogCreator;
    stateCache = new HashMap<IptableCMD, StateCacheElement>();
  }

  @Override
  public void setFiltering(boolean doFiltering) {
    Log.info("doFiltering=" + doFiltering);
    boolean updateSucceeded = true;
    // Only a filter_off reading leads to enableFilter, so a rule already present is not inserted
    // twice. A filter_on or unknown reading leaves the rule as it is and does not clear
    // updateSucceeded. Redirects are inserted before the reject rules.
    if(doFiltering) {
      //Check and turn on filter: DashboardAPI, primary, secondary, realtime API and reject rules when filter is on.
      if (getState(IptableCMD.dashboard_api, IPTablesAPIImpl.DASHBOARD_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.dashboard_api, IPTablesAPIImpl.DASHBOARD_DESC);
      }
      if (getState(IptableCMD.primary_api, IPTablesAPIImpl.CONTROLLER_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.primary_api, IPTablesAPIImpl.CONTROLLER_DESC);
      }
      if (getState(IptableCMD.secondary_api, IPTablesAPIImpl.CONTROLLER_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.secondary_api, IPTablesAPIImpl.CONTROLLER_DESC);
      }
      if (getState(IptableCMD.realtime_api, IPTablesAPIImpl.CONTROLLER_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.realtime_api, IPTablesAPIImpl.CONTROLLER_DESC);
      }
      if (getState(IptableCMD.reject_dashboard, IPTablesAPIImpl.DASHBOARD_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.reject_dashboard, IPTablesAPIImpl.DASHBOARD_DESC);
      }
      if (getState(IptableCMD.reject_controller, IPTablesAPIImpl.CONTROLLER_DESC).equals(rc_state.filter_off)){
        updateSucceeded &= enableFilter(IptableCMD.reject_controller, IPTablesAPIImpl.CONTROLLER_DESC);
      }
    }else{
      // The non-short-circuit &= evaluates every disableFilter call, so all six deletions run even
      // after one fails. No state is read first, because each delete loops until no copy is left.
      updateSucceeded &= disableFilter(IptableCMD.reject_controller, CONTROLLER_DESC);
      updateSucceeded &= disableFilter(IptableCMD.reject_dashboard, DASHBOARD_DESC);
      updateSucceeded &= disableFilter(IptableCMD.dashboard_api, DASHBOARD_DESC);
      updateSucceeded &= disableFilter(IptableCMD.primary_api, CONTROLLER_DESC);
      updateSucceeded &= disableFilter(IptableCMD.secondary_api, CONTROLLER_DESC);
      updateSucceeded &= disableFilter(IptableCMD.realtime_api, CONTROLLER_DESC);
    }
    // One dialog covers any number of failed steps.
    if (!updateSucceeded) {
      showErrorDialog();
      Log.error("Remote control filtering is in an unknown state.");
    }
  }

  /**
   * An unexpired cache entry answers without running a shell command. Otherwise the lookup's count
   * is parsed: for output "2\n", trim gives 2 > 0, so filter_on is cached, while "0" or null gives
   * filter_off. Non-numeric output throws NumberFormatException, which lands in the catch and
   * yields unknown without caching, so the next call runs the lookup again.
   */
  rc_state getState(IptableCMD cmd, String description) {
    StateCacheElement cacheElement = stateCache.get(cmd);
    if (cacheElement != null && !cacheElement.isExpired()) {
      return cacheElement.state;
    }
    // Script output goes to an in-memory stream that is closed in finally on every path.
    PrintStream scriptOutputGrabber = new PrintStream(new ByteArrayOutputStream());
    BashScriptRunner scriptRunner = new BashScriptRunner(cmd.lookup, scriptOutputGrabber);
    try {
      scriptRunner.execute();
      String output = scriptRunner.getOutputString();
      if (output != null && Integer.valueOf(output.trim()) > 0) {
        cacheElement = new StateCacheElement(rc_state.filter_on);
      } else {
        cacheElement = new StateCacheElement(rc_state.filter_off);
      }
      stateCache.put(cmd, cacheElement);
      return cacheElement.state;
    } catch (Exception e) {
      Log.error("Could not read remote control filtering for " + description + ", script: '" + cmd.lookup +
                "': " + e.toString());
      return rc_state.unknown;
    } finally {
      scriptOutputGrabber.close();
    }
  }

  /**
   * Runs the insert command once and reports success only for exit code 0, caching filter_on in
   * that case. On a non-zero exit or an exception nothing is cached, so any earlier entry stays
   * until it expires.
   */
  boolean enableFilter(IptableCMD cmd, String description) {
    PrintStream scriptOutputGrabber = new PrintStream(new ByteArrayOutputStream());
    BashScriptRunner scriptRunner = new BashScriptRunner(cmd.enable, scriptOutputGrabber);
    try {
      scriptRunner.execute();
      if (scriptRunner.getReturnVal() == 0) {
        stateCache.put(cmd, new StateCacheElement(rc_state.filter_on));
        return true;
      } else {
        Log.error("Could not set remote control filtering for " + description + ": " + scriptRunner.getErrorString() + ", script: '" + cmd.enable + "'");
      }
    } catch (Exception e) {
      Log.error("Could not set remote control filtering for " + description + ": " + e.getMessage());
      return false;
    } finally {
      scriptOutputGrabber.close();
    }
    return false;
  }

  /**
   * Each delete run removes a single matching rule, so the command repeats while it exits with 0.
   * Example: with two copies present, runs one and two exit 0 and the third fails. That failure
   * counts as success, caching filter_off, only when its error text says no rule matched. Any
   * other error text, or an exception, returns false without touching the cache.
   */
  boolean disableFilter(IptableCMD cmd, String description) {
    PrintStream scriptOutputGrabber = new PrintStream(new ByteArrayOutputStream());
    BashScriptRunner scriptRunner = new BashScriptRunner(cmd.disable, scriptOutputGrabber);
    // Keep deleting until iptables reports "No chain/target/match by that name",
    // meaning no matching rules are left to delete
    try {
      // The do-while runs the delete at least once even when no copy exists, which then yields the
      // expected not-found error.
      do {
        scriptRunner.execute();
      } while(scriptRunner.getReturnVal()==0);
      if (scriptRunner.getErrorString().contains("No chain/target/match by that name")) {
        stateCache.put(cmd,new StateCacheElement(rc_state.filter_off));
        return true;
      } else {
        Log.error("Could not disable remote control filtering for " + description + ": " + scriptRunner.getErrorString()+ ", script: '" + cmd.disable + "'");
      }
    } catch (Exception e) {
      Log.error("Could not disable remote control filtering for " + description + ": " + e.getMessage());
      return false;
    } finally {
      scriptOutputGrabber.close();
    }
    return false;
  }

  private void showErrorDialog() {
    dialogCreator.showErrorDialog(new ErrorMessage(textResource.unableToEnableRemoteControlSafetyTitle(),
                                               textResource.unableToEnableRemoteControlSafetyExplanation()),
                              new OkDialogListener());
  }

  /**
   * A cached rule state with its own expiry time, fixed when the element is created.
   */
  private static class StateCacheElement {
    
    /**
     * Milliseconds: 20000 ms gives each entry a 20-second life. The field is static and shared by
     * all entries.
     */
    static long cacheTTL = 20000;
    rc_state state;
    long expirationTimeStamp;
    
    StateCacheElement(rc_state state) {
      this.state = state;
      this.expirationTimeStamp = System.currentTimeMillis() + cacheTTL;
    }
    
    boolean isExpired() {
      // The comparison is strictly greater, so an entry is still valid at exactly its expiry
      // millisecond.
      return System.currentTimeMillis() > expirationTimeStamp;
    }
  }
}
