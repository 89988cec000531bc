/*
 * Shows a full-screen pager of goods pictures and lets the user ask for one to be removed. The
 * activity only hosts PreviewFragment, which reads the picture paths from the intent extra picList
 * and the starting page from index. It builds the pager in onCreateView. On the remove action it
 * returns the launch index with RESULT_OK, so the caller can drop that picture. Local files are
 * decoded directly, while other addresses go through ImageLoader.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * @Description：商品图片放大浏览
 *
 */
public class PicPreviewActivity extends YCBaseFragmentActivity {
  PreviewFragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pic_preview);

    // The fragment is added only on first creation; after recreation the fragment manager restores
    // it and the fragment field stays null.
    if (savedInstanceState == null) {
      fragment = new PreviewFragment();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragment).commit();
    }
  }

  @Override
  protected void bindParam(@android.support.annotation.Nullable Bundle params) {

  }

  public static class PreviewFragment extends YCBaseFragment {
    private AutoScrollViewPager viewPager;
    private CircleIndicator indicator;
    private ArrayList<String> picList;
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }

      // The options menu is enabled only when picList is present; a missing index defaults to -1.
      Intent intent = getActivity().getIntent();
      if (intent != null && intent.getStringArrayListExtra("picList") != null) {
        picList = intent.getStringArrayListExtra("picList");
        currentIndex = intent.getIntExtra("index", -1);
        setHasOptionsMenu(true);
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_preview, container, false);
      viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.previewViewPager);
      indicator = (CircleIndicator) rootView.findViewById(R.id.previewIndicator);

      setupPager();

      return rootView;
    }

    @Override
    public void onDestroy() {
      super.onDestroy();

    }

    private void setupPager() {
      // A second call reuses the existing adapter and only refreshes it.
      if (viewPager.getAdapter() == null) {
        viewPager.setAdapter(new PreviewPagerAdapter());
      } else {
        viewPager.getAdapter().notifyDataSetChanged();
      }
      // The dot indicator is attached only when there are two or more pictures.
      if (picList != null && picList.size() > 1) {
        indicator.setViewPager(viewPager);
      }

      // ViewPager clamps the item into range, so the default index of -1 opens the first picture.
      viewPager.setCurrentItem(currentIndex);
    }

    private class PreviewPagerAdapter extends RecyclingPagerAdapter {

      @Override
      public int getCount() {
        return picList.size();
      }

      @Override
      public View getView(int position, View convertView, ViewGroup container) {
        final PreviewPagerAdapter.PreviewViewHolder holder;

        if (convertView == null) {
          holder = new PreviewPagerAdapter.PreviewViewHolder();
          // The page view is the ImageView itself, with the holder on its tag so recycled pages
          // reuse it.
          holder.imageView = new ImageView(mContext);
          convertView = holder.imageView;
          convertView.setTag(holder);
        } else {
          holder = (PreviewPagerAdapter.PreviewViewHolder) convertView.getTag();
        }
        if (picList != null) {
          String url = picList.get(position);
          // A path containing the storage string resource is treated as a local file and decoded
          // synchronously; anything else is loaded asynchronously by ImageLoader.
          if (url.contains(getString(R.string.storage))) {
            Bitmap bt = BitmapFactory.decodeFile(url);
            holder.imageView.setImageBitmap(bt);
          } else {
            ImageLoader.getInstance().displayImage(url, holder.imageView);
          }
        }

        return convertView;
      }

      private class PreviewViewHolder {
        ImageView imageView;
      }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
      inflater.inflate(R.menu.preview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      final int id = item.getItemId();
      if (id == R.id.action_remove_pic) {
        // The removal happens only after the user confirms the dialog.
        SystemUtil.showMtrlDialogEvent(mContext, "删除图片", "确定删除图片？", getString(R.string.button_confirm), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            Intent result = new Intent();
            // The returned index is the one passed in at launch, not the page currently shown.
            result.putExtra("index", getActivity().getIntent().getIntExtra("index", -1));
            getActivity().setResult(RESULT_OK, result);
            getActivity().finish();
          }
        });
        return true;
      }
      return super.onOptionsItemSelected(item);
    }
  }
}
