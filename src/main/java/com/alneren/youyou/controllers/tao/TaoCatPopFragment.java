/*
 * Shows a category list, supplied as a JSON array string in the arguments, as a four-column grid
 * of text items, and highlights the selected index. setArguments parses the list and refreshes the
 * grid if the view already exists, so the host can call it again to change the data. onCreateView
 * binds the views and installs the adapter, layout manager and spacing decoration. A tap on an
 * item is passed by index to the TaoMainFragment found in onAttach, and this link is cleared again
 * in onDetach.
 */
package com.alneren.youyou.controllers.tao;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class TaoCatPopFragment extends YCBaseFragment {
    /**
     * Argument key for the category list, stored as a JSON array string.
     */
    public static final String PARAM_CAT_LIST_STR= "catList";
    /**
     * Argument key for the selected index; newInstance never sets it.
     */
    public static final String PARAM_CURRENT_POSITION= "currentPosition";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private PopItemListener listener;
    private JSONArray catList;
    private int selectedPosition;
    /**
     * A double, so the modulo test in GridSpacingDecoration is done in floating point;
     * setupRecyclerView casts it to int for the span count.
     */
    private final double columnCount = 4;

    public TaoCatPopFragment() {
    }

    /**
     * Only the list string is stored, so selectedPosition reads as 0 and the first item starts out
     * selected.
     */
    public static TaoCatPopFragment newInstance(String catListStr) {
        TaoCatPopFragment fragment = new TaoCatPopFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CAT_LIST_STR, catListStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the list and reads the selection from the Bundle. If the view exists, it also asks
     * the adapter to redraw.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args == null) {
            return;
        }

        if (args.containsKey(PARAM_CAT_LIST_STR)) {
            String jsonString = args.getString(PARAM_CAT_LIST_STR);
            try {
                this.catList = new JSONArray(jsonString);
            } catch (JSONException e) {
                // On malformed JSON, catList keeps its previous value, which is null before the
                // first successful parse, and the grid then shows no items.
                e.printStackTrace();
            }
        }
        // Bundle.getInt returns 0 when the key is absent.
        selectedPosition = args.getInt(PARAM_CURRENT_POSITION);

        // Before onCreateView, recyclerView is still null, so the data is only stored. The adapter
        // reads it later when the grid is built.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tao_cat_pop, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        // mContext comes from YCBaseFragment.
        WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, (int) columnCount);
        recyclerView.setAdapter(new CatAdapter());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
    }

    public void onButtonPressed(int position) {
        if (listener != null) {
            listener.onPopItemClick(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the first TaoMainFragment in the activity's fragment manager as the click
        // listener. If there is none, listener stays null and onButtonPressed does nothing.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TaoMainFragment) {
                this.listener = (PopItemListener) fragment;
                break;
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so this fragment no longer holds the other fragment after it is
        // detached.
        listener = null;
    }

    interface PopItemListener {
        void onPopItemClick(int position);
    }


    private class CatAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            // A null list, which happens before any successful parse, gives an empty grid.
            return catList == null ? 0 : catList.length();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tao_cat_item,
                    parent, false);
            return new CatViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CatViewHolder) {
                CatViewHolder catViewHolder = (CatViewHolder) holder;
                // Sets the selected state on the TextView, so the item layout can style the
                // selected category through selector resources.
                catViewHolder.textView.setSelected(selectedPosition == position);
                // Entries are read by index as objects, and their "cat_name" field becomes the
                // label.
                JSONObject catInfo = catList.optJSONObject(position);
                catViewHolder.textView.setText(catInfo.optString("cat_name"));
            }
        }

        class CatViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            CatViewHolder(View itemView) {
                super(itemView);
                // The root view of tao_cat_item must be a TextView, because the whole item is cast
                // to one.
                this.textView = (TextView) itemView;
                this.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at click time, so it stays correct after
                        // items move.
                        onButtonPressed(getAdapterPosition());
                    }
                });
            }
        }
    }

    // 分割线
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            // Every cell gets a 16dp left inset, which also sets the gap between columns.
            outRect.left = (int) getResources().getDimension(R.dimen.margin_16dp);

            outRect.right = 0;
            outRect.bottom = 0;
            // Only the last column also gets a right inset. For example, position 3 gives (3+1) %
            // 4.0 == 0, and position 7 gives 8 % 4.0 == 0.
            if ((parent.getChildLayoutPosition(view) + 1) % columnCount == 0) {
                // 最右边边距16.0dp
                outRect.right = (int) getResources().getDimension(R.dimen.margin_16dp);
            }
        }

    }
}
