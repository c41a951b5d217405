// Stand-in for the host: the event of a new active safety checksum.
package com.ur.polyscope.safety.checksum;

public class ActiveSafetyChecksumEvent {
}
