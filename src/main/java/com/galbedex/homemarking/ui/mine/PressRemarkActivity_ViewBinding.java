/*
 * Connects a PressRemarkActivity to the views in its layout. The constructor looks up each
 * required view by id, stores it in the activity's matching field, and routes clicks on nine views
 * to the activity's onClick(View), passing along the clicked view. Those nine are the back button,
 * three image delete buttons, three image containers, the add button and the submit button. Each
 * clickable view is also kept in a private field so unbind can detach its listener. The
 * constructor binds once; unbind may then run only once, and a second call throws.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.circleview.RoundImageView;

/**
 * Holds the bound activity plus one reference per clickable view, which unbind uses to clear both
 * sides.
 */
public class PressRemarkActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    private PressRemarkActivity target;

    /**
     * These view fields are kept only so unbind can remove the click listeners. The activity's own
     * fields are not used for this.
     */
    private View viewBaseLeft;
    private View viewImg01Del;
    private View viewImg01Rll;
    private View viewImg02Del;
    private View viewImg02Rll;
    private View viewImg03Del;
    private View viewImg03Rll;
    private View viewImgAdd;
    private View viewPressRemark;

    @UiThread
    public PressRemarkActivity_ViewBinding(final PressRemarkActivity target, View source) {
        this.target = target;

        View view;
        // Views that are both a field and a click target are found first and then cast, so the
        // same View can take the listener.
        view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
        target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
        viewBaseLeft = view;
        // DebouncingOnClickListener ignores further clicks until it resets, so a fast double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are looked up and cast in one step, and get no listener.
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
        target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", RatingBar.class);
        target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
        target.edRemark = Utils.findRequiredViewAsType(source, R.id.ed_remark, "field 'edRemark'", EditText.class);
        target.img01 = Utils.findRequiredViewAsType(source, R.id.img01, "field 'img01'", RoundImageView.class);
        // The delete button of each image slot gets the shared onClick. The handler must tell the
        // buttons apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.img01_del, "field 'img01Del' and method 'onClick'");
        target.img01Del = Utils.castView(view, R.id.img01_del, "field 'img01Del'", ImageView.class);
        viewImg01Del = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img01_rll, "field 'img01Rll' and method 'onClick'");
        target.img01Rll = Utils.castView(view, R.id.img01_rll, "field 'img01Rll'", RelativeLayout.class);
        viewImg01Rll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.img02 = Utils.findRequiredViewAsType(source, R.id.img02, "field 'img02'", RoundImageView.class);
        view = Utils.findRequiredView(source, R.id.img02_del, "field 'img02Del' and method 'onClick'");
        target.img02Del = Utils.castView(view, R.id.img02_del, "field 'img02Del'", ImageView.class);
        viewImg02Del = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img02_rll, "field 'img02Rll' and method 'onClick'");
        target.img02Rll = Utils.castView(view, R.id.img02_rll, "field 'img02Rll'", RelativeLayout.class);
        viewImg02Rll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.img03 = Utils.findRequiredViewAsType(source, R.id.img03, "field 'img03'", RoundImageView.class);
        view = Utils.findRequiredView(source, R.id.img03_del, "field 'img03Del' and method 'onClick'");
        target.img03Del = Utils.castView(view, R.id.img03_del, "field 'img03Del'", ImageView.class);
        viewImg03Del = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img03_rll, "field 'img03Rll' and method 'onClick'");
        target.img03Rll = Utils.castView(view, R.id.img03_rll, "field 'img03Rll'", RelativeLayout.class);
        viewImg03Rll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The add button goes through the same onClick as every other clickable view here.
        view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onClick'");
        target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
        viewImgAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The submit button has no field in the activity, so viewPressRemark is its only
        // reference.
        view = Utils.findRequiredView(source, R.id.btn_pressRemark, "method 'onClick'");
        viewPressRemark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and cleared first, so a repeated unbind hits the guard
        // instead of nulling fields twice.
        PressRemarkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor set on the activity, so it holds no views after
        // unbinding.
        target.baseLeft = null;
        target.baseTitle = null;
        target.rating = null;
        target.tvFen = null;
        target.edRemark = null;
        target.img01 = null;
        target.img01Del = null;
        target.img01Rll = null;
        target.img02 = null;
        target.img02Del = null;
        target.img02Rll = null;
        target.img03 = null;
        target.img03Del = null;
        target.img03Rll = null;
        target.imgAdd = null;

        // Each anonymous listener captures target, so removing it stops the views from keeping the
        // activity reachable.
        viewBaseLeft.setOnClickListener(null);
        viewBaseLeft = null;
        viewImg01Del.setOnClickListener(null);
        viewImg01Del = null;
        viewImg01Rll.setOnClickListener(null);
        viewImg01Rll = null;
        viewImg02Del.setOnClickListener(null);
        viewImg02Del = null;
        viewImg02Rll.setOnClickListener(null);
        viewImg02Rll = null;
        viewImg03Del.setOnClickListener(null);
        viewImg03Del = null;
        viewImg03Rll.setOnClickListener(null);
        viewImg03Rll = null;
        viewImgAdd.setOnClickListener(null);
        viewImgAdd = null;
        viewPressRemark.setOnClickListener(null);
        viewPressRemark = null;
    }
}
