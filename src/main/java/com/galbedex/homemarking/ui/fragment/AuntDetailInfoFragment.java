/*
 * Shows a profile for one aunt. onCreateView inflates the layout and binds the fields through
 * ButterKnife, and bindAuntInfo must be called after that because it writes straight into those
 * TextViews. bindAuntInfo formats sex, age, place and nation into one line, joins the service
 * names into serviceNames, copies the services into serviceTypes for the tag flow layout, and
 * turns the culture code into an education level through getEducationName.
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
import com.galbedex.homemarking.model.AuntInfoBean;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.views.flowlayout.FlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagAdapter;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AuntDetailInfoFragment extends Fragment {
    @BindView(R.id.aunt_flowLayout)
    TagFlowLayout auntFlowLayout;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_serStr)
    TextView tvSerStr;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_culture)
    TextView tvCulture;
    @BindView(R.id.tv_mandarin)
    TextView tvMandarin;

    /**
     * This list is the one the TagAdapter reads, so it is refilled in place rather than replaced.
     */
    public List<ServiceTypeBean> serviceTypes = new ArrayList<>();
    /**
     * serviceNames is only reassigned when the service list is non-empty, so a call with no
     * services shows the text built by the previous call, or an empty string on the first call.
     */
    String serviceNames = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aunt_info, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void bindAuntInfo(AuntInfoBean auntInfo) {
        // Only "2" maps to female; any other value, including null, shows male.
        String sex = "2".equals(auntInfo.getSex()) ? "女" : "男";
        // An age such as "45" is shown as "45岁", and an empty age becomes an empty string.
        String age = TextUtils.isEmpty(auntInfo.getAge()) ? "" : auntInfo.getAge() + "岁";
        String place = TextUtils.isEmpty(auntInfo.getPlace()) ? "" : auntInfo.getPlace();
        String nation = TextUtils.isEmpty(auntInfo.getNation()) ? "" : auntInfo.getNation();
        List<ServiceTypeBean> serviceArray = auntInfo.getServiceArray();
        String domestic_name = auntInfo.getDomestic_name();
        String experience = TextUtils.isEmpty(auntInfo.getExperience()) ? "" : auntInfo.getExperience();
        String culture = getEducationName(auntInfo.getCulture());
        String mandarin = auntInfo.getMandarin();
        String assessment = auntInfo.getAssessment();

        // The fields are separated by two spaces each, so an empty field leaves a wider gap
        // instead of being dropped.
        tvInfo.setText(sex + "  " + age + "  " + place + "  " + nation);
        if (serviceArray != null && serviceArray.size() > 0) {
            serviceTypes.clear();
            serviceTypes.addAll(serviceArray);
            // Names are joined with a full-width comma, so services A, B and C produce "A，B，C".
            for (int i = 0; i < serviceArray.size(); i++) {
                if (i == 0) {
                    serviceNames = serviceArray.get(i).getName();
                } else {
                    serviceNames = serviceNames + "，" + serviceArray.get(i).getName();
                }
            }
            // The flow layout is rebuilt only when services are present, so an empty list leaves
            // the previous tags on screen.
            initFlowLayout();
        }

        tvCompany.setText(TextUtils.isEmpty(domestic_name) ? "" : domestic_name);
        tvCulture.setText(TextUtils.isEmpty(culture) ? "" : culture);
        tvExperience.setText(experience);
        tvMandarin.setText(TextUtils.isEmpty(mandarin) ? "" : mandarin);
        tvSerStr.setText(serviceNames.trim());
        tvIntro.setText(TextUtils.isEmpty(assessment) ? "" : assessment);
    }

    private void initFlowLayout() {
        // A new adapter is built over serviceTypes on each call, and each tag is inflated from
        // item_aunt_flowlayout with the service name in tvleft.
        TagAdapter adapter = new TagAdapter<ServiceTypeBean>(serviceTypes) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceTypeBean service) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AuntDetailInfoFragment.this.getContext()).inflate(R.layout.item_aunt_flowlayout, parent, false);
                TextView tvleft = linearLayout.findViewById(R.id.tvleft);
                tvleft.setText(service.getName());
                return linearLayout;
            }
        };
        auntFlowLayout.setAdapter(adapter);
    }

    /**
     * Maps the codes "0" to "4" to primary school, junior high, senior high, junior college and
     * bachelor's degree; any other value, including null, gives an empty string.
     */
    private String getEducationName(String culture) {
        String educationName = "";
        if ("0".equals(culture)) {
            educationName = "小学";
        } else if ("1".equals(culture)) {
            educationName = "初中";
        } else if ("2".equals(culture)) {
            educationName = "高中(中专)";
        } else if ("3".equals(culture)) {
            educationName = "专科(大专)";
        } else if ("4".equals(culture)) {
            educationName = "本科";
        }
        return educationName;
    }
}
