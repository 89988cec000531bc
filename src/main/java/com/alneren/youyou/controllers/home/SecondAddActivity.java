/*
 * Hosts one form fragment that either publishes or edits a second-hand listing or, when the
 * launching intent sets "isRefund", applies for a refund or return on an order; intent extras pick
 * the mode and prefill the fields. The form sits in the footer of a list whose rows are the
 * order's items, which the user checks for a return. A picked picture goes from the gallery or
 * camera through the crop screen into one of up to five slots, kept in step across pictures,
 * picParams and picUrls. On submit, new picture files are uploaded first and the returned URLs go
 * out with the listing or refund request. On success the activity finishes.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.PreviewActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.picture.crop.CropImageActivity;
import com.alneren.youyou.controllers.usercenter.RefundOrderMainActivity;
import com.alneren.youyou.models.user.RefundItem;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APIRefundRequest;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondAddActivity extends YCBaseFragmentActivity{
	/**
	 * Set in both branches of onCreate so that results forwarded from onActivityResult reach the
	 * form; after recreation the fragment manager has already restored the fragment, so it is
	 * looked up rather than added a second time.
	 */
	AddSecondFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_second);
		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		if (savedInstanceState == null) {
			fragment = new AddSecondFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).commit();
		} else {
			fragment = (AddSecondFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
	}

	@Override
	protected void bindParam(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture dialog starts the gallery/camera from this activity, so hand those results
		// on to the form.
		if (fragment != null && (requestCode == Constants.Camera.FLAG_CHOOSE_IMG || requestCode == 1004)) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 *新增或修改二手和退款
	 */
	public static class AddSecondFragment extends YCBaseFragment {
		private final static String logTag = LogTagFactory.tagName(AddSecondFragment.class);

		private GridView pictureGrid;
		private PictureAdapter pictureAdapter;
		private EditText memoEdit;
		private View refundLayout, addSecondLayout;
		//此变量值为真时是退款和退货，其余是添加二手商品
		boolean refund;
		/**
		 * Slot that the current picture action targets, set on each grid tap; putPicture, the crop
		 * launch and the result handlers read it later, so the slot written is the one last
		 * tapped.
		 */
		int picIndex;
		/**
		 * Newly picked pictures waiting for upload, keyed "pic0" to "pic4" by slot with the local
		 * File as value; cleared once an upload succeeds.
		 */
		JSONObject picParams = new JSONObject();
		/**
		 * What the grid shows, in slot order: a Bitmap for a picture picked here or a String URL
		 * for one already on the server.
		 */
		ArrayList<Object> pictures = new ArrayList<Object>();
		/**
		 * URLs sent with the listing or refund: the server pictures kept while editing, then the
		 * URLs the upload returns.
		 */
		JSONArray picUrls = new JSONArray();
		Spinner reasonSpinner;
		TextView recencyView;
		/**
		 * Order items loaded for a refund; checkedItems refers to them by row position.
		 */
		ArrayList<RefundItem> refundItems;
		private TextView titleView,priceView,contactView,contactInfoView,contentView;
		private PullToRefreshListView afterSalesList;
		private ListView listView;
		private RefundItemAdapter refundItemAdapter;

		private Intent intent;
		private int infoId;
		private boolean editing;
		/**
		 * Request code for the preview screen; a RESULT_OK from it carries the "index" of the
		 * picture to remove.
		 */
		final static int REQUEST_REFRESH = 1007;
		private int secondHandType;//二手商品发布的类型标识
		private String shipStatus;
		/**
		 * Row positions of the checked items for a return; only the keys matter, and unchecking
		 * removes the key.
		 */
		HashMap<Integer, Boolean> checkedItems;
		/**
		 * Built when the refund submit item is tapped and later given "refund_pic" if pictures are
		 * uploaded, so submitRefund relies on that tap having run first.
		 */
		JSONObject refundParams;
		private String orderId;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_add_second,
					container, false);
			// The mode and prefill values all come from the launching intent: "type" defaults to
			// -1, which leaves the title unchanged, and "isRefund" switches the whole form to the
			// refund layout and menu.
			intent = getActivity().getIntent();//获取二手类型
			secondHandType = intent.getIntExtra("type", -1);
			editing = intent.getBooleanExtra("isEditor", false);
			refund = intent.getBooleanExtra("isRefund", false);
			shipStatus = intent.getStringExtra("ship_status");
			orderId = intent.getStringExtra("order_id");
			setHasOptionsMenu(true);
			ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				if (!refund) {
					// 根据二手商品类型显示不同标题
					if (secondHandType != -1) {
						actionBar
								.setTitle(secondHandType == Constants.App.second_hand_type_sale ? getString(R.string.add_transfer)
										: getString(R.string.add_buy));
					}
				}else{
					// In refund mode the title separates a return of shipped goods from a
					// money-only refund by comparing "ship_status" with the shipped constant.
					actionBar.setTitle(shipStatus.equals(Constants.App.ship_status_yes)?"申请退货"
							: "申请退款");
				}
			}
			initViews(rootView);
			return rootView;
		}

		private void initViews(View rootView) {
			// The list exists for the refund item rows and has pull-to-refresh disabled; the form
			// itself is a footer view, so it scrolls below any rows.
			afterSalesList = (PullToRefreshListView) rootView.findViewById(R.id.PullRefreshAfterSales);
			afterSalesList.setMode(PullToRefreshBase.Mode.DISABLED);
			listView = afterSalesList.getRefreshableView();
			View footView = getActivity().getLayoutInflater().inflate(R.layout.foot_after_sales, null);
			View lyFoodSecAdd = footView.findViewById(R.id.lyFoodSecAdd);
			listView.addFooterView(footView);
			refundLayout = footView.findViewById(R.id.lyRefund);
			addSecondLayout = footView.findViewById(R.id.lyAddSecond);
			pictureGrid = (GridView) footView.findViewById(R.id.gridView3);
			if (!refund) {
				// 仅类型为1时显示该区域
				lyFoodSecAdd.setVisibility(secondHandType == Constants.App.second_hand_type_sale ? View.VISIBLE
						: View.GONE);
				titleView = (TextView) footView.findViewById(R.id.edtTitleForSecond);
				priceView = (TextView) footView.findViewById(R.id.edtPriceForSecond);
				recencyView = (TextView) footView.findViewById(R.id.edtNewAndOldForSecond);
				contactView = (TextView) footView.findViewById(R.id.edtNameForSecond);
				contactInfoView = (TextView) footView.findViewById(R.id.edtGoodsPhoneForSecond);
				contentView = (TextView) footView.findViewById(R.id.edtGoodsInfoForSecond);
				// Gives the list an adapter with no rows, since refundItems is still null and
				// getCount returns 0, so only the footer form shows.
				updateRefundList();
			} else {
				refundLayout.setVisibility(View.VISIBLE);
				addSecondLayout.setVisibility(View.GONE);
				// Created only in refund mode; the refund adapter and the submit handler both read
				// it.
				checkedItems = new HashMap<Integer, Boolean>();
				reasonSpinner=(Spinner) footView.findViewById(R.id.spinner_after_sales);
				memoEdit=(EditText) footView.findViewById(R.id.edtMemoAfterSales);
				// The chosen reason text is stored as the spinner's tag, and the submit handler
				// reads it back from there.
				reasonSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						String allReason=getResources().getStringArray(R.array.refund_reason_type)[position];
						reasonSpinner.setTag(allReason);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				// Either ship status loads the order items; the checkboxes only matter for shipped
				// goods, since the submit handler reads them only then.
				if (shipStatus.equals(Constants.App.ship_status_yes)) {
					// 已发货, 加载货品列表
					loadRefundItems();
				} else {
					loadRefundItems();
				}
			}

			if(!refund) {
				// When editing, the existing values go back into the fields and each server
				// picture URL goes into both pictures and picUrls, so unchanged pictures are
				// resent without a new upload.
				if (editing) {
					String title = intent.getStringExtra("title");
					String price = intent.getStringExtra("price");
					String recency = intent.getStringExtra("recency");
					String contact = intent.getStringExtra("contact");
					String contactInfo = intent.getStringExtra("contact_info");
					String content = intent.getStringExtra("content");
					infoId = intent.getIntExtra("info_id", -1);
					ArrayList<String> picList = intent.getStringArrayListExtra("picUrl");
					for (String s : picList) {
						pictures.add(s);
						picUrls.put(s);
					}
					titleView.setText(title);
					priceView.setText(price);
					recencyView.setText(recency);
					contactView.setText(contact);
					contactInfoView.setText(contactInfo);
					contentView.setText(content);
				}


				// Recency is picked as a date rather than typed, and the text is written as
				// year-month-day with no zero padding; for example picker month 2 and day 5 give a
				// text ending in "-3-5".
				recencyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//点击弹出时间选择器
						DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker, int year, int month, int day) {
								//把时间设置到textView上
								// DatePicker months count from 0
								recencyView.setText(year+"-"+(month+1)+"-"+day);
							}
						};
						// The dialog opens on today's date.
						DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),listener,
								Calendar.getInstance().get(Calendar.YEAR),
								Calendar.getInstance().get(Calendar.MONTH),
								Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
						datePickerDialog.show();
					}
				});
			}

			// Builds the grid before any picture arrives, so the first cell is the add button.
			updatePictureGrid();
			pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent;
					Object tag;
					// Saved for the result handlers, which put the new picture in this slot.
					picIndex = position;

					// 最后一个必然是加号，打开用户图像选择
					if (pictures.size() - position == 0) {
						// A position equal to the picture count is the add cell that
						// PictureAdapter appends while fewer than five pictures exist; for example
						// with two pictures, position 2 opens the picker and the result is
						// appended as the third.
						SystemUtil
								.showPictureDialog(getActivity(), position);
					} else {
						// 否则判断图片的类型，本地则打开裁切界面
						tag = pictures.get(position);
						if (tag != null) {
							// The class name is compared, so only an exact Bitmap counts as local;
							// a local picture is cropped again from the slot's file at
							// PictureUtil.getImageUri(position) and comes back through
							// FLAG_MODIFY_FINISH to replace the same slot.
							if (tag.getClass().getName()
									.equals(Bitmap.class.getName())) {
								intent = new Intent(mContext,
										CropImageActivity.class);
								intent.putExtra("path", PictureUtil.getImageUri(
										position).getPath());
								intent.putExtra("isLongRect", false);
								intent.putExtra("width",
										Constants.App.cut_width);
								intent.putExtra("height",
										Constants.App.cut_height);
								intent.putExtra("mPicPath", PictureUtil
										.getImageUri(position).getPath());
								startActivityForResult(intent,
										Constants.Camera.FLAG_MODIFY_FINISH);
							} else {
								// 网络图片，打开查看大图
								intent = new Intent(mContext,
										PreviewActivity.class);
								// A server picture opens the preview with its position, which
								// comes back as "index" when the user deletes it there.
								intent.putExtra("strUrl", (String) tag);
								intent.putExtra("index", position);
								startActivityForResult(intent, REQUEST_REFRESH);
							}
						}
					}
				}
			});
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// The two modes have separate menus, so only one of the two submit items handled below
			// is present.
			if (!refund) {
				inflater.inflate(R.menu.add_second, menu);
			}else{
				inflater.inflate(R.menu.after_sales, menu);
			}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean ret = false;
			int id = item.getItemId();
			// A listing goes straight to submit, which checks the fields; a refund first builds
			// refundParams.
			if (id == R.id.action_save_second) {
				ret = true;
				//点击之后执行发布二手数据的方法
				submit();
			}else if(id == R.id.action_submit_after_sales){
				ret = true;
				try {
					// Rebuilt on every tap so fields from an earlier attempt do not linger.
					refundParams = new JSONObject();
					refundParams.put("order_id", orderId);
					// Shipped goods make this a return, which needs at least one checked row; an
					// unshipped order gets a money-only refund and no item list.
					if (shipStatus.equals(Constants.App.ship_status_yes)) {
						refundParams.put("refund_type", Constants.App.refund_type_goods);
						//获得checkbox的数组
						if (checkedItems == null || checkedItems.size() == 0) {
							// 已发货，一定要勾选货品
							//退货或换货，一定要勾选货品
							SystemUtil.showAlert(mContext,null,getString(R.string.please_check_product),getString(R.string.button_confirm),null);
							return false;
						}
						JSONArray refundItemParams = new JSONArray();
						// Each checked row position is mapped back to its RefundItem, so
						// refundItems must still hold the list the rows were drawn from.
						for (Integer index : checkedItems.keySet()) {
							JSONObject obj = new JSONObject();
							RefundItem refundItem = refundItems.get(index);
							obj.put("item_id", refundItem.getItem_id());
							obj.put("product_id", refundItem.getProduct_id());
							obj.put("goods_id", refundItem.getGoods_id());
							refundItemParams.put(obj);
						}
						refundParams.put("refund_item", refundItemParams);// 退货，勾选的货品
					} else {
						//未发货，不退货
						refundParams.put("refund_type", Constants.App.refund_type_rmb);
					}
					// The reason comes from the spinner tag set on selection; the placeholder
					// entry counts as no reason and stops the submit.
					String refund_reason = (String) reasonSpinner.getTag();
					String refund_info = memoEdit.getText().toString();
					if(refund_reason.equals("请选择退款原因")){
						SystemUtil.showAlert(mContext,null,getString(R.string.must_write_no),getString(R.string.button_confirm),null);
						return false;
					}
					refundParams.put("refund_info", refund_reason);
					refundParams.put("refund_memo", refund_info);
					// With no new picture files the request goes out now; otherwise submit uploads
					// them first and then calls submitRefund with the returned URLs added.
					if (picParams == null || picParams.length() == 0) {
						// 未选择照片，直接提交退款申请
						submitRefund();
					} else {
						// 已选择照片
						submit();
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			} else {
				ret = super.onOptionsItemSelected(item);
			}
			return ret;
		}

		/**
		 * Shared by both modes: in listing mode it checks the fields and copies them into the
		 * intent extras handed to the API request, while in refund mode it only runs the picture
		 * upload path.
		 */
		private void submit() {
			if (!refund) {
				intent = new Intent();
				String title = titleView.getText().toString();
				String price = priceView.getText().toString();
				String recency = recencyView.getText().toString();
				String contact = contactView.getText().toString();
				String contactInfo = contactInfoView.getText().toString();
				String content = contentView.getText().toString();
				//判断信息不完善
				if (title.equals("") || price.equals("") || recency.equals("")
						|| contact.equals("") || contactInfo.equals("")
						|| content.equals("")) {
					// Any empty field stops the submit with one toast.
					SystemUtil.showToast(mContext, R.string.InfoIncomplete);
					return;
				}
				intent.putExtra("title", title);
				// The price must parse as a number. Double.valueOf throws on any other text, so
				// such input is refused here.
				try {
					intent.putExtra("price",
							Double.valueOf(price));
				} catch (NumberFormatException e) {
					SystemUtil.showToast(mContext, R.string.InfoIncomplete);
					return;
				}
				intent.putExtra("recency", recency);
				intent.putExtra("contact", contact);
				intent.putExtra("contact_info", contactInfo);
				intent.putExtra("content", content);
			}


			// A sale listing needs at least one picture, newly picked or kept from the server.
			if (secondHandType == Constants.App.second_hand_type_sale
					&& picParams.length() + picUrls.length() == 0) {
				// 出售商品上传图片
				SystemUtil.showToast(mContext, R.string.upload_pictures);
			} else {
				// Only the new files in picParams need uploading; kept server URLs are already in
				// picUrls.
				if (picParams.length() != 0) {
					// 提交图片到服务器
					final ProgressDialog progressDialog = SystemUtil
							.showProgress(mContext, "正在上传图片");
					APIPublicRequest.uploadPictures(mContext, picParams,
							new HttpListener() {
								@Override
								public void onSuccess(Object object) {
									progressDialog.dismiss();
									// The upload answers {"pics": {"pic0": url, ...}}, keyed by slot.
									JSONObject picObject = ((JSONObject) object).optJSONObject("pics");
									try {
										// Slots are read in order from pic0 to pic4 and appended,
										// so new URLs follow any kept ones; for example one kept
										// URL and an upload answering pic1 and pic2 leave three
										// URLs.
										for (int i = 0; i < 5; i++) {
											if (picObject.has("pic" + i))
												picUrls.put(picObject.get("pic" + i));
										}
										// Cleared after a successful upload so a later retry does
										// not upload the same files again; after a failure
										// picParams stays as it was for another try.
										picParams = new JSONObject();
										if (!refund) {
											// 提交二手商品
											submitSecondhand();
										}else{
											// The full URL list rides on refundParams, which the
											// refund submit tap built before calling submit.
											refundParams.put("refund_pic", picUrls);
											submitRefund();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFailure(int errCode, Throwable error) {
									// A failed upload only closes the dialog; nothing is
									// submitted.
									progressDialog.dismiss();
								}
							});
				} else {
					// 未选择图片仍然提交
					if (!refund) {
					submitSecondhand();
					}else{
						submitRefund();
					}
				}
			}
		}
		//提交退货申请
		final void submitRefund() {
			// Sends refundParams as the submit tap built it; on success it opens the refund order
			// list and closes this form, and on failure it shows the error message and keeps the
			// form open.
			final ProgressDialog progressDialog = SystemUtil
					.showProgress(mContext);
			APIRefundRequest.refundApply(mContext, refundParams, new HttpListener() {
				@Override
				public void onSuccess(Object object) {
					progressDialog.dismiss();
					SystemUtil.showToast(mContext, "已提交" + getString(R.string.received));
					Intent intent=new Intent(mContext,RefundOrderMainActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				@Override
				public void onFailure(int errCode, Throwable error) {
					progressDialog.dismiss();
					SystemUtil.showToast(mContext, error.getMessage());
				}
			});
		}

		final void submitSecondhand() {
			final ProgressDialog progressDialog = SystemUtil
					.showProgress(mContext);
			// Editing updates the entry with infoId, while a new entry is added with
			// secondHandType; both send the extras that submit put on intent and the current
			// picUrls.
			if (editing) {
				//设置编辑可修改的信息
				APISecondhandRequest.editSeccondhand(mContext, infoId, intent,
						picUrls, new HttpListener() {
							@Override
							public void onSuccess(Object object) {
								progressDialog.dismiss();
								SystemUtil.showToast(mContext, "已提交"
										+ getString(R.string.received));
								// the list and the detail reload on RESULT_OK
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}

							@Override
							public void onFailure(int errCode, Throwable error) {
								progressDialog.dismiss();
								SystemUtil
										.showToast(mContext, error.getMessage());
							}
						});
			} else {
				APISecondhandRequest.addSeccondhand(mContext,
						secondHandType, intent, picUrls, new HttpListener() {
							@Override
							public void onSuccess(Object object) {
								progressDialog.dismiss();
								SystemUtil.showToast(mContext, "已提交"
										+ getString(R.string.received));
								// the list and the detail reload on RESULT_OK
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}

							@Override
							public void onFailure(int errCode, Throwable error) {
								progressDialog.dismiss();
								SystemUtil
										.showToast(mContext, error.getMessage());
							}
						});
			}
		}

		private void loadRefundItems() {
			// Fetches the order's items, stores them as the adapter's data and refreshes the list;
			// a failure is ignored and refundItems keeps its earlier value.
			APIRefundRequest.refundOrderItems(mContext,orderId, new HttpListener() {
				@Override
				public void onSuccess(Object object) {
					refundItems = (ArrayList<RefundItem>) object;
					updateRefundList();
				}

				@Override
				public void onFailure(int errCode, Throwable error) {

				}
			});
		}

		/**
		 * Rows for the order items, each with a checkbox whose state lives in checkedItems rather
		 * than in the recycled view.
		 */
		class RefundItemAdapter extends BaseAdapter {

			private RefundItemAdapter() {}

			@Override
			public int getCount() {
				// Zero rows until the items load.
				return refundItems == null ? 0 : refundItems.size();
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.list_item_cart, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// A recycled row is reset from checkedItems and given a listener for its own
				// position, so a check does not stay on the wrong item after scrolling.
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(checkedItems.containsKey(position));
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener reads the box after the click has toggled it, so a checked
						// box adds the position and an unchecked box removes it.
						if (holder.checkBox.isChecked()) {
							checkedItems.put(position, true);
						} else {
							checkedItems.remove(position);
						}
					}
				});
				final RefundItem item = refundItems.get(position);
				ImageLoader.getInstance().displayImage(item.getPic(),
						holder.imageView,
						PictureUtil.getOptions(0));
				holder.titleView.setText(item.getName());
				holder.specView.setText(item.getSpec());
				holder.priceView.setText(getString(R.string.RMB)
						+ item.getPrice());
				holder.numView.setText(item.getItemnum());
				return convertView;
			}

			/**
			 * Looks up the row's views once per inflated row so that getView can reuse them.
			 */
			public class ViewHolder {
				private ImageView imageView;
				private TextView titleView;
				private TextView priceView;
				private TextView specView;
				private TextView numView;
				CheckBox checkBox;

				public ViewHolder(View view) {
					imageView = (ImageView) view.findViewById(R.id.ivCartItem);
					titleView = (TextView) view.findViewById(R.id.tvTitleCart);
					specView = (TextView) view.findViewById(R.id.tvGoodsCart);
					priceView = (TextView) view
							.findViewById(R.id.tvPriceCartitem);
					numView = (TextView) view
							.findViewById(R.id.tvNumSizeCartItem);
					checkBox = (CheckBox) view.findViewById(R.id.cbxCarItem);
				}

			}
		}

		private void updateRefundList() {
			// The adapter is created once; later calls only tell the list that the data changed.
			if (refundItemAdapter == null) {
				refundItemAdapter = new RefundItemAdapter();
				listView.setAdapter(refundItemAdapter);
			} else {
				refundItemAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Gallery pick: a content URI is turned into a file path through the MediaStore DATA
			// column, or the URI path is used directly when there is no authority, and the path
			// then goes to the crop screen for slot picIndex.
			if (requestCode == Constants.Camera.FLAG_CHOOSE_IMG
					&& resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String path = "";
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getActivity().getContentResolver().query(
								uri, new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						// A null cursor means the image can't be read, so the handler stops with a
						// toast.
						if (null == cursor) {
							Toast.makeText(mContext, "图片没找到", Toast.LENGTH_LONG)
									.show();
							return;
						}
						if (cursor.moveToFirst()) {
							int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							// A missing column leaves the path empty.
							if (column != -1) {
								path = cursor.getString(column);
							}
						}
						cursor.close();
					} else {
						path = uri.getPath();
					}
					Log.i(logTag, "path=" + path);
					// 弹出裁剪页面
					Intent cropIntent = new Intent(mContext,
							CropImageActivity.class);
					cropIntent.putExtra("path", path);
					cropIntent.putExtra("isLongRect", false);
					cropIntent.putExtra("width", Constants.App.cut_width);
					cropIntent.putExtra("height", Constants.App.cut_height);
					cropIntent.putExtra("mPicPath",
							PictureUtil.getImageUri(picIndex).getPath());
					startActivityForResult(cropIntent,
							Constants.Camera.FLAG_MODIFY_FINISH);
				}
			} else if (requestCode == Constants.Camera.FLAG_MODIFY_FINISH
					&& resultCode == Activity.RESULT_OK) {
				// 裁剪完成
				if (data != null) {
					// The cropped file is decoded and put into slot picIndex, replacing what was
					// there.
					String path = data.getStringExtra("path");
					Log.i(logTag, "截取到的图片路径是 = " + path);
					Bitmap bm = BitmapFactory.decodeFile(path);
					putPicture(bm, path);
					updatePictureGrid();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
			} else if (resultCode == Activity.RESULT_OK) {
				// Deletion from the preview: the picture at "index" is removed, picUrls loses the
				// same index only when it has that many entries, and queued files for later slots
				// move down one to stay in step with pictures.
				if (requestCode == REQUEST_REFRESH
						&& resultCode == Activity.RESULT_OK) {
					int index = data.getIntExtra("index", -1);
					pictures.remove(index);
					if (picUrls != null && index < picUrls.length())
						picUrls = SystemUtil.removeIndex(index, picUrls);
					shiftPicParams(index);
					updatePictureGrid();
				}

				// The remaining request codes use the slot's own image file at
				// PictureUtil.getImageUri(picIndex).
				Uri uri = PictureUtil.getImageUri(picIndex);
				switch (requestCode) {
				// This code gets that file cropped first; the next two cases put it into the slot
				// directly.
				case 1004:
					// 弹出裁剪页面
					if (resultCode == Activity.RESULT_OK) {
						Intent cropIntent = new Intent(mContext,
								CropImageActivity.class);
						cropIntent.putExtra("path", PictureUtil
								.getImageUri(picIndex).getPath());
						cropIntent.putExtra("isLongRect", false);
						cropIntent.putExtra("width", Constants.App.cut_width);
						cropIntent.putExtra("height", Constants.App.cut_height);
						cropIntent.putExtra("mPicPath", PictureUtil.getImageUri(
								picIndex).getPath());
						startActivityForResult(cropIntent,
								Constants.Camera.FLAG_MODIFY_FINISH);
					}
					break;
				case 1005:
					putPicture(uri);
					updatePictureGrid();
					break;
				case 1006:
					putPicture(uri);
					updatePictureGrid();
					break;
				default:
					break;
				}
			} else {
				// Any other result code counts as a failure to get the picture.
				SystemUtil.showToast(mContext,
						R.string.get_picture_fail);
			}
		}

		/**
		 * Decodes the picture at uri and puts it in slot picIndex: an existing slot is replaced,
		 * while a picIndex equal to the picture count appends; for example with three pictures,
		 * picIndex 1 swaps the second and picIndex 3 adds a fourth. The file is also queued in
		 * picParams under "pic" plus the slot.
		 */
		private void putPicture(Uri uri) {
			Bitmap bm = PictureUtil.decodeUriAsBitmap(mContext, uri);
			// 更新用户图片，始终用新图片替换
			if (picIndex + 1 <= pictures.size()) {
				pictures.remove(picIndex);
			}
			pictures.add(picIndex, bm);
			// 用户图片放到图片参数上
			File file = new File(uri.getPath());
			try {
				picParams.put("pic" + picIndex, file);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Moves queued files for the slots after index down one slot, renaming each to the lower
		 * slot's file path when the rename succeeds; for example removing slot 1 with files at
		 * pic2 and pic3 leaves them at pic1 and pic2, and a failed rename keeps the old file under
		 * the new key.
		 */
		private void shiftPicParams(int index) {
			for (int i = index + 1; i < 5; i++) {
				File file = (File) picParams.remove("pic" + i);
				if (file != null) {
					File dest = new File(PictureUtil.getImageUri(i - 1).getPath());
					if (file.renameTo(dest)) {
						file = dest;
					}
					try {
						picParams.put("pic" + (i - 1), file);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Same slot rule as the URI version, with the Bitmap already decoded and the file taken
		 * from the crop path.
		 */
		private void putPicture(Bitmap bm, String path) {
			// 更新用户图片，始终用新图片替换
			if (picIndex + 1 <= pictures.size()) {
				pictures.remove(picIndex);
			}
			pictures.add(picIndex, bm);
			// 用户图片放到图片参数上
			File file = new File(path);
			try {
				picParams.put("pic" + picIndex, file);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		final void updatePictureGrid() {
			// The adapter is created on the first call; later calls refresh it after pictures
			// changes.
			if (pictureGrid.getAdapter() == null) {
				pictureAdapter = new PictureAdapter();
				pictureGrid.setAdapter(pictureAdapter);
			} else {
				pictureAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Only the Bitmaps picked here are recycled when the form is destroyed; URLs hold
			// nothing to free.
			for (Object o : pictures) {
				if (o.getClass().getName().equals(Bitmap.class.getName())) {
					Bitmap bm = (Bitmap) o;
					bm.recycle();
				}
			}
		}

		/**
		 * Shows the pictures in slot order and, while fewer than five exist, one extra add cell at
		 * the end.
		 */
		private class PictureAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				// Three pictures give four cells, the last being the add button; five give five
				// cells and no add button.
				return pictures.size() < 5 ? pictures.size() + 1 : 5;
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
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// A new view is inflated for every cell, with no reuse.
				View v = LayoutInflater.from(mContext).inflate(
                        R.layout.list_item_add_img, null);
				ImageView iv = (ImageView) v.findViewById(R.id.ivAddImgItem);
				// The add cell keeps the layout's own image.
				if (pictures.size() - position == 0) {
					// 最后一个图片必然是加号
				} else {
					Object tag = pictures.get(position);
					if (tag != null) {
						if (tag.getClass().getName()
								.equals(Bitmap.class.getName())) {
							iv.setImageBitmap((Bitmap) tag);
						} else {
							// Server pictures load through the shared ImageLoader.
							ImageLoader.getInstance().displayImage((String) tag,
									iv, PictureUtil.getOptions(-1));
						}
					}
				}

				return v;
			}
		}

	}

}
