/*
 * A fragment where the user types a spare-part keyword and opens PartsShopActivity with it,
 * together with the current brand's id and image URL. initViews binds the views and sets the
 * brand-switch icon and label, and initEvent attaches the click and text listeners. lazyLoad then
 * picks the brand: values saved in preferences win, and the "-1" default means nothing was saved,
 * so the brand comes from ConfigUtil's user model instead. afterTextChanged keeps keywords in step
 * with the edit box, so onClick only reads that field. The brand-switch area opens
 * BrandSelectActivity.
 */
package com.cyvafen.autopartsbusiness.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ui.CommonSuperFragment;
import com.common.util.PreferencesUtils;
import com.common.util.StringUtils;
import com.common.util.ToastUtils;
import com.cyvafen.autopartsbusiness.R;
import com.cyvafen.autopartsbusiness.model.InitializeBrand;
import com.cyvafen.autopartsbusiness.model.InitializeUserModel;
import com.cyvafen.autopartsbusiness.util.BitmapUtils;
import com.cyvafen.autopartsbusiness.util.ConfigUtil;
import com.cyvafen.autopartsbusiness.util.OtherUtil;

/**
 * 查询零配件
 */
public class FragmentSearch extends CommonSuperFragment implements View.OnClickListener, TextWatcher {

    private ImageView iv_spare_parts;
    private EditText ed_spare_parts;
    private ImageView iv_btn_spare_parts;

    private TextView base_text_right;
    private TextView base_btn_middle;
    private ImageView base_btn_right;
    private ImageView current_car_icon;
    private RelativeLayout share_spare_parts;
    private LinearLayout ll_switch_brand;

    // 查詢相關字段
    private String keywords;
    private String code;

    private RelativeLayout rl_search_parts;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean isSparePartsQuery = false;

    /**
     * Only filled in lazyLoad when no brand id was saved in preferences; otherwise it stays null.
     */
    private InitializeUserModel initializeUserModel;

    private InitializeBrand initializeBrand;
    /**
     * brand_id and brand_imgurl are sent with both PartsShopActivity intents in onClick, so they
     * hold whatever lazyLoad last resolved.
     */
    private String brand_id;
    private String brand_imgurl;

    public interface OnQueryClickCallBackListener {
        public void OnQueryClickButton(View v, String KeyWord);
    }

    private OnQueryClickCallBackListener queryCallBackListener;

    @Override
    public int getLayoutContId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rl_search_parts = (RelativeLayout) view.findViewById(R.id.rl_search_parts);
        ll_switch_brand = (LinearLayout) view.findViewById(R.id.base_top_right);
        base_btn_right = (ImageView) view.findViewById(R.id.base_btn_right);
        base_text_right = (TextView) view.findViewById(R.id.base_text_right);
        base_btn_middle = (TextView) view.findViewById(R.id.base_btn_middle);
        current_car_icon = (ImageView) view.findViewById(R.id.current_car_icon);
        share_spare_parts = (RelativeLayout) view.findViewById(R.id.share_spare_parts);
        ed_spare_parts = (EditText) view.findViewById(R.id.ed_spare_parts);
        iv_spare_parts = (ImageView) view.findViewById(R.id.iv_spare_parts);
        iv_btn_spare_parts = (ImageView) view.findViewById(R.id.iv_btn_spare_parts);
        base_btn_right.setImageResource(R.mipmap.icon_switch_brand);
        base_text_right.setText(OtherUtil.getStringContext(getActivity(), R.string.search_brand_change_string));

    }

    @Override
    protected void initEvent() {
        ll_switch_brand.setOnClickListener(this);
        current_car_icon.setOnClickListener(this);
        iv_btn_spare_parts.setOnClickListener(this);
        ed_spare_parts.addTextChangedListener(this);
    }

    @Override
    protected void lazyLoad() {
        // "-1" is the default returned when no value is stored, so it marks "nothing saved" for
        // both keys.
        String stored_imgurl = (String) PreferencesUtils.get(getActivity(), "brand_imgurl", "-1");
        String stored_brand_id = (String) PreferencesUtils.get(getActivity(), "brand_id", "-1");
        // The choice rests on the brand id alone. A saved id with no saved image URL leaves
        // brand_imgurl as "-1", and the check below then skips loading the icons.
        if (stored_brand_id.equals("-1")) {
            initializeUserModel = ConfigUtil.getInstate().getInitializeUserModel();
            initializeBrand = initializeUserModel.getInitializeBrand();
            brand_id = initializeBrand.getBrand_id();
            brand_imgurl = initializeBrand.getBrand_imgurl();
        } else {
            brand_imgurl = stored_imgurl;
            brand_id = stored_brand_id;
        }
        if (brand_imgurl != null && !"-1".equals(brand_imgurl)) {
            // The same brand image goes into both the top-right switch button and the current-car
            // icon.
            BitmapUtils.getInstance().loadImage(getActivity(), base_btn_right, brand_imgurl);
            BitmapUtils.getInstance().loadImage(getActivity(), current_car_icon, brand_imgurl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_car_icon:
                // Tapping the brand icon opens the shop with only the brand extras: no keywords
                // and no flag.
                Intent brandIntent = new Intent(getActivity(), PartsShopActivity.class);
                brandIntent.putExtra("brand_imgurl", brand_imgurl);
                brandIntent.putExtra("brand_id", brand_id);
                startActivity(brandIntent);
                break;
            case R.id.iv_btn_spare_parts:
                // keywords is null until the first edit and is trimmed afterwards, so input of
                // only spaces becomes "" before this check.
                if (StringUtils.isEmpty(keywords)) {
                    ToastUtils.show(getActivity(), "请输入查询关键词");
                } else {
                    Intent intent = new Intent(getActivity(), PartsShopActivity.class);
                    intent.putExtra("keywords", keywords);
                    intent.putExtra("brand_id", brand_id);
                    intent.putExtra("brand_imgurl", brand_imgurl);
                    // The flag marks the intent as coming from this fragment, which the brand-icon
                    // intent above does not do.
                    intent.putExtra("flag","FragmentSearch");
                    startActivity(intent);
                    // Clearing the box fires afterTextChanged, which resets keywords to "". A
                    // second tap with no new input therefore shows the toast instead of searching
                    // again.
                    ed_spare_parts.setText("");
                    ed_spare_parts.setHint(getString(R.string.search_parts_search_string));
                }
                break;
            case R.id.base_top_right:
                startActivity(new Intent(getActivity(), BrandSelectActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText itself rather than s. Both hold the same text at this point.
        keywords = ed_spare_parts.getText().toString().trim();
    }

    public void setQueryCallBackListener(OnQueryClickCallBackListener queryClickCallBackListener) {
        this.queryCallBackListener = queryClickCallBackListener;
    }
}
