/*
 * Shows and edits the settings of one discussion group. initData reads the group id from the
 * arguments, passes it to the presenter, and wires the two switches, the name counter and the
 * member grid. The presenter then calls back showRegisterResult, which records the owner id, sets
 * the switch states and fills the grid through MemberAdapter. The grid shows one tile per member
 * plus an add tile, and for the owner a delete tile; the delete tile switches the adapter into a
 * delete mode in which tapping a member asks whether to remove them. Name editing swaps a label
 * row for an edit field and opens the keyboard.
 */
package com.zennotec.cocallmobile.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.cocall.mvp.contract.Register;
import com.zennotec.cocall.model.chat.UserProfile;
import com.zennotec.cocall.model.pojo.ChatSettings;
import com.zennotec.cocall.presenter.ChatSettingPresenter;
import com.zennotec.cocall.util.AppConstants;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocall.util.ResourceConfig;
import com.zennotec.cocall.util.StringUtils;
import com.zennotec.cocallmobile.R;
import com.zennotec.cocallmobile.base.ComponentHostBase;
import com.zennotec.cocallmobile.ui.activity.AddDisGroupAty;
import com.zennotec.cocallmobile.ui.activity.ContactDetailsAty;
import com.zennotec.cocallmobile.ui.activity.FileManagerAty;
import com.zennotec.cocallmobile.ui.dialog.SystemTipDialog;
import com.zennotec.cocallmobile.ui.view.GroupGridView;
import com.zennotec.cocallmobile.ui.view.GroupScrollView;
import com.zennotec.cocallmobile.ui.view.SwitchButton;
import com.zennotec.cocallmobile.util.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组详情
 */
public class DisGroupDetailsFrag extends ComponentHostBase<ChatSettingPresenter> implements Register.RegisterView {
	@BindView(R.id.tv_group_name)
	TextView				mTvGroupName;
	@BindView(R.id.edit_group_name)
	EditText				mEditGroupName;
	@BindView(R.id.tv_input_tap)
	TextView				mTvInputTap;
	@BindView(R.id.tv_dis_group_member)
	TextView				mTvDisGroupMember;
	@BindView(R.id.view_member_show)
	GroupGridView			mViewMemberShow;

	@BindView(R.id.ll_file_manager)
	LinearLayout			mLlFileManager;

	@BindView(R.id.btn_collect_dis_group)
	SwitchButton			mBtnFavSwitch;
	@BindView(R.id.btn_avoid_trouble)
	SwitchButton			mBtnReceiveSwitch;
	@BindView(R.id.iv_edit_groupName)
	ImageView				mIvEditGroupName;
	@BindView(R.id.iv_ensure_groupName)
	ImageView				mIvEnsureGroupName;
	@BindView(R.id.iv_delete_contact_ok)
	ImageView				mIvDeleteContactOk;
	@BindView(R.id.lay_quit_dis_group)
	LinearLayout			mLayQuitDisGroup;
	@BindView(R.id.lay_group_name)
	LinearLayout			mLayGroupName;
	@BindView(R.id.view_scroll_bar)
	GroupScrollView			mViewScrollBar;

	/**
	 * Created by the first showRegisterResult and reused after that. It is null before then, so
	 * every caller checks it first.
	 */
	private MemberAdapter	memberAdapter;

	/**
	 * Owner id from the last showRegisterResult, and null until then. The adapter's getCount and
	 * bindMember call equals on it, so the adapter must not be created before it is set.
	 */
	private Integer			creatorId;

	/**
	 * Compared with creatorId to decide the owner-only tiles, and with member ids to stop users
	 * removing themselves or opening their own details.
	 */
	private Integer			currentUserId;

	private InputMethodManager	inputMethodManager;

