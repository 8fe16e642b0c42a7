/*
 * A bottom sheet that passes the user's color, opacity and size choices to its host activity
 * through PropertiesListener. onAttach stores the host as the listener, and onViewCreated sets up
 * a horizontal color list and two seek bars. The fragment itself listens to both bars and tells
 * them apart by view id. Every callback checks the listener for null first, so a host that does
 * not implement the interface gets no events.
 */
package com.lorratix.zhuix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorratix.zhuix.R;
import com.lorratix.zhuix.adapters.ColorAdapter;

public class PropertiesBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * The host activity, taken in onAttach so that a sheet the system restores has it too; null
     * when the host is no PropertiesListener.
     */
    private PropertiesListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PropertiesListener) {
            listener = (PropertiesListener) context;
        }
    }

    /**
     * The callbacks the host implements. Opacity and size get the raw seek bar progress, unscaled,
     * so their range is whatever maximum the layout gives each bar.
     */
    public interface PropertiesListener {
        void onColorSelected(int color);

        void onOpacityChanged(int opacity);

        void onSizeChanged(int size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.rvColors);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        sbOpacity.setOnSeekBarChangeListener(this);
        sbSize.setOnSeekBarChangeListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // This tells RecyclerView that changes to the adapter's contents do not change the list's
        // own size, so it can skip re-measuring its bounds.
        recyclerView.setHasFixedSize(true);

        final ColorAdapter colorAdapter = new ColorAdapter(getActivity());
        colorAdapter.setOnColorClickListener(new ColorAdapter.OnColorClickListener() {
            @Override
            public void onColorClick(int color) {
                if (listener != null) {
                    // dismiss() runs before the listener is called, and only when a listener exists;
                    // with no listener the tap is ignored and the sheet stays open.
                    dismiss();
                    listener.onColorSelected(color);
                }
            }
        });
        recyclerView.setAdapter(colorAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * This runs for user drags and for changes made in code alike, because fromUser is not
     * checked. For example, dragging sbSize to 40 calls onSizeChanged(40). A bar with any other id
     * matches no case and is ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbOpacity: {
                if (listener != null) {
                    listener.onOpacityChanged(progress);
                }
                break;
            }

            case R.id.sbSize: {
                if (listener != null) {
                    listener.onSizeChanged(progress);
                }
                break;
            }
        }
    }

    /**
     * The start and end of a drag need no action, because each step of the drag is already
     * reported through onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
