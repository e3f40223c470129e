/*
 * Declares an AvatarView presenter with no members of its own, so all of its behaviour comes from
 * BasePresenter.
 */
package com.zennotec.cocall.presenter;

import com.zennotec.cocall.base.BasePresenter;
import com.zennotec.cocall.mvp.contract.Avatar;
import com.zennotec.cocall.mvp.contract.AvatarView;

public class SimplePresenter extends BasePresenter<AvatarView> implements Avatar {

}
