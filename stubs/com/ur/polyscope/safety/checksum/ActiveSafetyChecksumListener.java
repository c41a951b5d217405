// Stand-in for the host: told when the active safety checksum changes.
package com.ur.polyscope.safety.checksum;

public interface ActiveSafetyChecksumListener {

  void activeSafetyChecksumChanged(ActiveSafetyChecksumEvent event);
}
