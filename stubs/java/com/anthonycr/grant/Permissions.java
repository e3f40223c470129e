// Stand-in for Grant (com.anthonycr.grant), a library not served by Maven Central.
// Written from the calls the app makes, on top of ContextCompat / ActivityCompat.
package com.anthonycr.grant;

/** The outcome of one permission. */
enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
