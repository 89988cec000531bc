/*
 * Runs the screen where a user applies for a refund or return on one order. bindParam reads the
 * ship status, shop JSON and order id, and initViews reads the ship status, so bindParam must run
 * before onCreate builds the views. The order's items load from the server into a checkable list,
 * and a header holds the reason spinner, a memo field and a picture grid of up to three slots. The
 * submit menu item checks the input and builds refundParams. If there are local pictures it
 * uploads them first, then posts the application and finishes with RESULT_OK. The state shared
 * across calls is pictures (what the grid shows), pictureFiles (local files keyed "picN" by grid
 * slot), refundPics (uploaded URLs) and selectedIndex (the slot the next camera, gallery or crop
 * result goes into).
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.PreviewActivity;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.picture.crop.CropImageActivity;
import com.alneren.youyou.models.user.RefundItem;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APIRefundRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.TencentUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退换货界面
 */
public class RefundApplyActivity extends YCBaseFragmentActivity {
    /**
     * Tag for Log calls, derived from this class.
     */
    private final static String logTag = LogTagFactory.tagName(RefundApplyActivity.class);
    private Activity activity = this;
    /**
     * Set when a grid cell is tapped; the camera, gallery and crop results read it to choose which
     * slot of pictures to fill and which "picN" key of pictureFiles to write.
     */
    private int selectedIndex; // 当前操作图片的索引
    /**
     * Blocks a second submission while one is in flight; set on submit and cleared on each
     * validation stop, upload failure and submit response.
     */
    private boolean submitting;
    /**
     * Compared with Constants.App.ship_status_yes to pick both the title and the refund_type sent
     * to the server.
     */
    private String shipStatus;
    private String orderId;
    private JSONObject refundParams;
    /**
     * Stays null if the "shop" parameter fails to parse, and then the contact-seller view does
     * nothing when tapped.
     */
    private JSONObject shop;
    private View serviceView;
    private EditText memoEdit;
    private ListView listView;
    private Spinner reasonSpinner;
    private GridView pictureGrid;
    private PictureAdapter pictureAdapter;
    private RefundItemAdapter refundItemAdapter;
    /**
     * Keys are row positions in refundItems and the value is always true; a key being present
     * means that row is checked.
     */
    private HashMap<Integer, Boolean> checkedItems; // 被选中的退货商品
    private ArrayList<RefundItem> refundItems;
    /**
     * Maps "pic0".."pic2" to the File of each locally chosen picture at that grid slot; this is
     * the set handed to the upload call.
     */
    JSONObject pictureFiles = new JSONObject();
    /**
     * Each entry is either a Bitmap for a local picture or a String URL, in grid order.
     */
    private ArrayList<Object> pictures = new ArrayList<>(); // 图片list
    /**
     * URLs returned by the picture upload, sent as refund_pic.
     */
    private JSONArray refundPics = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftermarket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // initViews creates listView, the picture grid and serviceView, which the next three calls
        // use, so it has to come first.
        initViews();
        loadRefundItems();
        refreshPictureGrid();
        setServiceListener();
    }

    /**
     * Contact-seller tap: a QQ chat is preferred when admin_qq is set, otherwise a phone call is
     * offered, and a toast is shown when neither exists.
     */
    private void setServiceListener() {
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shop == null) {
                    return;
                }
                String qq = shop.optString("admin_qq");
                final String mobile = shop.optString("admin_mobile");
                if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(qq)) {
                    SystemUtil.showToast(mContext, "卖家未提供联系方式");
                    return;
                }
                if (!TextUtils.isEmpty(qq)) {
                    TencentUtils.createChat(mContext, getString(R.string.text_show_qq_context2), qq);
                } else {
                    SystemUtil.showMtrlDialogEvent(mContext, true, null,
                            "拨打电话：" + mobile, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The call is placed only if hasPermissions returns true;
                                    // onRequestPermissionsResult handles only the camera and photo
                                    // codes, so after granting CALL_PHONE the user has to tap
                                    // again.
                                    if (SystemUtil.hasPermissions(mContext, new
                                            String[]{Manifest.permission.CALL_PHONE}, Constants.RequestCodes.ASK_CALL_PHONE.ordinal())) {
                                        SystemUtil.callMobile(mContext, mobile);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void bindParam(Bundle parameters) {
        if (null != parameters) {
            shipStatus = parameters.getString("ship_status");
            String shopJson = parameters.getString("shop");
            // A parse failure is only printed, which leaves shop null.
            try {
                shop = new JSONObject(shopJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            orderId = parameters.getString("order_id");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.after_sales, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only acts when no submission is running; a tap during one falls through to super.
        if (id == R.id.action_submit_after_sales && !submitting) {
            submitting = true;
            try {
                refundParams = new JSONObject();
                refundParams.put("order_id", orderId);
                if (refundItems == null || refundItems.size() == 0) {

                } else {
                    // 商品
                    if (checkedItems == null || checkedItems.size() == 0) {
                        // 请选择要退换的商品
                        submitting = false;
                        // Each validation stop resets submitting before returning, so the user can
                        // fix the input and submit again.
                        SystemUtil.showMtrlDialogEvent(mContext, null,
                                getString(R.string.please_check_product),
                                getString(R.string.button_confirm), null);
                        return false;
                    }
                    JSONArray jsonArray = new JSONArray();
                    // Iterates a HashMap, so the order of refund_item entries is not guaranteed to
                    // match the list order.
                    for (Integer key : checkedItems.keySet()) {
                        // 保存商品id
                        JSONObject itemObj = new JSONObject();
                        RefundItem refundItem = refundItems.get(key);
                        itemObj.put("item_id", refundItem.getItem_id());
                        itemObj.put("product_id", refundItem.getProduct_id());
                        itemObj.put("goods_id", refundItem.getGoods_id());
                        jsonArray.put(itemObj);
                    }
                    refundParams.put("refund_item", jsonArray);
                }
                // Shipped orders send the goods refund type, and unshipped ones send the
                // money-only type.
                refundParams.put("refund_type", (shipStatus.equals(Constants.App.ship_status_yes))
                        ? Constants.App.refund_type_goods
                        : Constants.App.refund_type_rmb);
                // The spinner tag holds the selected text set in onItemSelected; the placeholder
                // text means no reason was picked.
                String refundInfo = (String) reasonSpinner.getTag();
                String memo = memoEdit.getText().toString();
                if (refundInfo.equals("请选择退款原因")) {
                    // 必填输入项不能为空
                    submitting = false;
                    SystemUtil.showMtrlDialogEvent(mContext, null,
                            getString(R.string.must_write_no),
                            getString(R.string.button_confirm), null);
                    return false;
                }
                refundParams.put("refund_info", refundInfo);
                refundParams.put("refund_memo", memo);
                // Without local files the application is posted at once; otherwise submitRefund
                // runs from the upload callback after refund_pic has been filled.
                if (pictureFiles == null || pictureFiles.length() == 0) {
                    submitRefund();
                } else {
                    uploadPicturesAndSubmit();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Returning true consumes the menu event even when submission goes on asynchronously.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadPicturesAndSubmit() { // 上传图片
        if (pictureFiles.length() == 0) {
            SystemUtil.showToast(mContext, R.string.upload_pictures); // 请上传图片
            return;
        }
        if (pictureFiles.length() == 0) {
            submitRefund(); //没有用户选图，直接发表
        } else {
            // The progress dialog stays up until the upload responds, and it is closed first in
            // both callbacks.
            final MaterialDialog progressDialog = SystemUtil.showMtrlProgress(mContext, null, "正在上传图片");
            APIPublicRequest.uploadPictures(mContext, pictureFiles, new
                    ICHttpManager.HttpServiceRequestCallBack() {
                        @Override
                        public void onSuccess(Object tag, Object data) { // 上传图片成功
                            SystemUtil.closeDialog(RefundApplyActivity.this, progressDialog);
                            if (null != data) {
                                JSONObject jsonData = (JSONObject) data;
                                JSONObject picsObject = jsonData.optJSONObject("pics");
                                // The entries of dataObj are read with decimal string keys such as
                                // "0" or "2", which stand for grid positions.
                                JSONObject dataObj = SystemUtil.splitPic(picsObject);
                                try {
                                    int existPicCount = refundPics.length(); // refundPics中图片数量
                                    int loopCount = 0; // 遍历次数
                                    // With no earlier URLs, each returned URL is appended in key
                                    // order.
                                    if (existPicCount == 0) {   // refundPics中数据为空时
                                        loopCount = dataObj.length();
                                        for (int i = 0; i < loopCount; i++) {
                                            String key = "" + i;
                                            if (dataObj.has(key)) {
                                                String fileUrl = dataObj.optString(key);
                                                refundPics.put(fileUrl);
                                            } else {
                                                loopCount++;
                                            }
                                        }
                                    } else {  // refundPics中数据不为空时
                                        // 记录pictures中bitmap的索引
                                        ArrayList<Integer> bmpIndexes = new ArrayList<>();
                                        for (int i = 0; i < pictures.size(); i++) {
                                            if (pictures.get(i).getClass().getName().equals(Bitmap.class.getName())) {
                                                bmpIndexes.add(i);
                                            }
                                        }
                                        loopCount = bmpIndexes.size();
                                        for (int i = 0; i < loopCount; i++) {
                                            int index = bmpIndexes.get(i);
                                            String key = "" + index;
                                            // For example, with pictures [url, Bitmap] and
                                            // refundPics ["u0"], index 1 is null in refundPics, so
                                            // the new URL is appended, giving ["u0", "u1"]; an
                                            // index already filled is overwritten in place.
                                            if (dataObj.has(key)) {
                                                // 用户有选图的才做此操作
                                                if (refundPics.isNull(index)) {
                                                    refundPics.put(dataObj.optString(key));
                                                } else {
                                                    refundPics.put(index, dataObj.optString(key));
                                                }
                                            }
                                        }
                                    } // end if
                                    // From here submitRefund owns the submitting flag and clears
                                    // it when the server replies.
                                    refundParams.put("refund_pic", refundPics);
                                    submitRefund();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On parse failure or empty data, submitting is cleared so the
                                    // user can retry from the menu.
                                    submitting = false;
                                    Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                submitting = false;
                                Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onFailure(Object tag, Object error) {
                            submitting = false;
                            SystemUtil.closeDialog(RefundApplyActivity.this, progressDialog);
                            SystemUtil.showFailureToast(mContext, error);
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; on a denial nothing resumes.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return; // 拒绝了权限申请
        }
        // Resumes the action that asked for the permission, so the user does not have to tap the
        // grid again.
        if (requestCode == Constants.RequestCodes.ASK_CAMERA.ordinal()) {
            openCamera();
        } else if (requestCode == Constants.RequestCodes.ASK_PHOTO.ordinal()) {
            openGallery();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        assert toolbar != null;
        // shipStatus must already be set by bindParam; this title is also reused in the success
        // toast after submission.
        String title = (shipStatus.equals(Constants.App.ship_status_yes)) ? "申请退货" : "申请退款";
        setTitle(title);

        listView = (ListView) findViewById(R.id.listView);
        listView.setVerticalScrollBarEnabled(false);
        // The header holds the reason spinner, the memo field and the picture grid, and the footer
        // holds the contact-seller view.
        View headerView = getLayoutInflater().inflate(R.layout.foot_after_sales, null); // 此View实际用作列表的头部布局
        View view = getLayoutInflater().inflate(R.layout.foot_view_after_sales, null);  // 列表的底部布局

        listView.addHeaderView(headerView);
        // foot_after_sales is shared with the second-hand form, which shows its own part by default
        headerView.findViewById(R.id.lyAddSecond).setVisibility(View.GONE);
        headerView.findViewById(R.id.lyRefund).setVisibility(View.VISIBLE);
        pictureGrid = (GridView) headerView.findViewById(R.id.gridView3);

        serviceView = view.findViewById(R.id.tvService);

        listView.addFooterView(view);
        // Recreated here, so any checked rows exist only for the life of this activity.
        checkedItems = new HashMap<>();

        reasonSpinner = (Spinner) headerView.findViewById(R.id.spinner_after_sales);
        memoEdit = (EditText) headerView.findViewById(R.id.edtMemoAfterSales);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String info = parent.getItemAtPosition(position).toString();
                // Stores the chosen text on the spinner so submit can read it without querying the
                // adapter.
                reasonSpinner.setTag(info);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored before the dialog opens, because the camera, gallery and crop results
                // arrive later in onActivityResult and rely on it.
                selectedIndex = position;
                new AlertDialog.Builder(mContext)
                        .setItems((pictures.size() - position != 0) ? R.array.choose_add_refund :
                                R.array.choose_add_way, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (SystemUtil.hasPermissions(mContext,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                                            Constants.RequestCodes.ASK_CAMERA.ordinal())) { //判断是否赋予开启拍照的功能权限
                                        // 有权限则直接调用相机功能
                                        openCamera();
                                    }
                                } else if (which == 1) {
                                    if (SystemUtil.hasPermissions(mContext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                                            Constants.RequestCodes.ASK_PHOTO.ordinal())) {
                                        openGallery();
                                    }
                                } else if (which == 2) {
                                    // Preview: a local Bitmap is PNG-encoded and written to
                                    // "bmpList.dat" for PreviewActivity to read, while a URL goes
                                    // as the "strUrl" extra. The index lets a delete done in
                                    // preview come back through request code 1007.
                                    Intent intent = new Intent(mContext, PreviewActivity.class);
                                    ArrayList<byte[]> bmpList = new ArrayList<>();
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    Object object = pictures.get(position);
                                    if (object.getClass().getName().equals(Bitmap.class.getName())) {
                                        // 本地图片
                                        Bitmap bitmap = (Bitmap) object;
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                        bmpList.add(baos.toByteArray());
                                        FilesUtil.saveToFile(bmpList, "bmpList.dat");
                                    } else {
                                        // 网络图片
                                        intent.putExtra("strUrl", (String) object);
                                    }
                                    intent.putExtra("index", position);
                                    startActivityForResult(intent, 1007);
                                } else {
                                    // 删除
                                    if ((refundPics != null) && (position < refundPics.length())) {
                                        refundPics = SystemUtil.removeIndex(position, refundPics);
                                    }
                                    if (pictures.get(position) != null) {
                                        pictures.remove(position);
                                    }
                                    removePictureFile(position);
                                    refreshPictureGrid();
                                }
                            }
                        })
                        .setNegativeButton(R.string.button_cancel, null)
                        .show();
            }
        });
    }

    /**
     * The picked image comes back as Constants.Camera.FLAG_CHOOSE_IMG and is then sent to
     * cropping.
     */
    private void openGallery() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, Constants.Camera.FLAG_CHOOSE_IMG);
    }

    private void openCamera() {
        // 利用系统自带的相机应用:拍照
        Intent intent = SystemUtil.getCameraIntent(mContext, (long) (selectedIndex));
        startActivityForResult(intent, 1004);
    }

    /**
     * A success shows "<title>成功", returns RESULT_OK to the caller and closes; a failure clears
     * submitting and shows the error, keeping the form as it is.
     */
    private void submitRefund() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIRefundRequest.refundApply(mContext, refundParams, new ICHttpManager
                .HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                submitting = false;
                SystemUtil.closeDialog(mContext, progressDialog);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null && actionBar.getTitle() != null) {
                    Toast.makeText(mContext, actionBar.getTitle().toString() + "成功", Toast
                            .LENGTH_LONG).show();
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                submitting = false;
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Parses "order_items" into RefundItem objects with Gson; the list is refreshed even with no
     * data, so it then shows no rows. On failure refundItems stays null.
     */
    private void loadRefundItems() {
        APIRefundRequest.refundOrderItems(mContext, orderId, new ICHttpManager
                .HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                if (null != data && !"".equals(data)) {
                    JSONArray array = ((JSONObject) data).optJSONArray("order_items");
                    if (array != null) {
                        Gson gson = new Gson();
                        refundItems = gson.fromJson(array.toString(), new
                                TypeToken<List<RefundItem>>() {
                                }
                                        .getType());
                    }
                }
                refreshRefundItems();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * The adapter is created once on the first load; later calls only notify it, because getCount
     * reads refundItems directly.
     */
    private void refreshRefundItems() {
        if (refundItemAdapter == null) {
            refundItemAdapter = new RefundItemAdapter();
            listView.setAdapter(refundItemAdapter);
        } else {
            refundItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.Camera.FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
            // 选择图库
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String path;
            // A content URI with an authority is resolved to a file path through the MediaStore
            // DATA column; a URI without an authority is treated as a plain file path.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore
                        .Images.Media.DATA}, null, null, null);
                if (null == cursor) {
                    Toast.makeText(mContext, "图片没找到", Toast.LENGTH_LONG).show();
                    return;
                }
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // An empty cursor or a missing column means no path could be found, so the cursor
                // is closed and a toast is shown instead of cropping.
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    cursor.close();
                    Toast.makeText(mContext, "图片没找到", Toast.LENGTH_LONG).show();
                    return;
                }
                path = cursor.getString(columnIndex);
                cursor.close();
            } else {
                path = uri.getPath();
            }
            // Crops the picked file to the configured size, writing the output to this slot's
            // image path; the result returns as FLAG_MODIFY_FINISH.
            Intent intent = new Intent(mContext, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isLongRect", false);
            intent.putExtra("width", Constants.App.cut_width);
            intent.putExtra("height", Constants.App.cut_height);
            intent.putExtra("mPicPath", PictureUtil.getImageUri(selectedIndex).getPath());
            this.startActivityForResult(intent, Constants.Camera.FLAG_MODIFY_FINISH);
            return;
        }

        if (requestCode == Constants.Camera.FLAG_MODIFY_FINISH && resultCode ==
                RESULT_OK) {
            // 裁剪封面图返回
            if (data == null) {
                return;
            }
            // The crop activity returns the cropped file path, which is decoded into the Bitmap
            // shown in the slot and kept as the file to upload.
            String stringExtra = data.getStringExtra("path");
            Log.i(logTag, "截取到的图片路径是 = " + stringExtra);
            Bitmap bitmap = BitmapFactory.decodeFile(stringExtra);
            this.addPictureFromPath(bitmap, stringExtra);
            refreshPictureGrid();
            return;
        }

        // A cancelled camera, gallery or preview result leaves the pictures unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // 图片获取失败！重新获取！
            SystemUtil.showToast(mContext, R.string.get_picture_fail);
        } else {
            // A delete from preview undoes the slot in the same three stores as a delete from the
            // grid dialog.
            if (requestCode == 1007) {
                int index = data.getIntExtra("index", -1);
                pictures.remove(index);
                removePictureFile(index);
                if (refundPics != null && (index < refundPics.length())) {
                    refundPics = SystemUtil.removeIndex(index, refundPics);
                }
                refreshPictureGrid();
            }
            // 拍照的结果
            Uri picUri = PictureUtil.getImageUri(selectedIndex);
            switch (requestCode) {
                case 1004:
                    Intent intent = new Intent(mContext, CropImageActivity.class);
                    String path = PictureUtil.getImageUri(selectedIndex).getPath();
                    intent.putExtra("path", path);
                    intent.putExtra("isLongRect", false);
                    intent.putExtra("width", Constants.App.cut_width);
                    intent.putExtra("height", Constants.App.cut_height);
                    intent.putExtra("mPicPath", PictureUtil.getImageUri(selectedIndex).getPath
                            ());
                    this.startActivityForResult(intent, Constants.Camera.FLAG_MODIFY_FINISH);
                    break;
                case 1005:
                    this.addPictureFromUri(picUri);
                    refreshPictureGrid();
                    break;
                case 1006:
                    this.addPictureFromUri(picUri);
                    refreshPictureGrid();
                    break;
            }
        }
    }

    private void addPictureFromUri(Uri uri) {
        Bitmap bitmap = PictureUtil.decodeUriAsBitmap(mContext, uri);
        // This either replaces or appends. With two pictures and selectedIndex 1, the old slot 1
        // is removed and the new image is inserted there; with selectedIndex 2 (the add cell), 3
        // <= 2 is false, so it is appended at the end.
        if (selectedIndex + 1 <= pictures.size()) { //selectedIndex是从0开始算起的
            pictures.remove(selectedIndex);         //从pictures中移除对应的图片
        }
        pictures.add(selectedIndex, bitmap);        //将选中的图片添加到指定位置
        File file = new File(uri.getPath());
        try {
            // Writing the same key again overwrites the earlier file for that slot, so a replaced
            // picture is uploaded only once.
            pictureFiles.put("pic" + selectedIndex, file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addPictureFromPath(Bitmap bitmap, String path) {
        // Same replace-or-append rule as addPictureFromUri, but the caller supplies the already
        // decoded Bitmap and the file path.
        if (selectedIndex + 1 <= pictures.size()) { //selectedIndex是从0开始算起的
            pictures.remove(selectedIndex);         //从pictures中移除对应的图片
        }
        pictures.add(selectedIndex, bitmap);        //将选中的图片添加到指定位置
        File file = new File(path);
        try {
            pictureFiles.put("pic" + selectedIndex, file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the file of grid slot position and moves the later "picN" keys down one, so the keys
     * keep matching the grid positions of pictures.
     */
    private void removePictureFile(int position) {
        pictureFiles.remove("pic" + position);
        // Called after pictures lost that slot, so the last old key is "pic" + pictures.size().
        for (int i = position + 1; i <= pictures.size(); i++) {
            // For example, with three pictures and slot 0 deleted, pictures.size() is now 2, so
            // "pic0" is dropped, then "pic1" becomes "pic0" and "pic2" becomes "pic1".
            if (pictureFiles.has("pic" + i)) {
                try {
                    pictureFiles.put("pic" + (i - 1), pictureFiles.remove("pic" + i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void refreshPictureGrid() {
        // Checks the grid's own adapter, so the first call from onCreate installs it and every
        // later call only notifies.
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
        // Frees only local Bitmaps; URL entries hold no pixels here.
        for (Object picture : pictures) {
            if (picture.getClass().getName().equals(Bitmap.class.getName())) {
                ((Bitmap) picture).recycle();
            }
        }
    }

    /**
     * Binds refundItems rows, with each row's check state taken from checkedItems by position, so
     * recycled row views show the right state.
     */
    private class RefundItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return refundItems == null ? 0 : refundItems.size();
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RefundItemHolder capturedHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_refund, null);
                capturedHolder = new RefundItemHolder(convertView);
                convertView.setTag(capturedHolder);
            } else {
                capturedHolder = (RefundItemHolder) convertView.getTag();
            }
            // Set before the click listener is attached; a click listener does not fire on
            // setChecked, so rebinding never changes checkedItems.
            capturedHolder.checkBox.setChecked(checkedItems.containsKey(position));
            // A new listener is attached on each bind so it captures this row's position and
            // holder.
            capturedHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (capturedHolder.checkBox.isChecked()) {
                        checkedItems.put(position, true);
                    } else {
                        checkedItems.remove(position);
                    }
                }
            });
            RefundItem item = refundItems.get(position);
            ImageLoader.getInstance().displayImage(item.getPic(), capturedHolder.imageView, PictureUtil.getOptions(0));
            capturedHolder.titleView.setText(item.getName());
            capturedHolder.specView.setText(item.getSpec());
            // Shows the currency string from resources followed by the price, with no separator.
            capturedHolder.priceView.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), item.getPrice()));
            capturedHolder.numView.setText(item.getItemnum());
            item.getCan_refund_nums();
            return convertView;
        }

        class RefundItemHolder {
            private ImageView imageView;
            private TextView titleView;
            private TextView specView;
            private TextView priceView;
            private TextView numView;
            private CheckBox checkBox;

            public RefundItemHolder(View view) {
                imageView = (ImageView) view.findViewById(R.id.ivCartItem);
                titleView = (TextView) view.findViewById(R.id.tvTitleCart);
                specView = (TextView) view.findViewById(R.id.tvGoodsCart);
                priceView = (TextView) view.findViewById(R.id.tvPriceCartitem);
                numView = (TextView) view.findViewById(R.id.tvNumSizeCartItem);
                checkBox = (CheckBox) view.findViewById(R.id.cbxCarItem);
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 已有图片数量 小于3张, 则额外显示一个"添加图片"的视图
            return (pictures.size() < 3) ? pictures.size() + 1 : 3;
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position, so convertView is never reused here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_add_img, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.ivAddImgItem);
            // The position equal to pictures.size() is the add cell and keeps the layout's default
            // image.
            if (pictures.size() - position != 0) {
                Object object = pictures.get(position);
                if (object != null) {
                    // A Bitmap is local and shown directly; any other entry is taken as a URL and
                    // loaded by ImageLoader.
                    if (object.getClass().getName().equals(Bitmap.class.getName())) {
                        imageView.setImageBitmap((Bitmap) object);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                (String) object, imageView, PictureUtil.getOptions(-1));
                    }
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
