/*
 * A fragment base that keeps its context, offers a progress dialog to show and hide, and adds its
 * activity to the application's list while attached so exitApp can finish it.
 */
package com.elnorex.phonelocation.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.elnorex.phonelocation.MyApplication;

public class BaseFragment extends Fragment {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        progressDialog = new ProgressDialog(context);
        // Several fragments of one activity add it more than once; each onDetach removes only one
        // copy.
        MyApplication.activities.add(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyApplication.activities.remove(getActivity());
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }
}
