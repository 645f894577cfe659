/*
 * Sets up an address screen that hides the shared title bar and instead uses the layout's own left
 * and right top layouts plus an address ListView. initEvent makes this activity the click listener
 * of both top layouts, and in onClick only the left one is handled, closing the screen.
 */
package com.cyvafen.autopartsbusiness.activity.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.ui.CommonSuperActivity;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;

public class PersonAddressActivity extends CommonSuperActivity implements View.OnClickListener,ApiRequestListener{
    private LinearLayout mReturnBefore;
    private LinearLayout mNewAdd;
    private ListView listView;
    private int address_is_default;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_message_address;
    }

    @Override
    protected void initViews() {
        // The common title is hidden because the layout carries its own top-left and top-right
        // layouts, looked up just below.
        hideTitleView();
        listView = (ListView)findViewById(R.id.person_message_address_listview);
        mReturnBefore = (LinearLayout)findViewById(R.id.activity_top_left_layout);
        mNewAdd = (LinearLayout)findViewById(R.id.activity_top_right_layout);
        initAddressData();
    }

    private void initAddressData() {
    }

    @Override
    protected void initEvent() {
        mReturnBefore.setOnClickListener(this);
        mNewAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_top_left_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String method, Object result) {

    }

    @Override
    public void onError(String method, int statusCode, String message) {

    }
}
