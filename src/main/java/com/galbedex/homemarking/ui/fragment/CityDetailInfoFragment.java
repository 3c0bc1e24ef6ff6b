/*
 * Shows a store's introduction and its service tags. onCreateView inflates the layout and binds
 * the two views through ButterKnife, and bindCityInfo must run after that. bindCityInfo sets the
 * introduction text, copies service_array into cityTags, and rebuilds the tag flow layout on every
 * call.
 */
package com.galbedex.homemarking.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.CityStoreBean;
import com.galbedex.homemarking.views.flowlayout.FlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagAdapter;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CityDetailInfoFragment extends Fragment {
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.city_flowLayout)
    TagFlowLayout cityFlowLayout;

    /**
     * This is the adapter's source list; it is refilled only when the new array is non-empty, so a
     * null or empty array redraws the previous tags.
     */
    private List<String> cityTags = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_info, null);
        ButterKnife.bind(this, view);
        return view;
    }

    // 绑定fragment的内容
    public void bindCityInfo(CityStoreBean storeBean) {
        String introduction = storeBean.getIntroduction();
        List<String> serviceArray = storeBean.getService_array();
        // A null or empty introduction is shown as an empty string.
        tvIntro.setText(TextUtils.isEmpty(introduction) ? "" : introduction);

        if (serviceArray != null && serviceArray.size() > 0) {
            cityTags.clear();
            cityTags.addAll(serviceArray);
        }
        initFlowLayout();
    }

    private void initFlowLayout() {
        // Each call builds a new adapter over cityTags, and each tag is inflated from the same
        // item layout that the aunt profile uses, with the text placed in tvleft.
        TagAdapter adapter = new TagAdapter<String>(cityTags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(CityDetailInfoFragment.this.getContext()).inflate(R.layout.item_aunt_flowlayout, parent, false);
                TextView tvleft = linearLayout.findViewById(R.id.tvleft);
                tvleft.setText(tag);
                return linearLayout;
            }
        };
        cityFlowLayout.setAdapter(adapter);
    }
}
