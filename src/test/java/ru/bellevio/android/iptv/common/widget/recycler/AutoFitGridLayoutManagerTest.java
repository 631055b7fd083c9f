/*
 * Lays out a RecyclerView using AutoFitGridLayoutManager at a given width and reads the span count
 * it settled on. It checks a wide list and a list narrower than one column.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The channel grid takes as many columns as fit across the list, at least one, fixed after the first layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoFitGridLayoutManagerTest {

    private static int spansAfterLayout(int width, int columnWidth) {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before the view is created.
        context.setTheme(com.secuoia.player.R.style.Theme_IPTV);
        RecyclerView list = new RecyclerView(context);
        // 20 pixels of horizontal padding on each side, 40 in total.
        list.setPadding(20, 0, 20, 0);
        AutoFitGridLayoutManager manager = new AutoFitGridLayoutManager(context, columnWidth);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                // Ten items give the layout children to place.
                return 10;
            }
        });
        // Exact measure and layout at the given width trigger the first layout, which fixes the
        // span count.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 800);
        return manager.getSpanCount();
    }

    @Test
    public void columnsFollowTheWidthAndNeverDropBelowOne() {
        // 1080 holds three 300-pixel columns whether or not the padding is subtracted: 1040/300
        // and 1080/300 both round down to 3.
        assertEquals(3, spansAfterLayout(1080, 300));
        // 200/300 rounds down to 0, which is raised to the minimum of one column.
        assertEquals(1, spansAfterLayout(200, 300));
    }
}
