/*
 * Builds the home screen header: an auto-scrolling advert pager with a circle indicator, above a
 * six-cell shortcut grid. onCreateView inflates the layout, binds the views and fills the grid,
 * then requests adverts and attaches the grid click listener, so the views exist before anything
 * touches them. Grid cells read index-aligned arrays of labels and pictures, and classArray holds
 * six activity classes in the same positions. The advert pager's adapter reads the shared mAds
 * list. ensureLoggedIn offers a login screen when no member is signed in.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.home.job.JobListActivity;
import com.alneren.youyou.controllers.home.schoolbuy.SchoolBuyListActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;
import com.alneren.youyou.controllers.usercenter.SignActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.controllers.paotui.PaoTuiMainActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.service.APIHomeRequest;
import com.alneren.youyou.utils.SystemUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeHeaderFragment extends YCBaseFragment {

    @Bind(R.id.indicator) CirclePageIndicator mIndicator;
    @Bind(R.id.adViewPager) AutoScrollViewPager mAdViewPager;
    @Bind(R.id.gvHomeHeader) GridView mGridView;

    /**
     * Filled in initViews rather than here because getString needs the fragment's resources.
     * GridItemAdapter.getCount reads its length, so it must be set before the grid adapter is
     * attached.
     */
    protected String[] mItemTypeName;
    /**
     * Drawables for the grid cells, indexed by grid position alongside mItemTypeName; both hold
     * six entries.
     */
    protected int[] mItemTypePic = new int[]{
         R.drawable.img_hot_home_header,
         R.drawable.img_goods_home_header,
         R.drawable.img_second_home_header,
         R.drawable.img_job_home_header,
         R.drawable.img_paotui_home_header,
         R.drawable.img_sign_home_header
    };
    /**
     * Six activity classes, matching the six grid positions by index.
     */
    protected Class[] classArray = new Class[]{
            HotBrandsActivity.class,
            SchoolBuyListActivity.class,
            SecondHandActivity.class,
            JobListActivity.class,
            PaoTuiMainActivity.class,
            SignActivity.class
    };
    protected ArrayList<Ad> mAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_header, container, false);
        // initViews must run first because it binds the fields that setListeners uses.
        initViews(view);
        fetchAds();
        setListeners();
        return view;
    }

    private void setListeners() {
        mGridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * 检测用户登陆状态
     */
    final boolean ensureLoggedIn() {
        // A userId of -1 marks that no member is signed in; in that case the login screen starts
        // with request code 1015.
        if (Member.getInstance(mContext).userId == -1) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
        }
        // startActivityForResult returns at once, so right after launching login this still reads
        // the old userId and returns false. Callers get true only when a member is already signed
        // in.
        return (Member.getInstance(mContext).userId > -1);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        mItemTypeName = new String[]{
        		getString(R.string.hot_style),
        		getString(R.string.product_check),
        		getString(R.string.shcoolSecondMark),
        		getString(R.string.job_part_title),
  				getString(R.string.user_paotui),
        		getString(R.string.sign_short)
        };
        SystemUtil.customIndicator(mContext, mIndicator);
        // Sets border mode 2, keeps scrolling while touched, and advances every 8000 ms (8
        // seconds). Auto scroll starts here, before any adverts arrive.
        mAdViewPager.setSlideBorderMode(2);
        mAdViewPager.setStopScrollWhenTouch(false);
        mAdViewPager.setInterval(8000);
        mAdViewPager.startAutoScroll();
        mGridView.setAdapter(new GridItemAdapter());
    }

    protected void fetchAds() {
        APIHomeRequest.ads(mContext, new AdsCallback(this));
    }

    protected class AdAdapter extends RecyclingPagerAdapter {
        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // Pages are recycled: a new ImageView with its click listener is built only when no
            // view is passed in; otherwise the holder in the tag is reused. The image is reloaded
            // on every call because a recycled view may have shown another position.
            AdHolder holder;
            if (view == null) {
                holder = new AdHolder();
                holder.image = new ImageView(mContext);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.image.setOnClickListener(new AdClickListener(this));
                view = holder.image;
                view.setTag(holder);
            } else {
                holder = (AdHolder) view.getTag();
            }
            if (mAds != null) {
                ImageLoader.getInstance().displayImage(mAds.get(position).getPic(), holder.image);
            }
            return view;
        }

        private class AdHolder {
            ImageView image;
        }
    }

    protected class GridItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The cell count comes from the labels array (six), so mItemTypePic must have at least
            // as many entries.
            return mItemTypeName.length;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed, so item clicks can identify cells only by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                // Inflating a new cell also creates its ViewHolder, whose constructor binds
                // tvName; recycled cells reuse the holder stored in the tag.
                view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_home_header, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvName.setText(mItemTypeName[position]);

            Drawable d = getResources().getDrawable(mItemTypePic[position]);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size before it is placed above the label.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.tvName.setCompoundDrawables(null, d, null, null);
            return view;
        }

        public class ViewHolder {
            @Bind(R.id.tvGridItemHomeHeader) TextView tvName;

            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }


}
