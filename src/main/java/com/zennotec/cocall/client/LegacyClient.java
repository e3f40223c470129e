package com.zennotec.cocall.client;

import com.a.a.a.b;

/**
 * Adds nothing of its own. Every member and all behaviour come from the superclass.
 */
public class LegacyClient extends b {
}
