package com.alneren.youyou.tao;

import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.tao.TaoColumnDetailActivity;
import com.alneren.youyou.controllers.tao.TaoGoodsActivity;
import com.alneren.youyou.controllers.tao.TaoGoodsDetailActivity;
import com.alneren.youyou.controllers.tao.TaoGoodsListFragment;
import com.alneren.youyou.controllers.tao.TaoMainFragment;
import com.alneren.youyou.controllers.tao.TaoSearchActivity;
import com.alneren.youyou.controllers.tao.TaoShareActivity;
import com.alneren.youyou.controllers.tao.TaoSortFragment;
import com.alneren.youyou.utils.FilesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Tao mall: the shopping tab's pages (recommended + one per server category) and a category's goods list from its link. */
@RunWith(RobolectricTestRunner.class)
public class TaoTest {

    /**
     * Application context from TaoTestSupport.setUp, used to aim the link intents at their
     * activities.
     */
    private Context mContext;

    /**
     * Runs before each test, so every test starts with the StubServer listening, no member stored
     * and school 1 saved; the server start is retried one second apart, up to 300 times, while
     * another process holds the port.
     */
    @Before
    public void setUp() throws Exception {
        mContext = TaoTestSupport.setUp();
    }

    @Test
    public void shoppingTabHasRecommendedAndServerCategories() throws Exception {
        // A bare AppCompatActivity hosts the fragment, so the test sees TaoMainFragment's own
        // pages without MainTabActivity around it; commitNow attaches it at once rather than on a
        // later loop.
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaoMainFragment()).commitNow();
        // The adapter is read only after this pump, since its page count comes from the server's
        // category list.
        pump(2500);
        ViewPager pager = (ViewPager) host.findViewById(R.id.pager);
        // 推荐 + 居家 + 数码
        assertEquals(3, pager.getAdapter().getCount());
        // Page index 2 is the second server category, after the recommended page at 0 and 居家 at 1.
        assertEquals("数码", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void categoryLinkListsItsGoods() throws Exception {
        // setClass makes the VIEW intent explicit, so Robolectric builds TaoGoodsActivity with the
        // link's cat_id=3 and title in its data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://taoGoodsList?cat_id=3&title=居家"));
        link.setClass(mContext, TaoGoodsActivity.class);
        FragmentActivity list = Robolectric.buildActivity(TaoGoodsActivity.class, link).setup().get();
        pump(2000);
        ICRecyclerView goods = (ICRecyclerView) list.findViewById(R.id.recycler_view);
        // Category 3 holds two goods, so the first page already lists all of them.
        assertEquals(2, goods.getAdapter().getBasicItemCount());

        // load-more asks after the rows shown, and again from there when nothing came: no page is skipped
        Fragment page = list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // loadGoods and offset are private and reached by reflection; renaming either in
        // TaoGoodsListFragment makes this test throw NoSuchMethodException or
        // NoSuchFieldException.
        Method loadGoods = TaoGoodsListFragment.class.getDeclaredMethod("loadGoods");
        loadGoods.setAccessible(true);
        Field offset = TaoGoodsListFragment.class.getDeclaredField("offset");
        offset.setAccessible(true);
        // Two rounds, and offset is 2 after each: an empty reply leaves it at the rows shown, so
        // the next request starts again from row 2.
        for (int i = 0; i < 2; i++) {
            loadGoods.invoke(page);
            pump(1000);
            assertEquals(2, offset.getInt(page));
        }
        // Neither empty load added or repeated rows.
        assertEquals(2, goods.getAdapter().getBasicItemCount());
    }

    @Test
    public void categoryListSortsByPriceAndFiltersTmall() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://taoGoodsList?cat_id=3&title=居家"));
        link.setClass(mContext, TaoGoodsActivity.class);
        FragmentActivity list = Robolectric.buildActivity(TaoGoodsActivity.class, link).setup().get();
        pump(2000);
        ICRecyclerView goods = (ICRecyclerView) list.findViewById(R.id.recycler_view);
        // price up, then down: 学生双肩包 (69 after the coupon) before 宿舍折叠小桌 (40)
        list.findViewById(R.id.tvPriceSort).performClick();
        pump(1000);
        list.findViewById(R.id.tvPriceSort).performClick();
        pump(1000);
        // RecyclerView creates view holders only on layout, so the list is measured and laid out
        // at 1080 by 4000 px first; before that, findViewHolderForAdapterPosition(0) has no holder
        // to give.
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        goods.layout(0, 0, 1080, 4000);
        assertEquals("学生双肩包", ((TextView) goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString().trim());
        // 筛选 → 天猫: the Tmall goods only
        list.findViewById(R.id.tvScreen).performClick();
        // The filter opens a PopupWindow, not a dialog, so its tvTom option is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvTom).performClick();
        pump(1000);
        // Of category 3's two goods, one is Tmall, so the filter leaves one row.
        assertEquals(1, goods.getAdapter().getBasicItemCount());
    }

    @Test
    public void columnLinkShowsItsHeadAndGoods() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://taoColumnDetail?column_id=1"));
        link.setClass(mContext, TaoColumnDetailActivity.class);
        TaoColumnDetailActivity column = Robolectric.buildActivity(TaoColumnDetailActivity.class, link).setup().get();
        pump(1500);
        ICRecyclerView rows = (ICRecyclerView) column.findViewById(R.id.recycler_view);
        // the column's banner heads the screen, full width, above the goods
        View screen = column.getWindow().getDecorView(), head = column.findViewById(R.id.ivHead);
        // The decor view is laid out at 1080 by 1920 px so sizes and positions are real; before
        // layout every view reports 0 and the height check below would fail.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // The banner must span the list's width and have height, and the list must start at or
        // below the app bar's bottom edge.
        assertTrue(head.getWidth() == rows.getWidth() && column.findViewById(R.id.app_bar).getBottom() <= rows.getTop() && head.getHeight() > 0);
        assertEquals("开学季专场", column.getSupportActionBar().getTitle().toString());
        // the head row with the column's text, then its goods
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.webView) instanceof WebView);
        assertTrue(rows.getAdapter().getBasicItemCount() > 1);
    }

    @Test
    public void searchKeepsFiveNewestKeywordsAndClears() throws Exception {
        // Stores null as the search history before the screen is built, so the screen does not
        // open on history left by an earlier test.
        FilesUtil.saveToFile(null, "taoSearchHistory");
        FragmentActivity search = Robolectric.buildActivity(TaoSearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.edtSearch);
        // Six searches with five kept: "a", the oldest, is dropped, and "T恤" is the newest.
        for (String k : new String[]{"a", "b", "c", "d", "e", "T恤"}) {
            keyword.setText(k);
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            pump(200);
        }
        pump(1000);
        ICRecyclerView history = (ICRecyclerView) search.findViewById(R.id.recycler_view);
        // Counted after the extra pump, once the last search has settled.
        assertEquals(5, history.getAdapter().getBasicItemCount());
        // results of the newest keyword
        ICRecyclerView goods = (ICRecyclerView) search.findViewById(R.id.lyFgm).findViewById(R.id.recycler_view);
        // The results pane under lyFgm has its own recycler_view, so the lookup starts from lyFgm
        // instead of the activity; "T恤" matches one goods.
        assertEquals(1, goods.getAdapter().getBasicItemCount());
        search.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(0, history.getAdapter().getBasicItemCount());
        // The box still holds "T恤", so this search adds it back to the emptied history and the
        // clear button shows again.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvClearHistory).getVisibility());
        // the history sits in shared storage, where another app may leave an object of its own: it isn't read back
        File file = new File(Environment.getExternalStorageDirectory(), Constants.App.app_cache_file + "/taoSearchHistory");
        // Writes a HashMap where the history file lives; getFileObj must give null for it, so an
        // object placed there by someone else never reaches the app.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new HashMap<String, String>());
        }
        assertNull(FilesUtil.getFileObj("taoSearchHistory"));
    }

    @Test
    public void goodsDetailLinkShowsGoodsAndRelated() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://taoGoodsDetail?goods_id=1"));
        link.setClass(mContext, TaoGoodsDetailActivity.class);
        FragmentActivity detail = Robolectric.buildActivity(TaoGoodsDetailActivity.class, link).setup().get();
        pump(1500);
        ICRecyclerView rows = (ICRecyclerView) detail.findViewById(R.id.recycler_view);
        // the goods' own row + the related goods: the other goods of its category
        assertEquals(2, rows.getAdapter().getBasicItemCount());
    }

    @Test
    public void shareFetchesTaoTextAndImages() throws Exception {
        // newMember runs before the activity is built, so whatever member it sets up is in place
        // when the share screen first loads.
        StandInClient.newMember(mContext);
        Intent share = new Intent(mContext, TaoShareActivity.class).putExtra("goodsId", "1").putExtra("title", "纯棉短袖T恤");
        FragmentActivity activity = Robolectric.buildActivity(TaoShareActivity.class, share).setup().get();
        pump(1500);
        // The fetched text must name the goods and its price after the coupon, 34.90 yuan.
        assertTrue(((EditText) activity.findViewById(R.id.edtTaoText)).getText().toString().contains("纯棉短袖T恤 男女同款 券后34.90元"));
        // lyImg gets one child per fetched image, two for goods 1.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.lyImg)).getChildCount());
    }

    @Test
    public void priceSortTogglesOrder() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only the listener's arguments are checked: each entry is sortType/sortOrder, and
        // screenType is ignored.
        TaoSortFragment sort = new TaoSortFragment();
        final List<String> calls = new ArrayList<>();
        sort.setOnSortClickListener(new TaoSortFragment.OnSortClickListener() {
            @Override
            public void onSortClick(String sortType, String sortOrder, String screenType) {
                calls.add(sortType + "/" + sortOrder);
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sort).commitNow();
        View price = host.findViewById(R.id.tvPriceSort);
        price.performClick();
        price.performClick();
        host.findViewById(R.id.tvSalesSort).performClick();
        host.findViewById(R.id.tvSalesSort).performClick(); // the active sort: no call
        price.performClick();
        // Traced: price tap gives 2/1, price again 2/2, sales 1/null, sales again nothing, then
        // price starts over at 2/1 instead of carrying on from 2/2.
        assertEquals("[2/1, 2/2, 1/null, 2/1]", calls.toString());
    }
}
