/*
 * Shows one second-hand post with its picture carousel, details and comments. The poster can edit,
 * mark sold or delete it, and any user can comment or reply. The activity only hosts
 * SecondHandInfoFragment. That fragment reads info_id and type from the launching intent in
 * initViews. loadDetail then fills the header views and sets the poster id and sold flag that
 * onCreateOptionsMenu reads. It either shows the embedded comments or calls loadComments. Comments
 * go through CommentActivity (request 1011) and edits through SecondAddActivity (request 1009).
 * Delete, sold and comment removal each hand RESULT_OK back to the caller.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.SecondHandcomments;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondHandInfoActivity extends YCBaseFragmentActivity {
	/**
	 * Set only on first creation; after a restore it stays null and the fragment manager brings
	 * back the earlier fragment.
	 */
	SecondHandInfoFragment fragment;

	/**
	 * 二手信息流（SecondHandActivity）和搜索结果打开详情：新版的帖子都是出售（转让）
	 */
	public static void startInstance(Context context, int infoId) {
		Intent intent = new Intent(context, SecondHandInfoActivity.class);
		intent.putExtra("info_id", infoId);
		// The fragment reads both extras in initViews, where type picks the action bar title and
		// whether the picture pager shows.
		intent.putExtra("type", com.alneren.youyou.Constants.App.second_hand_type_sale);
		context.startActivity(intent);
	}

	@Override
	protected void bindParam(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_hand_info);
		// The toolbar becomes the support action bar here, so the fragment's initViews can set its
		// title and up arrow.
		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		// A restored activity already has its fragment in R.id.container, so adding a new one
		// would stack two detail fragments.
		if (savedInstanceState == null) {
			fragment = new SecondHandInfoFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	/**
	 * Loads and shows one post's detail and comments and runs the poster and comment actions. It
	 * keeps the parsed detail in its fields for the menu and the editor.
	 */
	public static class SecondHandInfoFragment extends YCBaseFragment {
		/**
		 * Stays -1 when the launching intent has no info_id; every request in this fragment sends
		 * it.
		 */
		int infoId;
		int page;
		private SecondSpeakInfoAdapter commentAdapter;

		/**
		 * Backing list for SecondSpeakInfoAdapter. loadDetail may swap in a new list, while
		 * loadComments clears and refills it in place. The adapter reads this field on every call,
		 * so it sees either one.
		 */
		ArrayList<SecondHandcomments> comments;
		/**
		 * Shown in onCreateView and dismissed when the detail request fails or succeeds.
		 */
		ProgressDialog progressDialog;

		TextView titleView;
		TextView priceView;
		TextView newOldView;
		TextView nameView;
		TextView phoneView;
		TextView shortTextView;
		TextView noCommentsView;

		/** The poster's user id, from the detail; only the poster gets the master menu. */
		int replyerUserId;
		/**
		 * True when the detail status is 1 or after a successful soldOut call; it hides the sold
		 * menu item.
		 */
		boolean sold;

		/**
		 * -1 when the intent has no type. It is compared as a string: "1" gives the transfer title
		 * and anything else the buy title. -1 and 2 also hide the picture pager.
		 */
		public int mType;

		public SecondHandInfoFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		PullToRefreshListView refreshListView;
		private ListView listView;
		private TextView commentsToMasterView;
		AutoScrollViewPager autoScrollPager;
		CirclePageIndicator pageIndicator;
		private UUStarApplication app;
		ArrayList<String> picUrls;
		/**
		 * Tapping the header's comment-to-poster text opens CommentActivity addressed to the post
		 * itself, like the speak menu item does for a logged-in user.
		 */
		private OnClickListener masterClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCommentActivity(-1, getString(R.string.reply_user));
			}
		};
		/**
		 * Raw pics array from the latest detail response; its strings are copied into picUrls.
		 */
		JSONArray pictures;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The dialog covers the whole detail request, which starts right after the views
			// exist.
			progressDialog = SystemUtil.showProgress(mContext);
			View view = inflater.inflate(R.layout.fragment_second_hand_info, container, false);
			// initViews must run first, because loadDetail sends infoId and its callback writes
			// into the header views initViews looks up.
			initViews(view);
			loadDetail();
			return view;
		}

		/**
		 * Requests the comment page, and the pull spinner is stopped on success and failure alike.
		 * On success the list content is replaced and the no-comments text is toggled.
		 */
		final void loadComments() {
			APISecondhandRequest.comments(mContext, infoId, page, new ICHttpManager.HttpServiceRequestCallBack() {
				@Override
				public void onSuccess(Object tag, Object dataObject) {
					refreshListView.onRefreshComplete();
					// Any payload that is not a JSONObject with a comments array leaves the list
					// as it was, but updateCommentList still runs so the adapter exists.
					JSONArray array = dataObject instanceof JSONObject ? ((JSONObject) dataObject).optJSONArray("comments") : null;
					if (array != null) {
						List<SecondHandcomments> datas = new Gson().fromJson(array.toString(),
								new TypeToken<List<SecondHandcomments>>() {
								}.getType());
						// 每次都取同一页，先清空，否则重新加载会把列表重复一遍
						comments.clear();
						comments.addAll(datas);
						noCommentsView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
					}
					updateCommentList();
				}

				@Override
				public void onFailure(Object tag, Object error) {
					refreshListView.onRefreshComplete();
				}
			});
		}

		/**
		 * The first call creates and attaches the adapter; later calls only ask the list to redraw
		 * from comments.
		 */
		final void updateCommentList() {
			if (listView.getAdapter() == null) {
				commentAdapter = new SecondSpeakInfoAdapter();
				listView.setAdapter(commentAdapter);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
		}

		private void initViews(View view) {
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			Intent intent = getActivity().getIntent();
			infoId = intent.getIntExtra("info_id", -1);
			mType = intent.getIntExtra("type", -1);

			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setTitle(getString(R.string.second_info));
				// This second setTitle replaces the first. For example, mType 2 or -1 gives the
				// buy title and only 1 gives transfer.
				actionBar.setTitle(("" + mType).equals("1") ? getString(R.string.transfer) : getString(R.string.buy));

			}
			comments = new ArrayList<SecondHandcomments>();
			app = (UUStarApplication) getActivity().getApplicationContext();
			setHasOptionsMenu(true);
			refreshListView = (PullToRefreshListView) view.findViewById(R.id.lvPullToRefreshSecondInfo);
			// The header and the comment adapter go on the inner ListView, not on the
			// pull-to-refresh wrapper.
			listView = refreshListView.getRefreshableView();
			listView.setDividerHeight(0);
			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					refreshData();
				}
			});
			// Inflated without a parent and added as a list header at the end of initViews, so the
			// detail scrolls with the comments.
			View headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_second_hand_header, null);
			autoScrollPager = (AutoScrollViewPager) headerView.findViewById(R.id.secondHandViewPager);
			View LyPagerSecondInfo = headerView.findViewById(R.id.lyPagerSecondInfo);
			// Buy posts (type 2) and screens opened without a type show no picture area.
			if (-1 == mType || ("" + mType).equals("2")) {
				LyPagerSecondInfo.setVisibility(View.GONE);
			}

			pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.secondHandIndicator);
			SystemUtil.customIndicator(mContext, pageIndicator);
			autoScrollPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
			autoScrollPager.setStopScrollWhenTouch(false);
			// Slides advance every 8 seconds, and touching the pager does not stop the auto
			// scroll.
			autoScrollPager.setInterval(8 * 1000L);
			autoScrollPager.startAutoScroll();
			titleView = (TextView) headerView.findViewById(R.id.tvTitleSecondHandInfo);
			priceView = (TextView) headerView.findViewById(R.id.tvPriceSecondHandInfo);
			newOldView = (TextView) headerView.findViewById(R.id.tvNewOldSecondHandInfo);
			nameView = (TextView) headerView.findViewById(R.id.tvNameSecondHandInfo);
			phoneView = (TextView) headerView.findViewById(R.id.tvPhoneSecondHandInfo);
			shortTextView = (TextView) headerView.findViewById(R.id.tvProductShortText);
			noCommentsView = (TextView) headerView.findViewById(R.id.tvNoComments);
			commentsToMasterView = (TextView) headerView.findViewById(R.id.tvcommentsToMaster);
			commentsToMasterView.setOnClickListener(masterClickListener);
			listView.addHeaderView(headerView);
		}

		/**
		 * Called by the pull listener. It shows the spinner when the refresh came from code rather
		 * than a pull, then reloads the comments.
		 */
		final void refreshData() {
			if (!refreshListView.isRefreshing()) {
				refreshListView.setRefreshing();
			}
			loadComments();
		}

		/**
		 * Fetches the post. On success it fills the header, stores the poster id, sold flag and
		 * picture urls, refreshes the menu, then shows comments.
		 */
		private void loadDetail() {
			APISecondhandRequest.secondhandDetail(mContext, infoId, new ICHttpManager.HttpServiceRequestCallBack() {
				@Override
				public void onFailure(Object tag, Object error) {
					progressDialog.dismiss();
					SystemUtil.showFailureToast(mContext, error);
				}

				@Override
				public void onSuccess(Object tag, Object dataObject) {
					// A late detail response for a screen that is already gone is dropped here,
					// before any view or the progress dialog is touched. (The app-wide isStop
					// flag is set by every stopped screen and never cleared, so it can't tell.)
					if (!isAdded()) {
						return;
					}
						// A success payload that is not a JSONObject fills nothing; it only
						// dismisses the dialog below.
						if (dataObject instanceof JSONObject) {
							JSONObject obj = (JSONObject) dataObject;
							// 发帖人才有编辑、售出、删除菜单
							replyerUserId = obj.optInt("user_id");
							sold = obj.optInt("status") == 1;
							// Rebuilds the menu now that the poster id and sold flag are known;
							// before this, the menu was built with the default 0 poster id.
							getActivity().supportInvalidateOptionsMenu();
							titleView.setText(obj.optString("title"));
							// The currency prefix added here is stripped again when the values are
							// passed to the editor.
							priceView.setText(getString(R.string.RMB) + obj.optString("price"));
							newOldView.setText(obj.optString("recency"));
							nameView.setText(obj.optString("contact"));
							phoneView.setText(obj.optString("contact_info"));
							shortTextView.setText(obj.optString("content"));
							// Rebuilt on every detail load and passed to SecondAddActivity as
							// picUrl.
							picUrls = new ArrayList<String>();
							if (obj.has("pics")) {
								pictures = obj.optJSONArray("pics");
								if (pictures.length() != 0) {
									for (int i = 0; i < pictures.length(); i++) {
										// 发帖和编辑提交的 pics 就是图片地址。The pager only gets an
										// adapter when at least one picture exists, and
										// invalidateOptionsMenu then re-runs onCreateOptionsMenu.
										String pid = pictures.optString(i);
										picUrls.add(pid);
									}
									autoScrollPager.setAdapter(new ImageCyclePagerAdapter(mContext, picUrls));
									pageIndicator.setViewPager(autoScrollPager);
									getActivity().invalidateOptionsMenu();
								}
							}
							// Comments embedded in the detail are used directly; otherwise they
							// are fetched with a separate request.
							if (obj.has("comments")) {
								JSONArray array = obj.optJSONArray("comments");

								Gson gson = new Gson();
								comments = gson.fromJson(array.toString(),
										new TypeToken<ArrayList<SecondHandcomments>>() {
										}.getType());
								if (comments.isEmpty()) {
									noCommentsView.setVisibility(View.VISIBLE);
								}
								updateCommentList();
							} else {
								loadComments();
							}
						}
					// Also reached when the payload is not a JSONObject, so the dialog is
					// dismissed for every success reply to a fragment that is still added.
					progressDialog.dismiss();
				}
			});
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// A match shows the master menu with edit, sold and delete. A logged-out member (-1)
			// never matches a poster id read through optInt.
			if (Member.getInstance(mContext).userId == replyerUserId) {

				getActivity().getMenuInflater().inflate(R.menu.second_hand_info_master, menu);
				// Once the post is sold, only the sold item is hidden; edit and delete stay.
				menu.findItem(R.id.action_sold_master).setVisible(!sold);
			} else {
				getActivity().getMenuInflater().inflate(R.menu.second_hand_info, menu);
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The speak item returns true at once. The edit, sold and delete branches start their
			// action and then still return whatever the superclass reports.
			boolean handled = true;
			if (item.getItemId() == R.id.action_speak) {
				// A userId of -1 means no member is logged in, so the login screen opens instead
				// of the comment screen.
				if (((-1) == Member.getInstance(mContext).userId)) {
					startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
				} else {
					openCommentActivity(-1, getString(R.string.reply_user));
				}
				return true;
			}

			// The editor is prefilled from the texts on screen. A RESULT_OK from it (request 1009)
			// makes this screen finish with 2001.
			if (item.getItemId() == R.id.action_editor_master) {
				Intent intent = new Intent(mContext, SecondAddActivity.class);
				intent.putExtra("title", titleView.getText().toString());
				// Removes the currency prefix that loadDetail put in front of the price.
				intent.putExtra("price", priceView.getText().toString().replace(getString(R.string.RMB), ""));
				intent.putExtra("recency", newOldView.getText().toString());
				intent.putExtra("contact", nameView.getText().toString());
				intent.putExtra("contact_info", phoneView.getText().toString());
				intent.putExtra("content", shortTextView.getText().toString());
				intent.putExtra("type", mType);
				intent.putExtra("isEditor", true);
				intent.putExtra("info_id", infoId);
				intent.putStringArrayListExtra("picUrl", picUrls);
				startActivityForResult(intent, 1009);
			}

			// After confirmation, soldOut is called. On success the sold flag is set, the menu is
			// rebuilt so the sold item disappears, and RESULT_OK goes to the caller.
			if (item.getItemId() == R.id.action_sold_master) {
				SystemUtil.showAlert(mContext, null, "确定已经售出？",
						getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								APISecondhandRequest.soldOut(mContext, infoId, new ICHttpManager.HttpServiceRequestCallBack() {
									@Override
									public void onSuccess(Object tag, Object data) {
										sold = true;
										getActivity().supportInvalidateOptionsMenu();
										SystemUtil.showToast(mContext, "已标记为售出");
										getActivity().setResult(Activity.RESULT_OK);
									}

									@Override
									public void onFailure(Object tag, Object error) {
										SystemUtil.showFailureToast(mContext, error);
									}
								});
							}
						}, getString(R.string.button_cancel), null);
			}

			// After confirmation the post is deleted. On success this screen finishes with
			// RESULT_OK and the deleted info_id; a failure only shows a toast.
			if (item.getItemId() == R.id.action_delete_master) {
				SystemUtil.showAlert(mContext, null, getString(R.string.remove_second),
						getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								APISecondhandRequest.deleteSecondhand(mContext, infoId, new ICHttpManager.HttpServiceRequestCallBack() {
									@Override
									public void onFailure(Object tag, Object error) {
										SystemUtil.showToast(getActivity(), R.string.DataLoading);
									}

									@Override
									public void onSuccess(Object tag, Object response) {
										{
											Toast toast = Toast.makeText(mContext, R.string.remove_success,
													Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 200);
											toast.show();
											Intent data = new Intent();
											data.putExtra("info_id", infoId);
											getActivity().setResult(Activity.RESULT_OK, data);
											getActivity().finish();
										}
									}
								});

							}
						}, getString(R.string.button_cancel), null);
			}

			handled = super.onOptionsItemSelected(item);

			return handled;
		}

		/**
		 * A replyToId of -1 addresses the post itself, while a row's reply button passes that
		 * comment's id. Request 1011 reloads comments on RESULT_OK.
		 */
		final void openCommentActivity(int replyToId, String title) {
			Intent intent = new Intent(mContext, CommentActivity.class);
			intent.putExtra("info_id", infoId);
			intent.putExtra("replayTo_id", replyToId);
			intent.putExtra("title", title);
			startActivityForResult(intent, 1011);
		}

		/**
		 * One row per entry in comments. getItem and getItemId carry no data, so row code reads
		 * comments by position.
		 */
		class SecondSpeakInfoAdapter extends BaseAdapter {

			private SecondSpeakInfoAdapter() {
			}

			@Override
			public int getCount() {
				return comments.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Rows are recycled through their tag, so every view state below is set on each
				// bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_second_hand_comments, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final SecondHandcomments comment = comments.get(position);
				final String replyerNameString = comment.getReplyer().optString("name");
				holder.replyerNameView.setText(replyerNameString);
				JSONObject replyTo = comment.getReply_to();
				// With a reply_to target, the reply label and the target's name show; both are
				// hidden otherwise so a recycled row does not keep the previous comment's target.
				if (replyTo != null) {
					holder.replyToNameView.setText(replyTo.optString("name"));
					holder.replyToNameView.setVisibility(View.VISIBLE);
					holder.replyView.setVisibility(View.VISIBLE);
				} else {
					holder.replyToNameView.setVisibility(View.GONE);
					holder.replyView.setVisibility(View.GONE);
				}
				holder.contentView.setText(comment.getContent());
				holder.createTimeView.setText(StringUtil.getStrTime(comment.getCreate_time()));

				// The commenter's id, local to this row (the field holds the poster's id for the menu).
				int replyerUserId = comment.getReplyer().optInt("user_id");
				// Only the member who wrote a comment sees its remove button.
				if (Member.getInstance(mContext).userId != replyerUserId) {
					holder.removeView.setVisibility(View.GONE);
				} else {
					holder.removeView.setVisibility(View.VISIBLE);
				}
				// Listeners are replaced on each bind, so a recycled row acts on the comment it
				// now shows and not on the one it held before.
				holder.replyButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// A reply names the comment it answers (reply_to_comment_id).
						openCommentActivity(comment.getId(), getString(R.string.reply)
								+ replyerNameString);
					}
				});
				holder.removeView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						confirmRemoveComment(comment.getId());
					}
				});
				return convertView;
			}

			/**
			 * Caches the row's views so a recycled row skips findViewById.
			 */
			public class ViewHolder {
				private TextView replyButton;
				private TextView replyerNameView;
				private TextView replyToNameView;
				private TextView contentView;
				private TextView createTimeView;
				private TextView removeView;
				private TextView replyView;

				public ViewHolder(View convertView) {
					this.replyButton = (TextView) convertView.findViewById(R.id.ivBtnReply);
					this.replyerNameView = (TextView) convertView.findViewById(R.id.tvReplyerName);
					this.replyToNameView = (TextView) convertView.findViewById(R.id.tvReplyToName);
					this.contentView = (TextView) convertView.findViewById(R.id.tvContent);
					this.createTimeView = (TextView) convertView.findViewById(R.id.tvCreateTime);
					this.removeView = (TextView) convertView.findViewById(R.id.tvRemove);
					this.replyView = (TextView) convertView.findViewById(R.id.tvReply);
				}
			}
		}

		/**
		 * Asks for confirmation, then deletes the comment by comment id and post id. On success it
		 * reloads the comments and reports RESULT_OK to the caller; a failure only shows a toast.
		 */
		private void confirmRemoveComment(final int commentId) {
			SystemUtil.showAlert(mContext, null, getString(R.string.remove_comment), getString(R.string.button_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							APISecondhandRequest.deleteComment(mContext, commentId, infoId, new ICHttpManager.HttpServiceRequestCallBack() {
								@Override
								public void onFailure(Object tag, Object error) {
									SystemUtil.showToast(getActivity(), R.string.DataLoading);
								}

								@Override
								public void onSuccess(Object tag, Object data) {
									{
										Toast toast = Toast.makeText(mContext, R.string.remove_success,
												Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 200);
										toast.show();
										loadComments();
										getActivity().setResult(Activity.RESULT_OK);
									}
								}
							});
						}
					}, getString(R.string.button_cancel), null);
		}

		/**
		 * Request 1011 reloads comments when the comment screen reports RESULT_OK. Request 1009
		 * with RESULT_OK finishes this screen with 2001, which the list screen treats as an edit.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == 1011) {
				if (resultCode == Activity.RESULT_OK) {
					loadComments();
				}
			} else if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
				// Tells the list screen that the item was edited
				getActivity().setResult(2001);
				getActivity().finish();
			}
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onStop() {
			super.onStop();
			// Sets the application's isStop flag each time this fragment stops.
			app.isStop = true;

		}

	}

}
