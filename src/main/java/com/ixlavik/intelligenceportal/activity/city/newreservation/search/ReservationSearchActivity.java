/*
 * Runs a text search screen for reservations with a saved search history. onResume loads history
 * records through HistoryStore and shows them in the list, or hides the list when there are none.
 * A search starts from the search button, the Enter or Search key, or a tapped history row. Each
 * goes through search(), which validates the text with checkInput, saves the trimmed query to
 * history and opens ReservationSearchdetailActivity with it. Because history is reloaded in every
 * onResume, a query added before leaving shows up when the user comes back.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchHistoryAdapter;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class ReservationSearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView imgMy;
    private RelativeLayout btn_left;
    EditText editInput;
    ImageView imgClear;
    private TextView textSearch;
    private ListView listView;

    // 搜索历史
    private ReservationSearchHistoryAdapter historyAdapter;
    private List<String> listData;
    /**
     * Intent extra key under which search() passes the trimmed query to the detail screen.
     */
    public static final String Key_Input = "Key_Input";
    /** 从我的跳转的标识的Key */
    public static final String IntentMyOper = "IntentMyOper";
    /** 从我的跳转的标识 */
    public static final String IntentMy = "IntentMy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_search);
        initRes();

    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        imgMy = (ImageView) findViewById(R.id.imgMy);

        editInput = (EditText) findViewById(R.id.editInput);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        textSearch = (TextView) findViewById(R.id.textSearch);
        listView = (ListView) findViewById(R.id.listView);

        btn_left.setOnClickListener(this);
        imgMy.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        textSearch.setOnClickListener(this);
        // Focuses the field and opens the keyboard as soon as the screen is built.
        getFocus(editInput);

        listView.setOnItemClickListener(this);

        editInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the field holds text; tapping imgClear empties
                // the field and so hides the icon again.
                if (editInput.getText().toString() != null
                        && !"".equals(editInput.getText().toString())) {
                    imgClear.setVisibility(View.VISIBLE);
                }
                else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to ACTION_UP runs one search per key press rather than one for the
                // down event and one for the up event; returning true consumes that key-up.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    // 获取历史记录
    @Override
    protected void onResume() {
        super.onResume();
        //获取单例
        HistoryStore.getInstance(ReservationSearchActivity.this);
        listData = HistoryStore.loadRecords("ReservationSearch", "ReservationSearchNum");
        // When the list is empty, the adapter is left unchanged and only the list is hidden.
        if (listData.size() == 0) {
            listView.setVisibility(View.GONE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            historyAdapter = new ReservationSearchHistoryAdapter(this, listData);
            listView.setAdapter(historyAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                KeyboardUtils.hideKeyboard(ReservationSearchActivity.this);
                break;
            case R.id.textSearch:
                search();
                break;
            case R.id.imgMy:
                Intent myIntent = new Intent(ReservationSearchActivity.this,
                    ReservationManageMemberActivity.class);
                // Marks the member screen as opened from here, keyed by IntentMyOper.
                myIntent.putExtra(IntentMyOper, IntentMy);
                startActivity(myIntent);
                break;
            case R.id.imgClear:
                editInput.setText(null);
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.listView:
                // listData is the list loaded in the last onResume, so the position matches the
                // rows the adapter shows.
                editInput.setText(listData.get(position));
                // Moves the cursor to the end of the filled-in text before searching.
                editInput.setSelection(listData.get(position).length());
                search();
                break;

            default:
                break;
        }
    }

    /** 搜索 */
    final void search() {
        if (checkInput()) {
            KeyboardUtils.hideKeyboard(ReservationSearchActivity.this);
            //获取实例
            HistoryStore.getInstance(ReservationSearchActivity.this);
            HistoryStore.addRecord("ReservationSearch", editInput.getText().toString().trim());
            Intent intent = new Intent(ReservationSearchActivity.this,
                ReservationSearchdetailActivity.class);
            intent.putExtra(Key_Input, editInput.getText().toString().trim());
            startActivity(intent);
        }

    }

    private boolean checkInput() {
        if (!InputValidator.isNotEmpty(editInput)) {
            Toast.makeText(ReservationSearchActivity.this, "请输入查询内容", Toast.LENGTH_LONG).show();
        }
        else {
            // Counts bytes in the platform default charset, which is UTF-8 on Android. One ASCII
            // letter such as "a" is 1 byte and is rejected, "ab" is 2 and is accepted, and a
            // single Chinese character takes 3 bytes and passes.
            if (editInput.getText().toString().getBytes().length < 2) {
                Toast.makeText(ReservationSearchActivity.this, "请至少输入一个中文或者两个英文",
                        Toast.LENGTH_LONG).show();
            }
            else {
                return true;
            }
        }
        // Reached on either failed check, after its toast has been shown.
        return false;

    }

    /**
     * 获取焦点
     */
    private void getFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        KeyboardUtils.showKeyboard(ReservationSearchActivity.this, editText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the back press has been handled.
        KeyboardUtils.hideKeyboard(ReservationSearchActivity.this);
    }

}
