/*
 * Shows the second-level replies under one comment and lets the logged-in seller post a new one.
 * initViews reads the comment id and binds the adapter to an empty list, and initEvent wires the
 * send button and row taps and starts the first load. Both the load and the post report back
 * through onSuccess or onError, and onSuccess tells them apart by the API method id. A successful
 * post clears the reply target and the input, then loads the list again. onDestroy asks
 * BasicRequestOperaction to cancel the tasks tied to this activity.
 */
package com.cyvafen.autopartsbusiness.activity.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.common.ui.CommonSuperActivity;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.adapter.ReplyActivityAdapter;
import com.cyvafen.autopartsbusiness.asynctask.ApiRequestListener;
import com.cyvafen.autopartsbusiness.asynctask.BasicRequestOperaction;
import com.cyvafen.autopartsbusiness.asynctask.bean.ChildCommentResponse;
import com.cyvafen.autopartsbusiness.model.ChildCommentModel;
import com.cyvafen.autopartsbusiness.model.UserModel;
import com.cyvafen.autopartsbusiness.util.ApiInterfaceTool;
import com.cyvafen.autopartsbusiness.util.AppSignUtil;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;
import com.cyvafen.autopartsbusiness.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论回复: the replies to the comment named by the "comment_id" extra, and the seller's reply.
 * Tapping a reply answers that reply (cs_id); otherwise the comment itself is answered.
 */
public class ReplyActivity extends CommonSuperActivity implements View.OnClickListener, ApiRequestListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private EditText ed_reply_input;
    /**
     * The adapter holds this same list, so results are refilled into it in place.
     */
    private List<ChildCommentModel> list;
    private ReplyActivityAdapter adapter;
    private String comment_id;
    //被回复的二级评论ID，为空时回复评论本身
    private String cs_id;

    @Override
    protected int getLayoutId() {
        return R.layout.h7_activity_reply;
    }

    @Override
    protected void initViews() {
        getTopBarView().setTopBarToStatus(
                R.mipmap.icon_back,
                -1,
                "返回",
                null,
                getString(R.string.h7_reply_title), this);
        setTopBarTitleTextColor(ViewUtil.getInstent().getColor(this, R.color.white));
        // Read once here; every load and every post uses this id.
        comment_id = getIntent().getStringExtra("comment_id");
        listView = (ListView) findViewById(R.id.h7_reply_listview);
        ed_reply_input = (EditText) findViewById(R.id.h7_reply_input);
        list = new ArrayList<>();
        adapter = new ReplyActivityAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.h7_reply_send).setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The first load starts here, once the list, the adapter and the listeners all exist.
        loadReplies();
    }

    private void loadReplies() {
        // The dialog is dismissed in onSuccess or onError, whichever answers this request.
        showWaittingDialog();
        // The result arrives in onSuccess under the id of API_GetChildComment.
        BasicRequestOperaction.getInstance().getChildCommentList(this, this, comment_id, null, null);
    }

    private void commitReply(String content) {
        // Without a passing login check nothing is sent, and the typed text stays in the input.
        if (!OtherUtil.checkLoginStatus()) {
            return;
        }
        UserModel userModel = ConfigUtil.getInstate().getUserModel();
        // The sign covers the same non-empty params that commitChildComment sends, besides time
        // and sign; time is in whole seconds.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("seller_id", userModel.getSeller_id());
        hashMap.put("seller_token", userModel.getSeller_token());
        hashMap.put("content", content);
        hashMap.put("comment_id", comment_id);
        if (!StringUtils.isEmpty(cs_id)) {
            hashMap.put("cs_id", cs_id);
        }
        // Seconds come from integer division, for example 12345678 ms gives "12345".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = AppSignUtil.getInstate().getAppSign(hashMap, time, "autoParts");
        showWaittingDialog();
        BasicRequestOperaction.getInstance().commitChildComment(this, this, userModel.getSeller_id(),
                userModel.getSeller_token(), content, comment_id, cs_id, time, sign);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLayout:
                finish();
                break;
            case R.id.h7_reply_send:
                // Trimming makes input of only spaces count as empty, so it shows the toast
                // instead of posting.
                String content = ed_reply_input.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(this, getString(R.string.h7_reply_empty_content));
                    return;
                }
                commitReply(content);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly. The chosen target stays until a successful post clears
        // it, and tapping another row replaces it.
        cs_id = list.get(position).getCs_id();
        // The hint names the author of the tapped reply, so the seller can see whom the next post
        // answers.
        ed_reply_input.setHint(getString(R.string.h7_reply_to_hint, list.get(position).getCs_from()));
        ed_reply_input.requestFocus();
    }

    @Override
    public void onSuccess(String method, Object result) {
        dismissWaittingDialog();
        if (StringUtils.isEquals(method, ApiInterfaceTool.API_GetChildComment.getId())) {
            // Clearing first makes each load replace the rows instead of appending to them; null
            // data leaves the list empty.
            list.clear();
            if (((ChildCommentResponse) result).getData() != null) {
                list.addAll(((ChildCommentResponse) result).getData());
            }
            adapter.notifyDataSetChanged();
        } else if (StringUtils.isEquals(method, ApiInterfaceTool.API_CommitChildComment.getId())) {
            ToastUtils.show(this, getString(R.string.h7_reply_success));
            ed_reply_input.setText("");
            ed_reply_input.setHint(R.string.h7_reply_input_hint);
            // Without this reset, the next post would answer the same reply again instead of the
            // comment.
            cs_id = null;
            // Reloading makes the new reply appear in the list.
            loadReplies();
        }
    }

    @Override
    public void onError(String method, int statusCode, String message) {
        // On error the input and cs_id are kept, so the seller can send again unchanged.
        dismissWaittingDialog();
        ToastUtils.show(this, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasicRequestOperaction.getInstance().onCancelTask(this);
    }
}
