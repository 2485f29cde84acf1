/*
 * Hosts a content fragment inside a dialog that covers part of the screen. wrap stores the content
 * in a field, and onCreateView supplies an empty container with a fixed id. onViewCreated then
 * places the content into that container through the child fragment manager. onStart sizes the
 * dialog window, and cancelling finishes the host activity.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zeus.gmc.sdk.mobileads.columbus.R;

/**
 * A dialog that holds another fragment. Cancelling it (BACK, a tap outside) finishes the screen
 * under it, as closing the fragment inside does.
 */
public class DialogWrapper extends DialogFragment {

    private Fragment content;

    /**
     * @return a DialogFragment that shows the content once shown itself
     */
    public static DialogFragment wrap(Fragment content) {
        DialogWrapper wrapper = new DialogWrapper();
        // The content lives only in this field and not in the arguments, so a wrapper the
        // framework re-creates through the default constructor has null here and depends on the
        // child manager restoring the content.
        wrapper.content = content;
        return wrapper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(requireContext());
        // The replace transaction and the restore check both look up this same fixed id.
        frame.setId(R.id.fragment_container);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a re-creation the child fragment manager restores the content by itself.
        if (content != null && getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, content)
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // The window gets 90% of the display width and 70% of its height, so 1080x2400 px
            // gives 972x1680. Multiplying before dividing keeps the integer result exact.
            window.setLayout(width * 9 / 10, height * 7 / 10);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
