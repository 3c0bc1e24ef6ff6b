/*
 * Base class for fragments that inflate their layout once and reuse it whenever the fragment's
 * view is recreated. Subclasses supply the layout id and an init hook, which runs after the shared
 * preferences are loaded. They also get view lookup, a reusable progress dialog and short toasts.
 */
package com.minonex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minonex.util.MeStrUtil;
import com.minonex.view.progress.MyProcessDialog;

public abstract class MeBaseFragment extends Fragment{
    /**
     * Subclasses must set this before the view is first created, because it is passed straight to
     * inflate.
     */
    protected int layoutId = 0;//用于layout初始化
    protected View mainView;
    private String mProgressMessage = "请稍后...";
    public MyProcessDialog myProgressDialog;
    public SharedPreferences meSharedPreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation, so it must be detached from any old parent
        // first. Otherwise returning it for a new container throws "child already has a parent".
        if(mainView != null){
            if (mainView.getParent() != null) ((ViewGroup)mainView.getParent()).removeView(mainView);
        }else{
            // Inflate with attachToRoot false, because the fragment framework attaches the
            // returned view itself.
            mainView = inflater.inflate(layoutId, container, false);
            meSharedPreferences = getActivity().getSharedPreferences("app_share", Context.MODE_PRIVATE);
            // Runs only on first inflation, so subclass setup is not repeated when the view is
            // reused.
            init();
        }

        return mainView;
    }

    protected abstract void init();

    public View getOwnView(int id){
        // mainView is null until onCreateView has run.
        return mainView.findViewById(id);
    }


    public void showCProgressDialog(String msg) {
        if (!MeStrUtil.isEmpty(msg))
            mProgressMessage = msg;

        // The dialog is created once and reused, so its message is set only here, from the latest
        // non-empty msg or the default.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProcessDialog(getActivity());
            myProgressDialog.setMsg(mProgressMessage);
            myProgressDialog.setCanceledOnTouchOutside(false);
        }
        myProgressDialog.show();
    }

    public void removeCProgressDialog() {
        if (myProgressDialog != null)
            myProgressDialog.dismiss();
    }

    public void showToast(String msg) {
        // Concatenating with "" makes a null msg show as the text "null".
        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
    }
}
