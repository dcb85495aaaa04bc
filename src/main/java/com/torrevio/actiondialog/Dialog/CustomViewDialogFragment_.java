/*
 * DialogFragment that shows the ui_action_dialog layout as its content, where newInstance stores
 * the title in the argument Bundle under "title" so it survives fragment recreation.
 */
package com.torrevio.actiondialog.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.torrevio.actiondialog.R;

public class CustomViewDialogFragment_ extends DialogFragment {

    private Context context ;


    public static CustomViewDialogFragment_ newInstance(String title) {
        CustomViewDialogFragment_ frag = new CustomViewDialogFragment_();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View dialogView = inflater.inflate(R.layout.ui_action_dialog,container,false);


        return dialogView;
    }
}
