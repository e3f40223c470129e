package com.zennotec.cocall.client;

/**
 * Adds nothing of its own. Its superclass, a shrunk library class, could not be identified and
 * nothing in the app uses this class.
 */
public class LegacyClient {
}
