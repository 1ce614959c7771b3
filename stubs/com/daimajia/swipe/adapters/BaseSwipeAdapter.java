// Stand-in for the swipe library's BaseSwipeAdapter (com.daimajia.swipe), written for this app: a
// list adapter whose rows are SwipeLayouts.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Makes rows with generateView and fills them with fillValues. A reused row starts closed. In
 * Single mode (the default) opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final Set<SwipeLayout> swipeLayouts = new HashSet<>();
    private Attributes.Mode mode = Attributes.Mode.Single;

    private final SwipeLayout.OnOpenListener closeOthers = new SwipeLayout.OnOpenListener() {
        @Override
        public void onOpen(SwipeLayout opened) {
            if (mode == Attributes.Mode.Single) {
                for (SwipeLayout layout : swipeLayouts) {
                    if (layout != opened) {
                        layout.close();
                    }
                }
            }
        }
    };

    /**
     * The id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : generateView(position, parent);
        SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
        if (layout != null) {
            swipeLayouts.add(layout);
            layout.setOnOpenListener(closeOthers);
            if (convertView != null) {
                layout.close();
            }
        }
        fillValues(position, view);
        return view;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : swipeLayouts) {
            layout.close();
        }
    }
}
