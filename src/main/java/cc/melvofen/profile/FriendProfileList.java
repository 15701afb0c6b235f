/*
 * Single shared store of the user's friends, SNS friend recommendations, and pending incoming and
 * outgoing friend requests, filled through asynchronous callbacks. loadFriendList fetches the
 * friend list, and loadFriendRequest rebuilds both request maps keyed by SNS id.
 * loadRecommentFriendList fetches SNS friends and keeps only those who are neither friends nor in
 * either request map. The filter reads the request maps as they stand, so pending requests are
 * excluded only if loadFriendRequest has completed first.
 */
package cc.melvofen.profile;

import android.content.Context;

import cc.melvofen.endpoint.EndPointMgr;
import cc.melvofen.endpoint.UserEndPointConnector;
import cc.melvofen.sns.item.FirendInvitaion;
import cc.melvofen.sns.item.FirendRequest;
import cc.melvofen.sns.item.FirendRequestIn;
import cc.melvofen.sns.item.FirendRequestOut;
import cc.melvofen.sns.item.FirendRequestRecommented;
import cc.melvofen.sns.login.SnsMgr;

import com.appspot.melvofen_prd.api.model.MelvofenVosInviteVOList;
import com.appspot.melvofen_prd.api.model.MelvofenVosUserVO;
import com.google.api.client.util.Lists;
import com.google.api.client.util.Maps;
import com.google.api.client.util.Strings;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public enum FriendProfileList
{
	INSTANCE;

	List<FriendProfileItem> mFriendList = Lists.newArrayList();
	List<FirendRequest> mRecommendFriends = Lists.newArrayList();
	Map<String, FirendRequest> mInFriends = Maps.newHashMap();
	Map<String, FirendRequest> mOutFriends = Maps.newHashMap();
			
	public boolean isEmpty()
	{
		return mFriendList.isEmpty();
	}
	
	public void clear()
	{
		mFriendList.clear();
	}

	public void loadFriendList(final Context context, final FriendListDone done)
	{
		EndPointMgr.INSTANCE.loadMyFriend(context, new UserEndPointConnector.FriendListResultDone()
		{			
			@Override
			public void onDone(boolean success, List<FriendProfileItem> friends, EndPointMgr.EndPointError err)
			{
				// Endpoint errors go to errorProcess whether or not the call reports success.
				if (err != EndPointMgr.EndPointError.NONE)
				{
					EndPointMgr.INSTANCE.errorProcess(context, err);
				}
				
				// The fetched list is stored only when a callback is given; a failed load leaves
				// the previous list in place and reports null.
				if (success && done != null)
				{
					mFriendList = friends;
					done.onDone(friends);
				}
				else if (done != null)
				{
					done.onDone(null);
				}
			}
		});
	}
	
	public List<FriendProfileItem> getFriendList()
	{
		// The stored list is whatever the endpoint returned, so a null is turned into an empty
		// list here.
		return mFriendList == null ? Collections.<FriendProfileItem> emptyList() : mFriendList;
	}
	
	public void loadRecommentFriendList(final Context context, final RecommendFriendListDone done)
	{
		SnsMgr.INSTANCE.getFriendList(context, new SnsMgr.FriendListCallback()
		{
			@Override
			public void call(boolean success, List<FirendInvitaion> snsFriendList)
			{
				if (success)
				{
					// A null or empty SNS list is reported as null rather than as an empty
					// recommendation list.
					if (snsFriendList != null && snsFriendList.isEmpty() == false)
					{
						makeRecommendFriend(context, snsFriendList, done);
					}
					else if (done != null)
					{						
						done.onDone(null);
					}					
				}			
				else if (done != null)
				{
					done.onDone(null);
				}
			}
		});
		
	}


	private void makeRecommendFriend(final Context context, final List<FirendInvitaion> snsFriendList, final RecommendFriendListDone done)
	{		
		// Friends are fetched first only when none are held, so the filter always compares against
		// a loaded friend list.
		if (INSTANCE.isEmpty())
		{
			INSTANCE.loadFriendList(context, new FriendProfileList.FriendListDone()
			{				
				@Override
				public void onDone(List<FriendProfileItem> friends) 
				{
					if (friends != null)
					{
						buildRecommendFriend(snsFriendList, friends, done);
					}
					else if (done != null)
					{						
						done.onDone(null);
					}
				}
			});
		}
		else
		{
			List<FriendProfileItem> friends = INSTANCE.getFriendList();
			buildRecommendFriend(snsFriendList, friends, done);
		}
	}

	/**
	 * Friends without an SNS id are left out of the lookup map. For example, with friends a and b,
	 * SNS friends a, c and d, and d in the outgoing map, only c is recommended.
	 */
	protected void buildRecommendFriend(List<FirendInvitaion> snsFriendList, List<FriendProfileItem> friends, RecommendFriendListDone done)
	{
		Map<String, ProfileItem> snsFriendMap = Maps.newHashMap();
		for (ProfileItem friend : friends)
		{
			String snsId = friend.getSnsId();
			if (Strings.isNullOrEmpty(snsId) == false)
				snsFriendMap.put(snsId, friend);
		}
		
		List<FirendRequest> recommendFriends = Lists.newArrayList();
		for (FirendInvitaion snsFriend : snsFriendList)
		{
			String snsId = snsFriend.getSnsId();
			if (snsFriendMap.containsKey(snsId) == false && mOutFriends.containsKey(snsId) == false && mInFriends.containsKey(snsId) == false)				
			{
				recommendFriends.add(new FirendRequestRecommented(snsFriend));
			}
		}		
		
		// The result is stored only when a callback is given.
		if (done != null)
		{
			mRecommendFriends = recommendFriends;
			done.onDone(recommendFriends);
		}
	}
	
	public List<FirendRequest> getRecommentFriendList()
	{
		return mRecommendFriends;
	}

	public void loadFriendRequest(final Context context, final RequestFriendListDone done)
	{
		EndPointMgr.INSTANCE.getFriendInvite(context, new UserEndPointConnector.InviteDone()
		{			
			@Override
			public void onDone(boolean success, MelvofenVosInviteVOList vosInvite, EndPointMgr.EndPointError err)
			{
				if (err != EndPointMgr.EndPointError.NONE)
				{
					EndPointMgr.INSTANCE.errorProcess(context, err);
				}
				
				if (success)
				{
					// Requests without an SNS id are dropped. A repeated SNS id keeps the last
					// entry put into the map.
					Map<String, FirendRequest> inItems = Maps.newHashMap();
					if (vosInvite != null && vosInvite.getInList() != null)
					{
						for (MelvofenVosUserVO userItem : vosInvite.getInList())
						{
							String snsId = userItem.getSnsId();
							if (Strings.isNullOrEmpty(snsId) == false)
							{
								inItems.put(snsId, new FirendRequestIn(userItem));
							}
						}
					}

					Map<String, FirendRequest> outItems = Maps.newHashMap();
					if (vosInvite != null && vosInvite.getOutList() != null)
					{
						for (MelvofenVosUserVO userItem : vosInvite.getOutList())
						{
							String snsId = userItem.getSnsId();
							if (Strings.isNullOrEmpty(snsId) == false)
							{
								outItems.put(snsId, new FirendRequestOut(userItem));
							}
						}
					}
					
					// Both maps are swapped in only after they are fully built. On failure the old
					// maps stay and done is not called.
					mInFriends = inItems;
					mOutFriends = outItems;					
					
					if (done != null)
						done.onDone();
				}
				
			}
		});		
	}	
	
	public boolean isEmptyRequestFriend()
	{
		return mInFriends.isEmpty() && mOutFriends.isEmpty();
	}	
	
	public Map<String, FirendRequest> getInFriendList()
	{
		return mInFriends;
	}	
	
	public Map<String, FirendRequest> getOutFriendList()
	{
		return mOutFriends;
	}
	
	/**
	 * Clears the stored list in place, so the same list object already handed out through onDone
	 * or getRecommentFriendList empties as well.
	 */
	public void clearRecommented()
	{
		mRecommendFriends.clear();
	}
	
	/**
	 * Keys are the SNS ids from loadFriendRequest, so the argument must be an SNS id to match.
	 */
	public boolean containOutFriend(String userId)
	{
		return mOutFriends.containsKey(userId);
	}

	public boolean containInFriend(String userId)
	{
		return mInFriends.containsKey(userId);
	}

	public static interface FriendListDone
	{
		void onDone(List<FriendProfileItem> friends);
	}

	public static interface RequestFriendListDone
	{
		void onDone();
	}
	
	public static interface RecommendFriendListDone
	{
		void onDone(List<FirendRequest> recommendFriends);
	}
}
