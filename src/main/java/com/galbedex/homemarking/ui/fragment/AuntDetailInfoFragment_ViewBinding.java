/*
 * Binds and unbinds the annotated view fields of AuntDetailInfoFragment in the ButterKnife style.
 * The constructor looks up each required view in source by id, checks its type and stores it in
 * the matching field. unbind sets every field to null again, and the fragment can only use its
 * fields between these two steps.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;

public class AuntDetailInfoFragment_ViewBinding implements Unbinder {
    private AuntDetailInfoFragment target;

    @UiThread
    public AuntDetailInfoFragment_ViewBinding(AuntDetailInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing or the view has
        // another type; the field description string goes into that error message.
        target.auntFlowLayout = Utils.findRequiredViewAsType(source, R.id.aunt_flowLayout, "field 'auntFlowLayout'", TagFlowLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
        target.tvSerStr = Utils.findRequiredViewAsType(source, R.id.tv_serStr, "field 'tvSerStr'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvCulture = Utils.findRequiredViewAsType(source, R.id.tv_culture, "field 'tvCulture'", TextView.class);
        target.tvMandarin = Utils.findRequiredViewAsType(source, R.id.tv_mandarin, "field 'tvMandarin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuntDetailInfoFragment target = this.target;
        // A second call to unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call is detected even though
        // the fields are nulled afterwards.
        this.target = null;

        target.auntFlowLayout = null;
        target.tvInfo = null;
        target.tvCompany = null;
        target.tvExperience = null;
        target.tvSerStr = null;
        target.tvIntro = null;
        target.tvCulture = null;
        target.tvMandarin = null;
    }
}
