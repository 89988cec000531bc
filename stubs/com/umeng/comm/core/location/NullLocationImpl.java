// Stand-in for the Umeng community SDK (vendor SDK, not on Maven Central): only the members this app calls.
// A location component that finds no location.
package com.umeng.comm.core.location;

public class NullLocationImpl implements Locateable {
}
