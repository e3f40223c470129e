/*
 * Has no state or behaviour of its own; only its type distinguishes it.
 */
package com.zennotec.cocall.model.dto;

public class EmptyRecord {
}
