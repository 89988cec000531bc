/*
 * Wires a search box: initSearch finds the edtSearch field, makes it single-line with a search
 * action key and optionally pre-fills it. When the keyboard's search action or a hardware Enter
 * press comes in, it hides the keyboard and passes the trimmed text to the activity, provided the
 * activity implements SearchListener.
 */
package com.alneren.youyou.customview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.utils.SystemUtil;

/**
 * 搜索栏：输入框 edtSearch 按下键盘的搜索键时，收起键盘并把关键词交给页面的 SearchListener
 */
public class SearchManage {

    /**
     * Implemented by the activity that should receive the keyword.
     */
    public interface SearchListener {
        void onSearchListener(String keyword);
    }

    /**
     * @param activity   实现 SearchListener 的页面
     * @param searchView 含输入框 edtSearch 的搜索栏
     * @param keyword    预先填入的关键词，可为 null
     */
    public void initSearch(final Activity activity, View searchView, String keyword) {
        // Looks inside searchView first and falls back to the whole activity; with neither holding
        // edtSearch, the method returns without wiring anything.
        EditText found = searchView == null ? null : (EditText) searchView.findViewById(R.id.edtSearch);
        if (found == null) {
            found = (EditText) activity.findViewById(R.id.edtSearch);
        }
        if (found == null) {
            return;
        }
        final EditText edtSearch = found;
        edtSearch.setSingleLine(true);
        edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A null or empty keyword leaves the field as it is; otherwise the cursor is put after the
        // pre-filled text.
        if (!TextUtils.isEmpty(keyword)) {
            edtSearch.setText(keyword);
            edtSearch.setSelection(keyword.length());
        }
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, so it is checked first; only the key-down
                // of Enter counts, which keeps the key-up from triggering a second search.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    SystemUtil.hideKeyboard(activity);
                    // When the activity is not a SearchListener, the keyboard still hides and the
                    // action is still consumed, but no search is sent.
                    if (activity instanceof SearchListener) {
                        ((SearchListener) activity).onSearchListener(edtSearch.getText().toString().trim());
                    }
                    // Returning true consumes the action so the editor does not handle it further.
                    return true;
                }
                return false;
            }
        });
    }
}
