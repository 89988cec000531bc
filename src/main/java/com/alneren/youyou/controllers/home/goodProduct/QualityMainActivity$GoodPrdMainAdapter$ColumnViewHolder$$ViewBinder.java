/*
 * Binds the column card holder's image and two text fields to views found by id in the item
 * layout, and clears them on unbind.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class QualityMainActivity$GoodPrdMainAdapter$ColumnViewHolder$$ViewBinder<T extends QualityMainActivity.GoodPrdMainAdapter.ColumnViewHolder>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Every lookup is required, so the card layout must contain all three ids with matching view
    // types or binding fails naming the field.
    target.imageView=(SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field \'imageView\'"), R.id.imageView, "field \'imageView\'");
    target.tvTitle=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field \'tvTitle\'"), R.id.tvTitle, "field \'tvTitle\'");
    target.tvSeeCount=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSeeCount, "field \'tvSeeCount\'"), R.id.tvSeeCount, "field \'tvSeeCount\'");
  }

  @Override
  public void unbind(T target)
  {
    // Releases the three view references held by the holder.
    target.imageView = null;
    target.tvTitle = null;
    target.tvSeeCount = null;
  }
}