	/**
	 * The bundle must hold the group id under the key "id", because initData reads it without a
	 * check.
	 */
	public static DisGroupDetailsFrag newInstance(Bundle bundle) {
		DisGroupDetailsFrag fragment = new DisGroupDetailsFrag();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initViews() {
		createComponent().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_dis_group_details;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Read before setGroupId, whose load can already call showRegisterResult.
		currentUserId = AppPrefs.getUserId();
		// getArguments() is only set when the fragment is created through newInstance.
		String groupId = getArguments().getString("id");
		presenter.setGroupId(groupId);

		mBtnFavSwitch.setImageResources(R.mipmap.setting_on_switch, R.mipmap.setting_off_switch, R.mipmap.setting_cricle_switch);
		mBtnFavSwitch.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				presenter.setMuted(checkState);
			}
		});
		mBtnReceiveSwitch.setImageResources(R.mipmap.setting_on_switch, R.mipmap.setting_off_switch, R.mipmap.setting_cricle_switch);
		mBtnReceiveSwitch.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				presenter.setNotifyEnabled(checkState);
			}
		});
		mEditGroupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// Recounts on every edit, so typing "Team" shows 4/37.
				mTvInputTap.setText(length+"/37");
			}
		});

		inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// A touch that lands on no grid item leaves delete mode.
		mViewMemberShow.setOnTouchInvalidPositionListener(new GroupGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				cancelDeleteMode();
				return false;
			}
		});

		// The file manager entry is shown only when ResourceConfig.isTransmitFile() is true.
		if (ResourceConfig.isTransmitFile()) {
			mLlFileManager.setVisibility(View.VISIBLE);
		} else {
			mLlFileManager.setVisibility(View.GONE);
		}
	}

	@Override
	public void showRegisterResult(ChatSettings chatSettings, boolean isNotifyEnabled, Integer ownerId) {
		this.creatorId = ownerId;
		// The owner gets no quit row. Other members see it, and tapping it calls
		// presenter.dismissGroup.
		if (this.creatorId.equals(currentUserId)) {
			mLayQuitDisGroup.setVisibility(View.GONE);
		} else {
			mLayQuitDisGroup.setVisibility(View.VISIBLE);
		}
		mBtnFavSwitch.setChecked(isNotifyEnabled, true);
		mBtnReceiveSwitch.setChecked(chatSettings.isMuted(), true);

		List<Integer> memberIds = chatSettings.getMemberIds();
		mTvDisGroupMember.setText("讨论组成员("+memberIds.size()+"人)");
		// The first result builds the adapter. Later results swap in the new list and leave delete
		// mode, so the tile positions match the fresh count.
		if (memberAdapter == null) {
			memberAdapter = new MemberAdapter(memberIds);
			mViewMemberShow.setAdapter(memberAdapter);
		} else {
			memberAdapter.setMemberIds(memberIds);
			memberAdapter.inDeleteMode = false;
			memberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A single handler serves five views, and each case maps a view id to its action.
	 */
	@OnClick({ R.id.lay_back, R.id.lay_group_name, R.id.iv_ensure_groupName, R.id.ll_file_manager, R.id.lay_quit_dis_group })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lay_back:
				activity.finish();
				break;

			case R.id.lay_group_name:
				showGroupNameEditor();
				break;

			case R.id.iv_ensure_groupName:
				saveGroupName();
				break;

			case R.id.ll_file_manager:
				Intent intent = new Intent(activity, FileManagerAty.class);
				intent.putExtra("sid", presenter.groupId);
				intent.putExtra("type", 3);
				startActivity(intent);
				break;

			case R.id.lay_quit_dis_group:
				presenter.dismissGroup();
				break;

			default:
				break;
		}
	}

	/**
	 * When the presenter has no name, the field is cleared and the counter reset to 0/37.
	 * Otherwise the field keeps the text that showError put there, and the counter shows its
	 * length. The cursor is moved to the end before the keyboard opens.
	 */
	public void showGroupNameEditor() {
		mEditGroupName.setVisibility(View.VISIBLE);
		mTvInputTap.setVisibility(View.VISIBLE);
		mIvEnsureGroupName.setVisibility(View.VISIBLE);
		mLayGroupName.setVisibility(View.GONE);
		if (StringUtils.isEmpty(presenter.getConversationName())) {
			mEditGroupName.setText("");
			mTvInputTap.setText("0/37");
		} else {
			int inputLength = mEditGroupName.getText().toString().length();
			mTvInputTap.setText(inputLength + "/37");
		}
		mEditGroupName.setSelection(mEditGroupName.getText().length());
		showSoftKeyboard();
	}

	public void saveGroupName() {
		// Surrounding spaces are trimmed, so "  Team  " is sent to renameGroup as "Team". An
		// all-space entry is sent as an empty string.
		String name = mEditGroupName.getText().toString().trim();
		presenter.renameGroup(name);
		mEditGroupName.setVisibility(View.GONE);
		mTvInputTap.setVisibility(View.GONE);
		mIvEnsureGroupName.setVisibility(View.GONE);
		mLayGroupName.setVisibility(View.VISIBLE);
		// The label row is restored before the keyboard is hidden. Both steps run whatever
		// renameGroup does.
		hideSoftKeyboard();
	}

	private void showSoftKeyboard() {
		// The field has to hold focus first, because the input method only opens for the focused
		// view.
		mEditGroupName.setFocusable(true);
		//获取焦点
		mEditGroupName.requestFocus();
		mEditGroupName.requestFocusFromTouch();
		inputMethodManager.showSoftInput(mEditGroupName, 0);
	}

	private void hideSoftKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(mEditGroupName.getWindowToken(), 0);
	}

	/**
	 * Writes the name into both the label and the edit field, so the editor opens prefilled.
	 */
	@Override
	public void showError(String conversationName) {
		mTvGroupName.setText(conversationName);
		mEditGroupName.setText(conversationName);
	}

	@Override
	public void showLoading() {
		// Redraws the tiles from the current list, but only once the grid has an adapter.
		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideLoading() {
		// Closes the hosting activity.
		activity.finish();
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when delete mode was active and has just been left. Otherwise it
		// returns false.
		return cancelDeleteMode();
	}

	/**
	 * Shared by back presses and by touches on empty grid space.
	 */
	public boolean cancelDeleteMode() {
		if (memberAdapter != null && memberAdapter.inDeleteMode) {
			memberAdapter.inDeleteMode = false;
			memberAdapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * Tiles at positions 0 to n-1 are the members in list order. The add tile follows them, and
	 * for the owner a delete tile comes last. In delete mode only the member tiles are shown.
	 */
	class MemberAdapter extends BaseAdapter {
		List<Integer>	memberIds	= new ArrayList<>();
		/**
		 * Last value returned by getCount. gridLayOnClick compares a tapped position with it to
		 * find the add and delete tiles.
		 */
		private int itemCount;
		public boolean	inDeleteMode;

		public MemberAdapter(List<Integer> memberIds) {
			this.memberIds = memberIds;
		}

		public void setMemberIds(List<Integer> memberIds) {
			this.memberIds = memberIds;
		}

		/**
		 * With 3 members the owner gets 5 tiles (add at position 3, delete at 4), and a non-owner
		 * gets 4 tiles (add at 3). In delete mode there are 3.
		 */
		@Override
		public int getCount() {
			if(inDeleteMode){
				itemCount = memberIds.size();
				return itemCount;
			}
			if (creatorId.equals(currentUserId)) {
				itemCount = memberIds.size() + 2;
				return itemCount;
			} else {
				itemCount = memberIds.size() + 1;
				return itemCount;
			}
		}

		@Override
		public Object getItem(int position) {
			// Only valid for member positions, because the extra tiles have no entry in memberIds.
			return memberIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			MemberHolder holder;
			// Cells are recycled, and each one keeps its holder as its tag, so inflation and
			// binding happen once per cell.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.cell_member_grid_item, parent, false);
				holder = new MemberHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (MemberHolder) convertView.getTag();
			}

			if (inDeleteMode) {
				holder.mIvDelMember.setVisibility(View.VISIBLE);
				bindMember(holder, position);
			} else {
				holder.mIvDelMember.setVisibility(View.GONE);
				holder.mIvCreator.setVisibility(View.GONE);
				// Clears any avatar left on a recycled cell before it is reused for an extra tile
				// or bound to a member again.
				AvatarLoader.clear(holder.mIvHeadPic);
				if (currentUserId.equals(creatorId)) {
					if (position == getCount() - 1) {
						holder.mIvHeadPic.setImageResource(R.mipmap.ic_group_del);
						holder.mTvHeadPicName.setText("删除");
						// The tile's position is stored on the clickable layout, and
						// gridLayOnClick reads it back.
						holder.mLayDisGroupMember.setTag(position);
					} else if (position == getCount() - 2) {
						holder.mIvHeadPic.setImageResource(R.mipmap.ic_group_add);
						holder.mTvHeadPicName.setText("添加");
						holder.mLayDisGroupMember.setTag(position);
					} else {
						bindMember(holder, position);
					}
				} else {
					if (position == getCount() - 1) {
						holder.mIvHeadPic.setImageResource(R.mipmap.ic_group_add);
						holder.mTvHeadPicName.setText("添加");
						holder.mLayDisGroupMember.setTag(position);
					} else {
						bindMember(holder, position);
					}
				}
			}
			return convertView;
		}

		/**
		 * Looks up the member's profile through the presenter, loads the avatar and the name, and
		 * shows the creator mark only on the owner's tile. The position is stored as the tag for
		 * click handling.
		 */
		public void bindMember(MemberHolder holder, final Integer position) {
			int userId = memberIds.get(position);
			UserProfile profile = presenter.getUser(userId);
			int type = profile.getType();
			String name = profile.getName();

			AvatarLoader.loadAvatar(DisGroupDetailsFrag.this,holder.mIvHeadPic,userId,type, Long.valueOf(profile.getUserId()));
			holder.mTvHeadPicName.setText(name);

			if (creatorId.equals(userId)) {
				holder.mIvCreator.setVisibility(View.VISIBLE);
			} else {
				holder.mIvCreator.setVisibility(View.GONE);
			}
			holder.mLayDisGroupMember.setTag(position);
		}

		class MemberHolder {
			@BindView(R.id.lay_dis_group_member)
			View		mLayDisGroupMember;
			@BindView(R.id.iv_head_pic)
			ImageView	mIvHeadPic;
			@BindView(R.id.iv_creator)
			ImageView	mIvCreator;
			@BindView(R.id.iv_del_member)
			ImageView	mIvDelMember;
			@BindView(R.id.tv_head_pic_name)
			TextView	mTvHeadPicName;

			public MemberHolder(View view) {
				ButterKnife.bind(this, view);
			}

			@OnClick({R.id.lay_dis_group_member})
			public void gridLayOnClick(View view) {
				// The tag is the Integer position set in getView or bindMember, and the cast
				// unboxes it.
				final int position = ((int) view.getTag());
				if (inDeleteMode) {
					final int memberId = memberIds.get(position);
					// Tapping your own tile only shows a notice. Any other member gets a yes-or-no
					// dialog, and confirming it passes that member's id to
					// presenter.transferOwner.
					if (memberId == currentUserId) {
						SystemTipDialog dialog = new SystemTipDialog.Builder(activity, "i_know").setTitle("讨论组移除人").setContent("讨论组中，无法移除自己").build();
						dialog.show();
					} else {
						String userName = presenter.getUser(memberId).getName();

						SystemTipDialog dialog = new SystemTipDialog.Builder(activity, "yes_or_no").setTitle("讨论组移除人").setContent("确认将 " + userName + " 请出讨论组").setListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								presenter.transferOwner(memberId);
							}
						}).build();
						dialog.show();
					}
				} else {
					if (currentUserId.equals(creatorId)) {
						// Uses the count cached by getCount. With 3 members the owner has
						// itemCount 5, so position 4 enters delete mode and position 3 opens the
						// add screen.
						if (position == itemCount - 1) {
							inDeleteMode = true;
							// Redrawing makes getCount drop the extra tiles and makes every cell
							// show its delete marker.
							memberAdapter.notifyDataSetChanged();
							return;
						} else if (position == itemCount - 2) {
							Intent intent = new Intent(activity, AddDisGroupAty.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "type_add_to_group");
							bundle.putString("groupId", presenter.groupId);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);
							return;
						}
					} else {
						if (position == itemCount - 1) {
							Intent intent = new Intent(activity, AddDisGroupAty.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "type_add_to_group");
							bundle.putString("groupId", presenter.groupId);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.dialog_slide_top_in, 0);
							return;
						}
					}

					// Reaching this line means the tapped position is a member tile.
					int memberId = memberIds.get(position);
					// 如果id相同并且AppConstants.enabled为false，不能进入
					if (!currentUserId.equals(memberId) || AppConstants.enabled) {
						Intent intent = new Intent(activity, ContactDetailsAty.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", memberId);
						bundle.putBoolean("isShow", true);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}
			}
		}
	}
}
