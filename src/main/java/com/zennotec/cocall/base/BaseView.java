/*
 * Marker type with no methods, used to type presenters by their view.
 */
package com.zennotec.cocall.base;

public interface BaseView {
}
