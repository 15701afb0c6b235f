package cc.melvofen.sns;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.melvofen.R;
import cc.melvofen.data.UserItemParam;
import cc.melvofen.dialog.YoDialog;
import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.more.TipBox;
import cc.melvofen.profile.FriendProfileItem;
import cc.melvofen.profile.FriendProfileList;
import cc.melvofen.profile.MyProfile;
import cc.melvofen.profile.ProfileActivity;
import cc.melvofen.sns.item.FirendRequest;
import cc.melvofen.sns.item.FirendRequestIn;
import cc.melvofen.sns.item.FirendRequestOut;
import cc.melvofen.sns.item.FirendRequestRecommented;
import cc.melvofen.sns.item.FirendRequestSearch;
import cc.melvofen.sns.login.SnsMgr;
import cc.melvofen.spot.SpotMgr;

import com.appspot.melvofen_prd.api.model.MelvofenVosResultVO;
import com.google.api.client.util.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Friend tabs over one list: my friends (after an invite row), or the friend requests with search
 * results, requests in and out and recommended SNS friends, each section under a header row.
 */
public class FriendFragmentIcs extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The tabs, each with its tab button; a value travels as the "friend_tab" extra.
	 */
	public enum FriendTabIcsItems {
		MY_FRIEND(R.id.btn_tab_my_friend),
		FRIEND_REQUEST(R.id.btn_tab_friend_request);

		final int tabRes;

		FriendTabIcsItems(int tabRes) {
			this.tabRes = tabRes;
		}
	}

	private ViewGroup mContainer;
	private View mSearchBar;
	private EditText mEtSearch;
	private FriendAdapter mAdapter;
	/** FriendProfileItem rows on MY_FRIEND, FirendRequest rows on FRIEND_REQUEST. */
	private final List<Object> mRows = Lists.newArrayList();
	private FriendTabIcsItems mTab = FriendTabIcsItems.MY_FRIEND;
	/** Null until a search has answered. */
	private List<FirendRequest> mSearchItems;

	public static FriendFragmentIcs newInstance(FriendTabIcsItems tab) {
		FriendFragmentIcs fragment = new FriendFragmentIcs();
		Bundle args = new Bundle();
		args.putSerializable("friend_tab", tab);
		fragment.setArguments(args);
		return fragment;
	}

	public FriendFragmentIcs() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = (ViewGroup) inflater.inflate(R.layout.friend_fragment, container, false);

		TipBox tipBox = (TipBox) mContainer.findViewById(R.id.inc_tipbox);
		tipBox.init(TipBox.TipView.FRIEND);

		for (FriendTabIcsItems tab : FriendTabIcsItems.values()) {
			mContainer.findViewById(tab.tabRes).setOnClickListener(this);
		}
		mSearchBar = mContainer.findViewById(R.id.ll_friend_search);
		mEtSearch = (EditText) mContainer.findViewById(R.id.et_search_word);
		mContainer.findViewById(R.id.btn_search).setOnClickListener(this);

		ListView listView = (ListView) mContainer.findViewById(R.id.lv_friend_list);
		mAdapter = new FriendAdapter(getActivity(), mRows);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		FriendTabIcsItems tab = (FriendTabIcsItems) getArguments().getSerializable("friend_tab");
		selectTab(tab != null ? tab : mTab);
		return mContainer;
	}

	/**
	 * Reloads the open tab, so changes made on a profile or by an invite show on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadTab();
	}

	private void selectTab(FriendTabIcsItems tab) {
		mTab = tab;
		for (FriendTabIcsItems item : FriendTabIcsItems.values()) {
			mContainer.findViewById(item.tabRes).setSelected(item == tab);
		}
		mSearchBar.setVisibility(tab == FriendTabIcsItems.FRIEND_REQUEST ? View.VISIBLE : View.GONE);
		updateRows();
	}

	private void loadTab() {
		final Activity activity = getActivity();
		if (mTab == FriendTabIcsItems.MY_FRIEND) {
			FriendProfileList.INSTANCE.loadFriendList(activity, new FriendProfileList.FriendListDone() {
				@Override
				public void onDone(List<FriendProfileItem> friends) {
					updateRows();
				}
			});
		} else {
			MyProfile.INSTANCE.confrimBadge(activity, null, MyProfile.BadgeItem.FRIEND_REQUEST);
			// Recommendations leave out people with a request, so they are built after the requests.
			FriendProfileList.INSTANCE.loadFriendRequest(activity, new FriendProfileList.RequestFriendListDone() {
				@Override
				public void onDone() {
					updateRows();
					FriendProfileList.INSTANCE.loadRecommentFriendList(activity,
							new FriendProfileList.RecommendFriendListDone() {
								@Override
								public void onDone(List<FirendRequest> recommendFriends) {
									updateRows();
								}
							});
				}
			});
		}
	}

	/**
	 * Rebuilds the rows of the open tab from FriendProfileList and the last search.
	 */
	private void updateRows() {
		if (getActivity() == null || mAdapter == null) {
			return;
		}
		mRows.clear();
		if (mTab == FriendTabIcsItems.MY_FRIEND) {
			mRows.add(new FriendProfileItem(true));
			mRows.addAll(FriendProfileList.INSTANCE.getFriendList());
		} else {
			if (mSearchItems != null) {
				addSection(new FirendRequestSearch(mSearchItems.size()), mSearchItems);
			}
			Collection<FirendRequest> in = FriendProfileList.INSTANCE.getInFriendList().values();
			addSection(new FirendRequestIn(in.size()), in);
			Collection<FirendRequest> out = FriendProfileList.INSTANCE.getOutFriendList().values();
			addSection(new FirendRequestOut(out.size()), out);
			List<FirendRequest> recommend = FriendProfileList.INSTANCE.getRecommentFriendList();
			addSection(new FirendRequestRecommented(recommend.size()), recommend);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void addSection(FirendRequest header, Collection<FirendRequest> items) {
		mRows.add(header);
		mRows.addAll(items);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_search) {
			searchFriend();
		} else if (id == R.id.btn_friend_action || id == R.id.btn_friend_action2) {
			onRowAction(id, v.getTag());
		} else {
			for (FriendTabIcsItems tab : FriendTabIcsItems.values()) {
				if (tab.tabRes == id) {
					selectTab(tab);
					loadTab();
				}
			}
		}
	}

	private void searchFriend() {
		final Activity activity = getActivity();
		String key = mEtSearch.getText().toString().trim();
		EndPointMgr.INSTANCE.searchFriend(activity, new UserItemParam(null), key,
				new UserEndPointConnector.SearchFriendDone() {
					@Override
					public void onDone(boolean success, List<FirendRequest> friends,
							SpotMgr.PageConfig config, EndPointMgr.EndPointError err) {
						if (err != EndPointMgr.EndPointError.NONE) {
							EndPointMgr.INSTANCE.errorProcess(activity, err);
						}
						if (success) {
							mSearchItems = friends;
							updateRows();
						}
					}
				});
	}

	/**
	 * The row buttons: a message to a friend, accept or ignore a request in, cancel one out, invite
	 * a recommended friend or add a searched user.
	 */
	private void onRowAction(int buttonId, Object item) {
		final Activity activity = getActivity();
		if (item instanceof FriendProfileItem) {
			sendYo(activity, (FriendProfileItem) item);
			return;
		}
		FirendRequest request = (FirendRequest) item;
		String userId = request.getUserId();
		UserEndPointConnector.ResultDone done = new UserEndPointConnector.ResultDone() {
			@Override
			public void onDone(boolean success, MelvofenVosResultVO result, EndPointMgr.EndPointError err) {
				if (err != EndPointMgr.EndPointError.NONE) {
					EndPointMgr.INSTANCE.errorProcess(activity, err);
				}
				if (success) {
					loadTab();
					// The search rows show the relation as it was when searched.
					if (mSearchItems != null) {
						searchFriend();
					}
				} else {
					Toast.makeText(activity, R.string.friend_toast_fail, Toast.LENGTH_SHORT).show();
				}
			}
		};
		if (request instanceof FirendRequestIn) {
			if (buttonId == R.id.btn_friend_action) {
				EndPointMgr.INSTANCE.acceptFriend(activity, userId, done);
			} else {
				EndPointMgr.INSTANCE.disregardInvite(activity, userId, done);
			}
		} else if (request instanceof FirendRequestOut) {
			EndPointMgr.INSTANCE.cancelInvite(activity, userId, done);
		} else if (request instanceof FirendRequestRecommented) {
			// A recommended friend's id is the SNS id.
			EndPointMgr.INSTANCE.sendRecommentedInvite(activity, userId, done);
		} else {
			EndPointMgr.INSTANCE.sendInvite(activity, userId, done);
		}
	}

	private void sendYo(final Activity activity, final FriendProfileItem friend) {
		final YoDialog dlg = new YoDialog(activity, null);
		dlg.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EndPointMgr.INSTANCE.sendYo(activity, friend.getUserId(), dlg.getMessage(),
						new UserEndPointConnector.ResultDone() {
							@Override
							public void onDone(boolean success, MelvofenVosResultVO result,
									EndPointMgr.EndPointError err) {
								if (err != EndPointMgr.EndPointError.NONE) {
									EndPointMgr.INSTANCE.errorProcess(activity, err);
								}
								Toast.makeText(activity, success ? R.string.friend_toast_yo_sent
										: R.string.friend_toast_fail, Toast.LENGTH_SHORT).show();
							}
						});
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	/**
	 * The invite row opens the invite dialog; a user's row opens the profile. Header rows and
	 * recommended SNS friends, who are not users yet, open nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = mAdapter.getItem(position);
		String userId;
		boolean active;
		if (item instanceof FriendProfileItem) {
			FriendProfileItem friend = (FriendProfileItem) item;
			if (friend.isInviteUi()) {
				SnsMgr.INSTANCE.friendInvite(getActivity());
				return;
			}
			userId = friend.getUserId();
			active = friend.isActivate();
		} else {
			FirendRequest request = (FirendRequest) item;
			if (request.getStyle() == FirendRequest.STYLE.HEAD || request instanceof FirendRequestRecommented) {
				return;
			}
			userId = request.getUserId();
			active = request.isActivate();
		}
		if (!active) {
			Toast.makeText(getActivity(), R.string.toast_drop_out_member, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(getActivity(), ProfileActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
		}
	}

	/**
	 * One row layout for all rows: the name or header text, and up to two action buttons.
	 */
	class FriendAdapter extends ArrayAdapter<Object> {

		LayoutInflater mInflater;

		public FriendAdapter(Context context, List<Object> items) {
			super(context, R.layout.friend_list_item, items);
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friend_list_item, parent, false);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_friend_name);
			Button btnAction = (Button) convertView.findViewById(R.id.btn_friend_action);
			Button btnAction2 = (Button) convertView.findViewById(R.id.btn_friend_action2);
			// A recycled row may still show another item's buttons.
			btnAction.setVisibility(View.GONE);
			btnAction2.setVisibility(View.GONE);

			Object item = getItem(position);
			if (item instanceof FriendProfileItem) {
				FriendProfileItem friend = (FriendProfileItem) item;
				if (friend.isInviteUi()) {
					tvName.setText(R.string.friend_invite_row);
				} else {
					tvName.setText(friend.getName());
					if (!friend.isBlockMessageUser()) {
						showButton(btnAction, R.string.message_box_title, friend);
					}
				}
			} else {
				FirendRequest request = (FirendRequest) item;
				if (request.getStyle() == FirendRequest.STYLE.HEAD) {
					tvName.setText(request.getHeaderMessage(getContext()));
				} else {
					tvName.setText(request.getName());
					if (request instanceof FirendRequestIn) {
						showButton(btnAction, R.string.friend_accept, request);
						showButton(btnAction2, R.string.friend_disregard, request);
					} else if (request instanceof FirendRequestOut) {
						showButton(btnAction, R.string.common_cancel, request);
					} else if (request instanceof FirendRequestRecommented) {
						showButton(btnAction, R.string.friend_invite, request);
					} else if (!request.isFriend() && !request.isInviteIn() && !request.isInviteOut()) {
						showButton(btnAction, R.string.action_add_friend, request);
					}
				}
			}
			return convertView;
		}

		private void showButton(Button button, int textRes, Object item) {
			button.setVisibility(View.VISIBLE);
			button.setText(textRes);
			button.setTag(item);
			button.setOnClickListener(FriendFragmentIcs.this);
		}
	}
}
