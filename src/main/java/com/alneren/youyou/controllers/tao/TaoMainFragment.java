/*
 * Shows a tabbed goods screen with a toolbar, a search entry, a pager holding one page per
 * category, a MagicIndicator tab strip, a fixed first-tab overlay and a dropdown category popup.
 * On the first resume it seeds catList with one fixed category paired with a TaoHomeFragment. It
 * then fetches more categories and appends each with a TaoGoodsListFragment, so catList, fragments
 * and pager pages share the same indexes. The pager and popup are built only inside the fetch
 * callback, whether it succeeds, returns null or fails, so they see the finished category list.
 * Tab taps, first-tab taps and popup picks all call pager.setCurrentItem, whose listener updates
 * currentPosition, closes the popup and starts loading on goods-list pages.
 */
package com.alneren.youyou.controllers.tao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the popup fragment's item listener, so a category chosen in the dropdown comes back
 * through onPopItemClick.
 */
public class TaoMainFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener, TaoCatPopFragment.PopItemListener {
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvFirstTab)
    TextView tvFirstTab;
    @Bind(R.id.firstTabLine)
    View firstTabLine;
    @Bind(R.id.lyFirstTab)
    RelativeLayout lyFirstTab;
    @Bind(R.id.firstTabLineFill)
    View firstTabLineFill;
    @Bind(R.id.ivDown)
    ImageView ivDown;
    @Bind(R.id.tvCatTitle)
    View tvCatTitle;
    @Bind(R.id.lySearchView)
    View lySearchView;
    @Bind(R.id.lyDimView)
    FrameLayout lyDimView;
    @Bind(R.id.magic_indicator2)
    MagicIndicator magicIndicator;
    /**
     * Created in setupCatPopup, so it stays null until the category request has returned.
     */
    private EasyPopup catPopup;
    /**
     * Each entry holds cat_name and cat_id. Entry i titles tab i and supplies the cat_id for
     * fragments.get(i).
     */
    JSONArray catList = new JSONArray();
    /**
     * Both arrow animations are loaded on the first tap of ivDown. The dismiss and page-select
     * paths use them only after the popup has been shown that way.
     */
    private Animation arrowUpAnim;
    private Animation arrowDownAnim;
    /**
     * Last page reported by onPageSelected; sent to the popup fragment and used to choose
     * first-tab underline visibility.
     */
    private int currentPosition;
    /**
     * Page fragments in pager order, built ahead of time and handed out by
     * CatPagerAdapter.getItem.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tao_main_fragment, container, false);
        ButterKnife.bind(this, view);
        // The underline stays hidden until loadCategories puts the fixed first category in place.
        firstTabLine.setVisibility(View.GONE);

        lySearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaoSearchActivity.class);
                startActivity(intent);
            }
        });

        setupToolbar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the invite item follows login or invite changes made on other
        // screens.
        updateInviteMenu();
        // After the first load catList holds at least the seeded entry, so later resumes do not
        // fetch categories again.
        if (catList.length() == 0) {
            loadCategories();
        }
    }

    private void updateInviteMenu() {
        // Guards calls made before the toolbar is bound or before its menu is inflated.
        if (toolbar == null || toolbar.getMenu() == null) return;
        Member member = Member.getInstance(mContext);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_invite);
        if (menuItem == null) return;
        // The invite item shows only for a logged-in member who is neither an agency nor already
        // invited; every other case hides it.
        if (member.isLogin() && !member.isAgency && !member.is_be_invited) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
    }

    private void setupCatPopup() {
        // The popup spans the full width, closes on outside taps and dims lyDimView to 40% while
        // it is open.
        catPopup = new EasyPopup(mContext)
                .setContentView(R.layout.ly_tao_cat_pop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                //是否允许点击PopupWindow之外的地方消失
                .setAnimationStyle(R.style.TopShowPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //弹窗背景透明度
                .setDimValue(0.4f)
                //弹窗背景要变暗的 View
                .setDimView(lyDimView)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // Runs for every dismissal, including outside taps, so the title and arrow
                    // reset even without pressing ivDown.
                    @Override
                    public void onDismiss() {
                        tvCatTitle.setVisibility(View.GONE);
                        ivDown.startAnimation(arrowDownAnim);
                    }
                })
                .createPopup();

        // Looks up the popup's fragment from this fragment's manager, not the child manager, and
        // passes it the full category list as a JSON string.
        final TaoCatPopFragment catPopFragment = (TaoCatPopFragment) getFragmentManager().findFragmentById(R.id.fgmCatPop);
        Bundle bundle = new Bundle();
        bundle.putString("catList", catList.toString());
        catPopFragment.setArguments(bundle);


        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animations load lazily. fillAfter keeps the arrow at its rotated angle after
                // the animation ends.
                if (arrowUpAnim == null || arrowDownAnim == null) {
                    arrowUpAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_arrow_up);
                    arrowDownAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_arrow_down);
                    arrowUpAnim.setFillAfter(true);
                    arrowDownAnim.setFillAfter(true);
                }
                // The animation is picked before the popup state changes: if the popup is open the
                // arrow turns down, otherwise it turns up.
                ivDown.startAnimation(catPopup.isShowing() ? arrowDownAnim : arrowUpAnim);

                if (catPopup.isShowing()) {
                    tvCatTitle.setVisibility(View.GONE);
                    catPopup.dismiss();
                } else {
                    tvCatTitle.setVisibility(View.VISIBLE);
                    //显示弹窗
                    catPopup.showAtAnchorView(magicIndicator, 2, 0);
                    // This bundle replaces the earlier arguments and carries only the current page
                    // index.
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentPosition",currentPosition);
                    catPopFragment.setArguments(bundle);

                }
            }
        });

    }

    /**
     * Seeds the fixed category with cat_id "-1" at index 0, then appends the server categories to
     * it.
     */
    private void loadCategories() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cat_name", "推荐");
            jsonObject.put("cat_id", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catList.put(jsonObject);
        // Index 0 always gets the home fragment. Every fetched category gets a goods-list
        // fragment.
        fragments.add(new TaoHomeFragment());
        tvFirstTab.setText(catList.optJSONObject(0).optString("cat_name"));
        firstTabLine.setVisibility(View.VISIBLE);

        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.fetchCatList(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestID, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null response still builds the pager and popup, using only the seeded
                // category.
                if (response == null) {
                    setupPager();
                    setupCatPopup();
                    return;
                }
                JSONObject jsonObject = (JSONObject) response;
                JSONArray jsonArray = jsonObject.optJSONArray("cat_list");
                // The null check also stops the loop when cat_list is absent. For example, 3
                // fetched entries give catList and fragments a length of 4 each.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    catList.put(jsonArray.optJSONObject(i));
                    fragments.add(new TaoGoodsListFragment());
                }
                setupPager();
                setupCatPopup();
            }

            @Override
            public void onFailure(Object requestID, Object error) {
                // Failure builds the single-category pager first, then closes the progress dialog
                // and shows the error.
                setupPager();
                setupCatPopup();
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.tao_main);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable == null) continue;
            // mutate gives this menu item its own drawable state, so the color filter does not
            // tint other users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_invite) {
                    showInviteCodeDialog();
                }
                // Returns true for every item, so all menu clicks count as handled here, even ones
                // that are not the invite action.
                return true;
            }
        });
        // Sets the starting visibility as soon as the menu is inflated, before the first onResume.
        updateInviteMenu();

    }

    private void showInviteCodeDialog() {
        final Dialog dialog = SystemUtil.showCustomDialog(mContext, R.layout.dialog_tao_code);
        // ivClear only closes the dialog; nothing is submitted.
        View ivClear = dialog.findViewById(R.id.ivClear);
        final AppCompatEditText edtCode = (AppCompatEditText) dialog.findViewById(R.id.edtCode);
        View tvSubmit = dialog.findViewById(R.id.tvSubmit);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed first, so input of only spaces counts as empty. It shows a
                // toast and leaves the dialog open.
                String code = edtCode.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    SystemUtil.showToast(mContext, "请输入邀请码");
                    return;
                }
                dialog.dismiss();
                submitInviteCode(code);
            }
        });

    }

    private void submitInviteCode(String code) {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.setInvalidCode(mContext, code, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestID, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showToast(mContext, "设置成功");
                // The invited flag is saved to preferences and to the in-memory Member, and
                // updateInviteMenu then hides the item.
                Pref.saveBoolean("is_be_invited", true, mContext);
                Member member = Member.getInstance(mContext);
                member.is_be_invited = true;
                updateInviteMenu();
            }

            @Override
            public void onFailure(Object requestID, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });

    }

    @Override
    public void onTabSelected(FragmentTabHost tabHost, View tabContent, String tag, int index) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called once from the category callback; it connects the pager, the tab strip and the fixed
     * first tab.
     */
    private void setupPager() {
        lyFirstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        // The page count is fixed here from catList's length, so entries added to catList later do
        // not change the adapter's count.
        CatPagerAdapter pagerAdapter = new CatPagerAdapter(getChildFragmentManager(), catList.length());
        // Keeps up to 10 pages on each side of the current one alive instead of rebuilding them.
        pager.setOffscreenPageLimit(10);
        pager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // When the strip scrolls, the selected title is kept about a quarter of the way across.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            int tabWidth;

            @Override
            public int getCount() {
                return catList == null ? 0 : catList.length();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                final SimplePagerTitleView view = new SimplePagerTitleView(context);
                view.setText(catList.optJSONObject(i).optString("cat_name"));
                view.setNormalColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                view.setSelectedColor(ContextCompat.getColor(mContext, R.color.color_primary));
                view.setTextSize(14f);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(i);
                    }
                });

                // Size the fixed first tab to the width of the first title once it is laid out
                if (tabWidth == 0 && i == 0) {
                    // The first laid-out width of title 0 is copied to lyFirstTab. The listener
                    // removes itself and returns false, so that one frame is skipped, and the
                    // nonzero tabWidth stops it from being added again.
                    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tabWidth = view.getWidth();
                            ViewGroup.LayoutParams layoutParams = lyFirstTab.getLayoutParams();
                            layoutParams.width = tabWidth;
                            lyFirstTab.setLayoutParams(layoutParams);
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }

                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp line under the selected title, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_primary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The indicator gets pager movement only through these forwarded callbacks. The same
        // listener also drives the overlay and the popup.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Any partial scroll hides both first-tab lines; onPageScrollStateChanged restores
                // them when the pager goes idle.
                if (positionOffset > 0) {
                    firstTabLineFill.setVisibility(View.GONE);
                    firstTabLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // The fixed first tab is highlighted only while page 0 is selected.
                tvFirstTab.setTextColor(position == 0 ? ContextCompat.getColor(mContext, R.color.color_primary) : ContextCompat.getColor(mContext, R.color.text_color_primary));
                currentPosition = position;
                // Changing page closes an open popup and resets the title and arrow, as a manual
                // dismissal does.
                if (catPopup.isShowing()) {
                    tvCatTitle.setVisibility(View.GONE);
                    catPopup.dismiss();
                    ivDown.startAnimation(arrowDownAnim);
                }
                // Only goods-list pages are told to load when selected; the home page at index 0
                // is not.
                if(fragments.get(position) instanceof TaoGoodsListFragment){
                    ((TaoGoodsListFragment)fragments.get(position)).firstGoodsList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
                // Dragging hides both lines. Idle on page 0 shows both. Idle on any later page
                // shows only the fill line.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    firstTabLine.setVisibility(View.GONE);
                    firstTabLineFill.setVisibility(View.GONE);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition == 0) {
                    firstTabLine.setVisibility(View.VISIBLE);
                    firstTabLineFill.setVisibility(View.VISIBLE);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition > 0) {
                    firstTabLine.setVisibility(View.GONE);
                    firstTabLineFill.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClickTitle(TextView tvCatName) {

    }

    @Override
    public void onPopItemClick(int position) {
        // Goes through the pager so the page listener also runs and closes the popup.
        pager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt fragments list instead of creating fragments, attaching each one's
     * cat_id as arguments when it is requested.
     */
    private class CatPagerAdapter extends FragmentStatePagerAdapter {

        int pageCount;

        CatPagerAdapter(FragmentManager fragmentManager, int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // For page 0 this is the seeded "-1"; other pages get the id from the server.
            String catId = catList.optJSONObject(position).optString("cat_id");
            Bundle bundle = new Bundle();
            bundle.putString("cat_id", catId);
            fragments.get(position).setArguments(bundle);

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to an empty title when an entry has no cat_name.
            return catList.optJSONObject(position).optString("cat_name", "");
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
