/*
 * Declares an empty abstract base for Android services; it adds no members.
 */
package com.zennotec.android.commons.notice;

import android.app.Service;

public abstract class AbstractNoticeService extends Service {

}
