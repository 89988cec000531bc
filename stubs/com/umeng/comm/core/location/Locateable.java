// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// The location component type the community SDK accepts.
package com.umeng.comm.core.location;

public interface Locateable {
}
