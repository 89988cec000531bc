package com.alneren.youyou.tao;

import static com.alneren.youyou.tao.TaoTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.tao.TaoGoodsActivity;
import com.alneren.youyou.controllers.tao.TaoMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tao mall: the shopping tab's pages (recommended + one per server category) and a category's goods list from its link. */
@RunWith(RobolectricTestRunner.class)
public class TaoTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = TaoTestSupport.setUp();
    }

    @Test
    public void shoppingTabHasRecommendedAndServerCategories() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaoMainFragment()).commitNow();
        pump(2500);
        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        // 推荐 + 居家 + 数码
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("数码", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void categoryLinkListsItsGoods() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://taoGoodsList?cat_id=3&title=居家"));
        link.setClass(mContext, TaoGoodsActivity.class);
        FragmentActivity list = Robolectric.buildActivity(TaoGoodsActivity.class, link).setup().get();
        pump(2000);
        ICRecyclerView goods = (ICRecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(2, goods.getAdapter().getBasicItemCount());
    }
}
