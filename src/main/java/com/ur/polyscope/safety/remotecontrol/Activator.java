/*
 * Registers one ServiceBinderImpl as the ServicesBinder OSGi service, plus a PolyScope
 * initialization observer that holds that same instance. Once initialization finishes, the
 * observer asks the registered binder to restore the remote control state.
 */
package com.ur.polyscope.safety.remotecontrol;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.platform.api.PolyScopeInitializationObserverService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
  
  public void start(BundleContext bundleContext) throws Exception {
    
    ServiceBinderImpl serviceBinder = new ServiceBinderImpl();
    bundleContext.registerService(ServicesBinder.class.getName(), serviceBinder, null);
    // The observer gets the very instance registered above, so the restore acts on the published
    // binder.
    ObserverService observerService = new ObserverService(serviceBinder);
    bundleContext.registerService(PolyScopeInitializationObserverService.class,observerService, null);
    
  }
  
  public void stop(BundleContext bundleContext) throws Exception {
  }
  
  private static class ObserverService implements PolyScopeInitializationObserverService {
    
    private final ServiceBinderImpl serviceBinder;
    
    ObserverService(ServiceBinderImpl serviceBinder) {
      this.serviceBinder = serviceBinder;
    }
    public void onInitBegin() {
    }
    
    public void onInitFinished() {
      // Only a finished initialization triggers the restore; the begin and crash callbacks do
      // nothing.
      serviceBinder.restoreRemoteControlStateAfterStart();
    }
    
    public void onInitCrashed(Exception e) {
    }
  }
}
