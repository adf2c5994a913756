/*
 * Base fragment: subclasses supply a layout id, which onCreateView inflates without attaching to
 * the container, and once the view exists onViewCreated calls initView and then initData, so views
 * can be bound before data is loaded. findCachedView keeps each found view in a map by id. Entries
 * stay until clearViews runs, so if the view is recreated the map still holds the old hierarchy's
 * views.
 */
package com.ralvitec.replacement.xjsjhjtbzs.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/** A fragment that inflates getLayoutId(), then runs initView() and initData() once its view exists. */
public abstract class BaseFragment extends Fragment {
    private final Map<Integer, View> views = new HashMap<>();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /** Looks a view up in getView() and keeps it once found. */
    @Nullable
    public View findCachedView(int id) {
        View view = views.get(id);
        // A miss while getView() is null returns null and caches nothing, so a later call can
        // still find the view.
        if (view == null && getView() != null) {
            view = getView().findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    public void clearViews() {
        views.clear();
    }
}
