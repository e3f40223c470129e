/*
 * Declares four callbacks a tip dialog can report through: a proceed check, dismissal, entered
 * text and a selected index.
 */
package com.zennotec.cocallmobile.ui.view;

public interface TipCallback {
    boolean canProceed();

    void onDismiss();

    void onInput(String confPwd);

    void onSelect(int index);
}
