/*
 * Fills the seven view fields of a goods row holder from that row's item view, looking up each id
 * with findRequiredView and casting it to the field's type. unbind clears every one of those
 * fields again. The holder's constructor runs bind, so the fields are set before the adapter puts
 * data into them.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class UTeacherDetailActivity$RecommendsListAdapter$GoodsPersonViewHolder$$ViewBinder<T extends UTeacherDetailActivity.RecommendsListAdapter.GoodsPersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id ends binding with an error that names the field, so the goods list item layout
    // must contain every id used here.
    view = finder.findRequiredView(source, R.id.linearGoodsForListItem, "field 'linearGoods'");
    target.linearGoods = finder.<LinearLayout>castView(view, R.id.linearGoodsForListItem, "field 'linearGoods'");
    view = finder.findRequiredView(source, R.id.tvGoodsTitleForListItem, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvGoodsTitleForListItem, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContextTitleForListItem, "field 'tvContext'");
    target.tvContext = finder.<TextView>castView(view, R.id.tvContextTitleForListItem, "field 'tvContext'");
    view = finder.findRequiredView(source, R.id.tvGoodsPriceForListItem, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.<TextView>castView(view, R.id.tvGoodsPriceForListItem, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tvGoodsLikeForListItem, "field 'tvLike'");
    target.tvLike = finder.<TextView>castView(view, R.id.tvGoodsLikeForListItem, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.ivGoodsPicForListItem, "field 'ivGoodsPic'");
    target.ivGoodsPic = finder.<ImageView>castView(view, R.id.ivGoodsPicForListItem, "field 'ivGoodsPic'");
    view = finder.findRequiredView(source, R.id.ivGoodsLikeDoForListItem, "field 'ivLikeDo'");
    target.ivLikeDo = finder.<ImageView>castView(view, R.id.ivGoodsLikeDoForListItem, "field 'ivLikeDo'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views; any data binding after
   * this would meet null fields.
   */
  @Override public void unbind(T target) {
    target.linearGoods = null;
    target.tvTitle = null;
    target.tvContext = null;
    target.tvGoodsPrice = null;
    target.tvLike = null;
    target.ivGoodsPic = null;
    target.ivLikeDo = null;
  }
}
